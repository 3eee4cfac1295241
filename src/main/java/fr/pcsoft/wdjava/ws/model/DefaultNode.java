/*
 * A BaseNode with nothing added; the no-argument form uses an empty name.
 */
package fr.pcsoft.wdjava.ws.model;

public class DefaultNode extends BaseNode
{
    public DefaultNode()
    {
        this("");
    }

    public DefaultNode(String paramString)
    {
        super(paramString);
    }
}
