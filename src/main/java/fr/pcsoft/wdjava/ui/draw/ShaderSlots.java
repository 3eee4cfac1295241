package fr.pcsoft.wdjava.ui.draw;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class ShaderSlots
    extends SvgAttributeHolder
{
    private static final String[] messages = { decrypt(scrambledChars("")), decrypt(scrambledChars("")), decrypt(scrambledChars("")), decrypt(scrambledChars("")) };

    SvgLength maskShader;
    SvgLength clipShader;
    SvgLength strokeShader;
    SvgLength shadowShader;
    SvgLength fillShader;
    SvgLength glowShader;

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLength(SvgAttribute attribute, SvgLength shader)
        throws SvgException
    {
        switch(attribute)
        {
            case glow_radius:
                this.glowShader = shader;
                if(shader.getValue() < 0f)
                {
                	throw new SvgException(messages[1]);
                }
                break;
            case shadow_width:
                this.shadowShader = shader;
                if(shader.getValue() < 0f)
                {
                	throw new SvgException(messages[3]);
                }
                break;
			case stroke_width:
				this.strokeShader = shader;
				if(shader.getValue() < 0f)
				{
					throw new SvgException(messages[2]);
				}
				break;
			case stroke_outline_width:
				maskShader = shader;
				break;
			case stroke_outline_color:
				clipShader = shader;
				break;
			case fill_outline_width:
				this.fillShader = shader;
				if(shader.getValue() < 0f)
				{
					throw new SvgException(messages[1]);
				}
				break;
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
        if (maskShader != null)
        {
            maskShader.release();
            maskShader = null;
        }
        if (clipShader != null)
        {
            clipShader.release();
            clipShader = null;
        }
        if (strokeShader != null)
        {
            strokeShader.release();
            strokeShader = null;
        }
        if (shadowShader != null)
        {
            shadowShader.release();
            shadowShader = null;
        }
        if (fillShader != null)
        {
            fillShader.release();
            fillShader = null;
        }
        if (glowShader != null)
        {
            glowShader.release();
            glowShader = null;
        }

    }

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

    private static char[] scrambledChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ '\u0016');
        }
        return chars;
    }
}
