/*
 * Singleton type definition for "any" content. It is not simple, equals only itself under
 * isSameType, and supplies no PropertyValue. Its XML name has an empty namespace and the fixed
 * local name held in ANY_NAME. SoapRequest.getResult falls back to INSTANCE when no response type
 * can be found.
 */
package fr.pcsoft.wdjava.ws.model.value;

public class AnyType implements XsdTypeDef
{
    private static final String ANY_NAME;
    public static final AnyType INSTANCE;

    static 
    {
        char[] chars = toKeyBytes("");
        ANY_NAME = decode(chars);

        INSTANCE = new AnyType();
    }

    /**
     * The constructor is private, so INSTANCE is the only object; isSameType relies on that and
     * compares by identity.
     */
    private AnyType()
    {
    }

    public void noop()
    {
    }

    // XOR with a rotating five-character key
    private static String decode(char[] paramArrayOfChar)
    {
        for(int i = 0, j = paramArrayOfChar.length; j > i; ++i)
            paramArrayOfChar[i] = (char)(paramArrayOfChar[i] ^ new char[] {
                'T',
                '\027',
                'd',
                'F',
                'I'
            }[i % 5]);
  
        return new String(paramArrayOfChar).intern();
    }

    private static char[] toKeyBytes(String paramString)
    {
        char ac[] = paramString.toCharArray();
        if(ac.length < 2)
            ac[0] = (char)(ac[0] ^ 'I');
        return ac;
    }

    @Override
    public boolean isSameType(XsdTypeDef xsdTypeDef)
    {
        return xsdTypeDef == INSTANCE;
    }

    @Override
    public fr.pcsoft.wdjava.xml.XmlName toXmlName()
    {
        // A new XmlName is built on each call, with an empty namespace.
        return new fr.pcsoft.wdjava.xml.XmlName("", getName());
    }

    @Override
    public String getName()
    {
        return ANY_NAME;
    }

    @Override
    public boolean isSimple()
    {
        return false;
    }

    @Override
    public boolean isAny()
    {
        return true;
    }

    @Override
    public fr.pcsoft.wdjava.ws.soap.PropertyValue getTypeValue()
    {
        // No property value exists for this type; callers receive null.
        return null;
    }

}
