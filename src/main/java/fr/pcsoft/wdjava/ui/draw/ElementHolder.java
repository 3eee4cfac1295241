package fr.pcsoft.wdjava.ui.draw;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public abstract class ElementHolder
    implements SvgNode
{
    private static final String assertMessage = decrypt(scrambledChars(""));

    /**
     * SVG container that owns this element.
     */
    private SvgNodeContainer element;

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgModel getModel()
    {
        return element != null ? element.getModel() : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setElement(SvgNodeContainer newElement) throws SvgException
    {
        DebugLog.assertTrue(element == null, assertMessage);
        this.element = newElement;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear()
    {
        this.element = null;
    }

    @Override
    public final SvgNodeContainer getElement() {
        return element;
    }

    private static String decrypt(char[] encoded) {
        int length = encoded.length;
        for (int i = 0; length > i; i++) {
            char mask;
            switch (i % 5) {
            case 0:
                mask = ':';
                break;
            case 1:
                mask = '\u001d';
                break;
            case 2:
                mask = 'c';
                break;
            case 3:
                mask = '_';
                break;
            default:
                mask = 'r';
                break;
            }
            encoded[i] = (char) (mask ^ encoded[i]);
        }
        return new String(encoded).intern();
    }

    private static char[] scrambledChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 'r');
        }
        return chars;
    }
}
