/*
 * Holds a node's name and its optional owning ParamList, and reaches the shared WsContext through
 * that owner. getDescriptor returns null until setOwner has supplied an owner, and again after
 * clear.
 */
package fr.pcsoft.wdjava.ws.model;

public abstract class BaseNode implements WsdlNode
{
    private String name;
    private ParamList owner;

    public BaseNode(String paramString)
    {
        this.name = null;
        this.owner = null;
        // A null name is stored as an empty string, so getName returns null only after clear.
        setName(paramString);
    }

    @Override
    public WsContext getDescriptor()
    {
        WsContext descriptor = null;
        if(owner != null)
            descriptor = owner.getDescriptor();
        return descriptor;
    }

    final void setOwner(ParamList paramParamList)
    {
        owner = paramParamList;
    }

    final void setName(String paramString)
    {
        name = paramString == null ? "" : paramString;
    }

    @Override
    public void clear()
    {
        name = null;
        owner = null;
    }

    public final String getName()
    {
        return name;
    }

    public ParamList getOwner()
    {
        return owner;
    }
}
