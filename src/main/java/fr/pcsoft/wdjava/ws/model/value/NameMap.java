/*
 * Translates one XML name into another through a map handed in by setMapping. Lookups made before
 * that call, or after clear, return null. The map is stored by reference, so clear empties the
 * caller's map as well.
 */
package fr.pcsoft.wdjava.ws.model.value;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.Map;

public class NameMap implements Clearable
{
    private static final String ASSERT_MESSAGE;
    /**
     * Null until setMapping runs and again after clear; while it is null, both get methods return
     * null.
     */
    private Map<fr.pcsoft.wdjava.xml.XmlName, fr.pcsoft.wdjava.xml.XmlName> mapping = null;
  
    static
    {
        char[] chars = toKeyBytes("");
        ASSERT_MESSAGE = decode(chars);
    }

    // XOR with a rotating five-character key
    private static String decode(char[] paramArrayOfChar)
    {
        for(int i = 0, j = paramArrayOfChar.length; j > i; ++i)
            paramArrayOfChar[i] = (char)(paramArrayOfChar[i] ^ new char[] {
                ' ',
                'Y',
                '\177',
                '\022',
                '\\'
            }[i % 5]);
    
        return new String(paramArrayOfChar).intern();
    }
  
    private static char[] toKeyBytes(String paramString)
    {
        char ac[] = paramString.toCharArray();
        if(ac.length < 2)
            ac[0] = (char)(ac[0] ^ '\\');
        return ac;
    }
  
    public final fr.pcsoft.wdjava.xml.XmlName get(fr.pcsoft.wdjava.xml.XmlName xmlName)
    {
        fr.pcsoft.wdjava.xml.XmlName mapped = null;
        if(mapping != null)
            mapped = mapping.get(xmlName);
        return mapped;

    }
  
    public final fr.pcsoft.wdjava.xml.XmlName get(String paramString)
    {
        // Builds an XmlName from the string with its one-argument constructor and looks up that
        // key, so whether it hits depends on how XmlName compares names.
        return get(new fr.pcsoft.wdjava.xml.XmlName(paramString));
    }

    public final void setMapping(Map<fr.pcsoft.wdjava.xml.XmlName, fr.pcsoft.wdjava.xml.XmlName> map)
    {
        // The assertion reports a second assignment, but the new map replaces the old one
        // regardless.
        DebugLog.assertTrue(mapping == null, ASSERT_MESSAGE);
        mapping = map;
    }

    @Override
    public void clear()
    {
        if(mapping != null)
        {
            // This is the same object passed to setMapping, so the caller's map is emptied too.
            mapping.clear();
            mapping = null;
        }
    }

}
