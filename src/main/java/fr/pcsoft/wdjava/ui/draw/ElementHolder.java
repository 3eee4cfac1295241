/*
 * Base for SVG nodes that remember the container they belong to and reach the model through it. A
 * node is attached by setElement, which asserts through the debug log that no container is set
 * yet. clear detaches it so it can be attached again, and getModel returns null while the node is
 * detached.
 */
package fr.pcsoft.wdjava.ui.draw;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public abstract class ElementHolder
    implements SvgNode
{
    /**
     * Assertion text, built once at class load by passing a character array through scrambledChars
     * and then decrypt.
     */
    private static final String assertMessage = decrypt(scrambledChars(""));

    /**
     * SVG container that owns this element.
     */
    private SvgNodeContainer container;

    /**
     * {@inheritDoc}
     */
    @Override
    public SvgModel getModel()
    {
        return container != null ? container.getModel() : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setElement(SvgNodeContainer newContainer) throws SvgException
    {
        // The check expects clear to have been called before a node is attached to another
        // container.
        DebugLog.assertTrue(container == null, assertMessage);
        this.container = newContainer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear()
    {
        this.container = null;
    }

    @Override
    public final SvgNodeContainer getElement() {
        return container;
    }

    /**
     * Each character is XORed in place with one of five mask characters picked by its index modulo
     * 5, so indexes 0 and 5 share a mask. The result is interned so equal texts share one String
     * instance.
     */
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

    /**
     * Turns the literal into a mutable array for decrypt; a one-character value first gets an
     * extra XOR with the mask of the default branch.
     */
    private static char[] scrambledChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 'r');
        }
        return chars;
    }
}
