/*
 * Holds the geometry of an SVG path element as an Android Path. setPath keeps the Path given for
 * the d attribute. setNumber only validates pathLength, rejecting negative values with an
 * SvgException, and any other attribute is reported through a debug assertion. The char constants
 * name SVG path-data command letters, with upper case for absolute coordinates and lower case for
 * relative ones. release drops the path reference, after which getPath returns null.
 */
package fr.pcsoft.wdjava.ui.draw;

import android.graphics.Path;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class PathHolder
    extends SvgAttributeHolder
{
    /**
     * Index 0 prefixes the name of an unexpected attribute; index 1 is the exception text for a
     * negative pathLength.
     */
    private static final String[] messages = { decrypt(scrambledChars("")), decrypt(scrambledChars("")) };

    /**
     * Command letters come in absolute and relative pairs, the upper-case letter taking absolute
     * coordinates.
     */
    public static final char MOVE_ABS = 'M';

    public static final char MOVE_REL = 'm';

    public static final char LINE_ABS = 'L';

    public static final char LINE_REL = 'l';

    public static final char HLINE_ABS = 'H';

    public static final char HLINE_REL = 'h';

    public static final char VLINE_ABS = 'V';

    public static final char VLINE_REL = 'v';

    public static final char CUBIC_REL = 'c';

    public static final char CUBIC_ABS = 'C';

    public static final char SMOOTH_CUBIC_REL = 's';

    public static final char SMOOTH_CUBIC_ABS = 'S';

    public static final char QUAD_REL = 'q';

    public static final char QUAD_ABS = 'Q';

    public static final char SMOOTH_QUAD_REL = 't';

    public static final char SMOOTH_QUAD_ABS = 'T';

    /**
     * Both letters close the current subpath; SVG gives Z and z the same meaning.
     */
    public static final char CLOSE_UPPER = 'Z';

    public static final char CLOSE_LOWER = 'z';

    public static final char ARC_REL = 'a';

    public static final char ARC_ABS = 'A';

    private Path path = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNumber(SvgAttribute p_stAttribute, float p_fLength)
        throws SvgException
    {
        // pathLength is validated but not stored: 0 passes, and -1 throws.
        if(p_stAttribute == SvgAttribute.pathLength)
        {
            if(p_fLength < 0f)
            {
                throw new SvgException(messages[1]);
            }
        }
        else
        {
            DebugLog.assertFailed(messages[0]+p_stAttribute.name());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPath(SvgAttribute p_stAttribute, Path p_oPath)
        throws SvgException
    {
        if(p_stAttribute == SvgAttribute.d)
        {
            // The reference itself is stored, so later changes the caller makes to the Path show
            // through getPath.
            path = p_oPath;
        }
        else
        {
            DebugLog.assertFailed(messages[0]+p_stAttribute.name());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release()
    {
        super.release();
        // getPath returns null from here until setPath is called again.
        this.path = null;
    }

    public final Path getPath()
    {
        return path;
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
                mask = '&';
                break;
            case 1:
                mask = 16;
                break;
            case 2:
                mask = 'S';
                break;
            case 3:
                mask = '?';
                break;
            default:
                mask = '8';
                break;
            }
            encoded[i] = (char) (mask ^ encoded[i]);
        }
        return new String(encoded).intern();
    }

    private static char[] scrambledChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ '8');
        }
        return chars;
    }
}
