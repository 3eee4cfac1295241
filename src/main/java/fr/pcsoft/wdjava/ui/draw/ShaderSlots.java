/*
 * Holds the lengths and color that shape outline, stroke, shadow and glow drawing. setLength
 * stores each of six attributes in its own field and reports any other attribute through a debug
 * assertion. Glow radius, shadow width, stroke width and fill outline width are range-checked, and
 * a negative value raises an SvgException. Stroke outline width and color are stored unchecked.
 * release runs the superclass release, then releases and nulls each non-null field.
 */
package fr.pcsoft.wdjava.ui.draw;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class ShaderSlots
    extends SvgAttributeHolder
{
    /**
     * Index 0 prefixes an unexpected attribute name; indexes 1 to 3 are exception texts for
     * negative values, and index 1 serves both glow radius and fill outline width.
     */
    private static final String[] messages = { decrypt(scrambledChars("")), decrypt(scrambledChars("")), decrypt(scrambledChars("")), decrypt(scrambledChars("")) };

    SvgLength strokeOutlineWidth;
    SvgLength strokeOutlineColor;
    SvgLength strokeWidth;
    SvgLength shadowWidth;
    SvgLength fillOutlineWidth;
    SvgLength glowRadius;

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLength(SvgAttribute attribute, SvgLength length)
        throws SvgException
    {
        switch(attribute)
        {
            case glow_radius:
                // The value is assigned before the check, so after a throw the field still holds
                // it and release can still reach it.
                this.glowRadius = length;
                if(length.getValue() < 0f)
                {
                	throw new SvgException(messages[1]);
                }
                break;
            case shadow_width:
                this.shadowWidth = length;
                if(length.getValue() < 0f)
                {
                	throw new SvgException(messages[3]);
                }
                break;
			case stroke_width:
				this.strokeWidth = length;
				if(length.getValue() < 0f)
				{
					throw new SvgException(messages[2]);
				}
				break;
			case stroke_outline_width:
				// No range check here: any value, negative included, is accepted.
				strokeOutlineWidth = length;
				break;
			case stroke_outline_color:
				strokeOutlineColor = length;
				break;
			case fill_outline_width:
				this.fillOutlineWidth = length;
				if(length.getValue() < 0f)
				{
					throw new SvgException(messages[1]);
				}
				break;
			// An unknown attribute leaves every field unchanged and raises only the debug
			// assertion.
			default:
				DebugLog.assertFailed(messages[0]+attribute.name());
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
        // Every field is released once and nulled, so calling release twice is harmless.
        if (strokeOutlineWidth != null)
        {
            strokeOutlineWidth.release();
            strokeOutlineWidth = null;
        }
        if (strokeOutlineColor != null)
        {
            strokeOutlineColor.release();
            strokeOutlineColor = null;
        }
        if (strokeWidth != null)
        {
            strokeWidth.release();
            strokeWidth = null;
        }
        if (shadowWidth != null)
        {
            shadowWidth.release();
            shadowWidth = null;
        }
        if (fillOutlineWidth != null)
        {
            fillOutlineWidth.release();
            fillOutlineWidth = null;
        }
        if (glowRadius != null)
        {
            glowRadius.release();
            glowRadius = null;
        }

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
                mask = 'l';
                break;
            case 1:
                mask = 'b';
                break;
            case 2:
                mask = '}';
                break;
            case 3:
                mask = '`';
                break;
            default:
                mask = '\u0016';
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
            chars[0] = (char) (chars[0] ^ '\u0016');
        }
        return chars;
    }
}
