/*
 * Base for schema values. Each one holds an XML name, made from its registry's namespace and the
 * given local name, plus the registry itself. Subclasses supply the children and the type. matches
 * compares XML names and follows chains of single children, and clear drops both references.
 */
package fr.pcsoft.wdjava.ws.model.value;

public abstract class Value implements Clearable
{
    protected fr.pcsoft.wdjava.xml.XmlName xmlName;
    protected TypeRegistry registry;

    Value(String paramString, TypeRegistry typeRegistry)
    {
        this.xmlName = null;
        this.registry = null;
        // A null local name becomes an empty string; the registry itself must not be null, because
        // its namespace is read on the next line.
        String str = paramString == null ? "" : paramString;
        // The namespace is read once, here, so a later setNamespace on the registry does not
        // change this value's name.
        this.xmlName = new fr.pcsoft.wdjava.xml.XmlName(typeRegistry.getNamespace(), str);
        this.registry = typeRegistry;
    }

    public abstract XsdDeclaration getChild(int paramInt);
  
    // Same name, or a single child that matches
    public boolean matches(Object paramObject)
    {
        boolean bool = false;
        // Example: a value named A whose only child is named B matches a value named B, because
        // the check recurses into the child. With two children it returns false, and a non-Value
        // argument also gives false.
        if((paramObject != null) && ((paramObject instanceof Value)))
            if(xmlName.equals(((Value)paramObject).getXmlName()))
                bool = true;
            else if(getChildCount() == 1)
                bool = getChild(0).matches(paramObject);
        return bool;
    }

    public abstract XsdTypeDef getType();
  
    @Override
    public void clear()
    {
        xmlName = null;
        registry = null;
    }

    public final fr.pcsoft.wdjava.xml.XmlName getXmlName()
    {
        return xmlName;
    }

    public abstract int getChildCount();

    public final String getName()
    {
        // Works only before clear, which sets xmlName to null.
        return xmlName.getLocalName();
    }

    public final TypeRegistry getRegistry()
    {
        return registry;
    }

}
