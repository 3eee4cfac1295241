/*
 * The shared contract for model nodes: reach the WsContext, and drop references with clear.
 */
package fr.pcsoft.wdjava.ws.model;

public interface WsdlNode
{
    WsContext getDescriptor();
    
    void clear();
}
