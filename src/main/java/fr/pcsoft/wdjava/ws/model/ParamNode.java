/*
 * Represents one named parameter in a ParamList, together with the XML type name assigned to it.
 * The owning list is set through setOwner and supplies the descriptor. SoapRequest reads the first
 * node's type to find a response's result type, and each node's name and type to build the
 * request's parameter table.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public class ParamNode
    implements WsdlNode
{
    private static final String ASSERT_MESSAGE;
    private ParamList owner;
    private String name;
    private fr.pcsoft.wdjava.xml.XmlName xmlValue;

    static {
        char[] chars = toKeyBytes("");
        ASSERT_MESSAGE = decode(chars);
    }

    public ParamNode(String paramString) {
        this.owner = null;
        this.name = "";
        this.xmlValue = null;
        // A null name becomes an empty string here, as in BaseNode.
        this.name = paramString == null ? "" : paramString;
    }

    @Override
    public WsContext getDescriptor() {
        // Needs setOwner to have run, because owner is used without a null check.
        return owner.getDescriptor();
    }

    final void setOwner(ParamList paramParamList) {
        this.owner = paramParamList;
    }

    // Only the first value is kept
    final void setXmlValue(fr.pcsoft.wdjava.xml.XmlName value) {
        // The assertion reports a second assignment; whatever it does, the check below leaves the
        // stored type name unchanged.
        DebugLog.assertTrue(xmlValue == null, ASSERT_MESSAGE);
        if(xmlValue == null)
            xmlValue = value;
    }

    // XOR with a rotating five-character key
    private static String decode(char[] paramArrayOfChar) {
        for(int i = 0, j = paramArrayOfChar.length; j > i; ++i)
            paramArrayOfChar[i] = (char)(paramArrayOfChar[i] ^ new char[] {
                '\031',
                '<',
                'P',
                '{',
                ']'
            }[i % 5]);
  
        return new String(paramArrayOfChar).intern();
    }

    private static char[] toKeyBytes(String paramString) {
        char ac[] = paramString.toCharArray();
        if(ac.length < 2)
            ac[0] = (char)(ac[0] ^ ']');
        return ac;
    }

    @Override
    public void clear() {
        // xmlValue is kept, so getXmlValue still answers after clear, while getName then returns
        // null.
        owner = null;
        name = null;
    }

    public final ParamList getOwner() {
        return owner;
    }

    public final fr.pcsoft.wdjava.xml.XmlName getXmlValue() {
        return xmlValue;
    }

    public final String getName() {
        return name;
    }

}
