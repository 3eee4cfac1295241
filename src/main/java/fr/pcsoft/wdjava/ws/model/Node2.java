package fr.pcsoft.wdjava.ws.model;

public interface Node2
{
    WsContext getDescriptor();
    
    void clear();
}
