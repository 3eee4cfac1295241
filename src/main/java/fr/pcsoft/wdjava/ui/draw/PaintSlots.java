/*
 * Holds the four paint values of a drawn element: fill, stroke, shadow and text. setLength routes
 * each of these four attributes to its own field and reports any other attribute through a debug
 * assertion. A new value replaces the old reference without releasing it. release lets the
 * superclass release first, then releases each non-null paint and nulls its field, so a second
 * call finds nothing left to release.
 */
package fr.pcsoft.wdjava.ui.draw;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class PaintSlots
    extends SvgAttributeHolder
{
    /**
     * Prefix for the assertion raised on an unexpected attribute; the attribute name is appended
     * to it.
     */
    private static final String logPrefix = decrypt(scrambledChars(""));

    /**
     * Package-private so code in the same package reads the paints directly; each stays null until
     * its attribute is set.
     */
    SvgLength fillPaint;
    SvgLength strokePaint;
    SvgLength shadowPaint;
    SvgLength textPaint;

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLength(SvgAttribute p_stAttribute, SvgLength p_oPaint)
        throws SvgException
    {
        switch (p_stAttribute)
        {
            case stroke :
                strokePaint = p_oPaint;
                break;
            case fill :
                fillPaint = p_oPaint;
                break;
            case text_fill :
                textPaint = p_oPaint;
                break;
            case shadow_color :
                shadowPaint = p_oPaint;
                break;

            // For an unexpected attribute only the assertion is raised; no field changes and this
            // method throws nothing itself.
            default :
                DebugLog.assertFailed(logPrefix+p_stAttribute.name());
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release()
    {
        super.release();
        // Each paint is released once and then nulled, so a later release call skips it.
        if(strokePaint != null)
        {
            strokePaint.release();
            strokePaint = null;
        }
        if(fillPaint != null)
        {
            fillPaint.release();
            fillPaint = null;
        }
        if(textPaint != null)
        {
            textPaint.release();
            textPaint = null;
        }
        if(shadowPaint != null)
        {
            shadowPaint.release();
            shadowPaint = null;
        }
    }

    /**
     * Same in-place XOR with a five-character mask cycle as the other holders, using this class's
     * own mask characters, then interned.
     */
    private static String decrypt(char[] encoded) {
        int length = encoded.length;
        for (int i = 0; length > i; i++) {
            char mask;
            switch (i % 5) {
            case 0:
                mask = 'I';
                break;
            case 1:
                mask = 'R';
                break;
            case 2:
                mask = 'r';
                break;
            case 3:
                mask = '.';
                break;
            default:
                mask = '$';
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
            chars[0] = (char) (chars[0] ^ '$');
        }
        return chars;
    }
}
