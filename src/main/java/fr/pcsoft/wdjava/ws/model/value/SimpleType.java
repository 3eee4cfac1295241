/*
 * Represents a built-in XSD simple type by its DataType kind. forName maps a local type name to a
 * shared instance per kind, and creates new objects only for the base64 and duration kinds.
 * isBuiltInType decides by namespace whether a name belongs here. toXmlName and getName rebuild
 * the name from the first namespace and the kind, and two SimpleTypes count as the same type when
 * their kinds are identical.
 */
package fr.pcsoft.wdjava.ws.model.value;

public class SimpleType implements XsdTypeDef
{
    /**
     * The namespaces that count as built-in; index 0 is also the one toXmlName puts on every name
     * it builds.
     */
    private static final String[] XSD_NAMESPACES;
    private static final SimpleType STRING_TYPE;
    private static final SimpleType INTEGER_TYPE;
    private static final SimpleType DATE_TIME_TYPE;
    private static final SimpleType DATE_TYPE;
    private static final SimpleType TIME_TYPE;
    private static final SimpleType LONG_TYPE;
    private static final SimpleType BOOLEAN_TYPE;
    private static final SimpleType DOUBLE_TYPE;
    /**
     * Drives naming, comparison and getTypeValue; after clear it is null, and those methods no
     * longer work.
     */
    private DataType kind;

    static
    {
        String strings = decode(toKeyBytes(""));
        String string = decode(toKeyBytes(""));
        String string2 = decode(toKeyBytes(""));
        XSD_NAMESPACES = new String[] {
                strings,
                string,
                string2
        };

        STRING_TYPE = new SimpleType(DataType.STRING);
        INTEGER_TYPE = new SimpleType(DataType.INTEGER);
        DATE_TIME_TYPE = new SimpleType(DataType.DATE_TIME);
        DATE_TYPE = new SimpleType(DataType.DATE);
        TIME_TYPE = new SimpleType(DataType.TIME);
        LONG_TYPE = new SimpleType(DataType.LONG);
        BOOLEAN_TYPE = new SimpleType(DataType.BOOLEAN);
        DOUBLE_TYPE = new SimpleType(DataType.DOUBLE);
    }

    private SimpleType(DataType dataType)
    {
        kind = DataType.STRING;
        kind = dataType;
    }

    public static final SimpleType forName(String paramString)
    {
        // Any kind without its own case below falls back to the shared string instance.
        DataType dataType = DataType.getTypeFromString(paramString);
        SimpleType simpleType;
        switch(dataType)
        {
        default:
            simpleType = STRING_TYPE;
            break;
        case BASE_64:
            case BASE_64_2:
            case DURATION:
                // These kinds get a new object on each call; since isSameType compares kinds, two
                // such objects of one kind still count as the same type.
                simpleType = new SimpleType(dataType);
                break;
            case BOOLEAN:
                simpleType = BOOLEAN_TYPE;
                break;
            case DATE:
                simpleType = DATE_TYPE;
                break;
            case DATE_TIME:
                simpleType = DATE_TIME_TYPE;
                break;
            // DECIMAL shares the double instance, so a decimal name comes back from toXmlName with
            // the double kind's name.
            case DECIMAL:
        case DOUBLE:
            simpleType = DOUBLE_TYPE;
            break;
        case INTEGER:
            simpleType = INTEGER_TYPE;
            break;
        case LONG:
            simpleType = LONG_TYPE;
            break;
        case TIME:
            simpleType = TIME_TYPE;
            break;
        }
        return simpleType;
    }

    public static final boolean isBuiltInType(fr.pcsoft.wdjava.xml.XmlName xmlName)
    {
        // A name matches if its namespace equals any of the three entries, ignoring case.
        String namespace = xmlName.getNamespaceUri();
        return namespace.equalsIgnoreCase(XSD_NAMESPACES[0]) || namespace.equalsIgnoreCase(XSD_NAMESPACES[2]) || namespace.equalsIgnoreCase(XSD_NAMESPACES[1]);
    }

    // XOR with a rotating five-character key
    private static String decode(char[] paramArrayOfChar)
    {
        for(int i = 0, j = paramArrayOfChar.length; j > i; ++i)
            paramArrayOfChar[i] = (char)(paramArrayOfChar[i] ^ new char[] {
                '\004',
                '\177',
                '%',
                'p',
                '^'
            }[i % 5]);
  
        return new String(paramArrayOfChar).intern();
    }

    private static char[] toKeyBytes(String paramString)
    {
        char ac[] = paramString.toCharArray();
        if(ac.length < 2)
            ac[0] = (char)(ac[0] ^ '^');
        return ac;
    }

    public void clear()
    {
        kind = null;
    }

    @Override
    public boolean isSameType(XsdTypeDef xsdTypeDef)
    {
        boolean same = false;
        // Only another SimpleType can match; an AnyType or any other class gives false.
        if(xsdTypeDef instanceof SimpleType)
            same = kind == ((SimpleType) xsdTypeDef).kind;
        return same;
    }

    @Override
    public fr.pcsoft.wdjava.xml.XmlName toXmlName()
    {
        // The local name is kind.toString(), so it follows however DataType renders itself.
        return new fr.pcsoft.wdjava.xml.XmlName(XSD_NAMESPACES[0], kind.toString());
    }

    @Override
    public String getName()
    {
        // Builds a fresh XmlName just to read its local name back.
        return toXmlName().getLocalName();
    }

    @Override
    public boolean isSimple()
    {
        return true;
    }

    @Override
    public boolean isAny()
    {
        return false;
    }

    @Override
    public fr.pcsoft.wdjava.ws.soap.PropertyValue getTypeValue()
    {
        // The value comes from PropertyValueBase for the current kind, so it must be called before
        // clear.
        return fr.pcsoft.wdjava.ws.soap.PropertyValueBase.forType(kind);
    }

}
