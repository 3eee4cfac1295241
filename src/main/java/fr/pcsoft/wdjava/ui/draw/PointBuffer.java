/*
 * Collects the numbers of an SVG points attribute in the order they arrive. Each setNumber call
 * for points appends one value to a float deque. Any other attribute is reported through a debug
 * assertion. release drops the deque, so setNumber must not be called on an instance after it has
 * been released.
 */
package fr.pcsoft.wdjava.ui.draw;

import fr.pcsoft.wdjava.core.collection.FloatDeque;
import fr.pcsoft.wdjava.core.debug.DebugLog;

class PointBuffer
	extends SvgAttributeHolder
{
    private static final String logPrefix = decrypt(scrambledChars(""));

    /**
     * Package-private so code in the same package reads the collected values directly.
     */
    FloatDeque points = new FloatDeque(8);

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNumber(SvgAttribute p_stAttribute, float p_fValue)
        throws SvgException
    {
        if(p_stAttribute == SvgAttribute.points)
        {
            // Values are only appended, never replaced, so repeated calls accumulate.
            points.add(p_fValue);
        }
        else
        {
            DebugLog.assertFailed(logPrefix+p_stAttribute.name());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release()
    {
    	super.release();
    	points = null;
    }

    /**
     * In-place XOR with a five-character mask cycle chosen by index modulo 5, then interned.
     */
    private static String decrypt(char[] encoded) {
        int length = encoded.length;
        for (int i = 0; length > i; i++) {
            char mask;
            switch (i % 5) {
            case 0:
                mask = 26;
                break;
            case 1:
                mask = '(';
                break;
            case 2:
                mask = 'W';
                break;
            case 3:
                mask = 'Z';
                break;
            default:
                mask = '\u001d';
                break;
            }
            encoded[i] = (char) (mask ^ encoded[i]);
        }
        return new String(encoded).intern();
    }

    /**
     * A one-character value gets an extra XOR with the default-branch mask before decrypt runs.
     */
    private static char[] scrambledChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ '\u001d');
        }
        return chars;
    }
}
