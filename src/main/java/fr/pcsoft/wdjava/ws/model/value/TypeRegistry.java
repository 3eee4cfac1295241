/*
 * Registry of the XSD declarations and elements under one target namespace. createType, createNode
 * and createElement build objects bound to this registry, and only the named ones are put into one
 * of two hash maps keyed by XML name. These objects are Values, whose constructor reads the
 * registry's namespace when they are made, so setNamespace should run before they are created.
 * findType searches both maps, findElement searches only elements, and clear clears every
 * registered object and drops both maps.
 */
package fr.pcsoft.wdjava.ws.model.value;

import java.util.HashMap;
import java.util.Map;

public class TypeRegistry
{
    private static final String QUALIFIED_FORM;
    /**
     * Unlike namespace, the name is stored as given, so it may be null.
     */
    private String name;
    private fr.pcsoft.wdjava.ws.model.Schema schema;
    private String namespace;
    private Map<fr.pcsoft.wdjava.xml.XmlName, XsdElement> elementsByName;
    private Map<fr.pcsoft.wdjava.xml.XmlName, XsdDeclaration> typesByName;
    /**
     * True only when setStrict received exactly QUALIFIED_FORM, compared case-sensitively; null or
     * any other text gives false.
     */
    private boolean strict;

    static
    {
        char[] chars = toKeyBytes("");
        QUALIFIED_FORM = decode(chars);
    }

    public TypeRegistry(String paramString)
    {
        this.name = "";
        this.schema = null;
        this.namespace = "";
        this.elementsByName = null;
        this.typesByName = null;
        this.strict = false;
        name = paramString;
    }

    private final void registerType(XsdDeclaration declaration)
    {
        if(typesByName == null)
            typesByName = new HashMap<fr.pcsoft.wdjava.xml.XmlName, XsdDeclaration>();
        // An equal XML name replaces the earlier entry, and the replaced object is then no longer
        // reached by clear.
        typesByName.put(declaration.getXmlName(), declaration);
    }

    // XOR with a rotating five-character key
    private static String decode(char[] paramArrayOfChar)
    {
        for(int i = 0, j = paramArrayOfChar.length; j > i; ++i)
            paramArrayOfChar[i] = (char)(paramArrayOfChar[i] ^ new char[] {
                'b',
                'f',
                '\'',
                'x',
                '/'
            }[i % 5]);
  
        return new String(paramArrayOfChar).intern();
    }

    private static char[] toKeyBytes(String paramString)
    {
        char ac[] = paramString.toCharArray();
        if(ac.length < 2)
            ac[0] = (char)(ac[0] ^ '/');
        return ac;
    }

    private final void registerElement(XsdElement element)
    {
        if(elementsByName == null)
            elementsByName = new HashMap<fr.pcsoft.wdjava.xml.XmlName, XsdElement>();
        elementsByName.put(element.getXmlName(), element);
    }

    public final XsdElement findElement(fr.pcsoft.wdjava.xml.XmlName xmlName)
    {
        XsdElement xsdElement = null;
        if(elementsByName != null)
            xsdElement = elementsByName.get(xmlName);
        return xsdElement;
    }

    public final XsdNode createNode(String name, boolean anonymous)
    {
        // An anonymous node is returned but not registered, so findType cannot find it and clear
        // does not clear it.
        XsdNode xsdNode = new XsdNode(name, this);
        if(!anonymous)
            registerType(xsdNode);
        return xsdNode;
    }

    public String getNamespace()
    {
        return namespace;
    }

    public final void setSchema(fr.pcsoft.wdjava.ws.model.Schema schema)
    {
        this.schema = schema;
    }

    public final void setStrict(String elementFormDefault)
    {
        strict = QUALIFIED_FORM.equals(elementFormDefault);
    }

    // Declared types first, then elements
    public final Value findType(fr.pcsoft.wdjava.xml.XmlName xmlName)
    {
        // Returns null when neither map holds the name, which includes before anything is
        // registered.
        Value value = null;
        if(typesByName != null)
            value = typesByName.get(xmlName);
        if(value == null)
        {
            if(elementsByName != null)
                value = elementsByName.get(xmlName);
        }
        return value;
    }

    public final XsdDeclaration createType(String name, boolean topLevel)
    {
        XsdDeclaration declaration = new XsdDeclaration(name, this);
        // The flag has the opposite sense to createNode and createElement: true here means
        // register.
        if(topLevel)
            registerType(declaration);
        return declaration;
    }

    public final fr.pcsoft.wdjava.ws.model.Schema getSchema()
    {
        return schema;
    }

    public final void setNamespace(String paramString)
    {
        namespace = paramString == null ? "" : paramString;
    }

    public final XsdSchema createElement(String name, boolean anonymous)
    {
        XsdSchema xsdSchema = new XsdSchema(name, this);
        // Elements go into their own map, so findElement can find them, and findType does too,
        // after the declared types.
        if(!anonymous)
            registerElement(xsdSchema);
        return xsdSchema;
    }

    public void clear()
    {
        // getNamespace returns null after this, and that is the namespace any Value created
        // afterwards would be given.
        schema = null;
        name = null;
        namespace = null;
        if(elementsByName != null)
        {
            for(XsdElement xsdElement : elementsByName.values())
                xsdElement.clear();
            elementsByName.clear();
            elementsByName = null;
        }
        if(typesByName != null)
        {
            for(XsdDeclaration declaration : typesByName.values())
            	declaration.clear();
            typesByName.clear();
            typesByName = null;
        }
    }

    public final boolean isStrict()
    {
        return strict;
    }

    public final String getName()
    {
        return name;
    }

}
