/*
 * Holds a partial font description in which each field has a "set" bit in changeMask, so unset
 * fields can be inherited. resolve walks up the StyleNode ancestry and takes each still-unset
 * field from the nearest spec that sets it. The first immutable ResolvedFont, or the default font,
 * then supplies whatever is still missing. The merged values are then turned into a shared
 * ResolvedFont through FontCache.getFont.
 */
package fr.pcsoft.wdjava.ui.font;

import android.graphics.Typeface;

import fr.pcsoft.wdjava.core.BitFlags;
import fr.pcsoft.wdjava.ui.style.StyleNode;

public class MutableFontSpec implements FontSpec {
	private static final int NO_BITS	= 0x00;
	private static final int NAME_BIT	= 0x01;
	private static final int ITALIC_BIT	= 0x02;
	private static final int BOLD_ITALIC_BITS	= 0x03;

	private String	name	= "";
	private int		size	= 0;
	private int		styleFlags	= NO_BITS;
	/**
	 * Bits as used below: 1 name, 2 bold, 4 italic, 8 underline, 16 strike, 32 size. A value of 63
	 * means every field is set locally.
	 */
	private int		changeMask	= NO_BITS;

	/**
	 * The size is truncated toward zero, so 11.9 gives 11. The booleans fill styleFlags bits 0 to
	 * 3 (bold, italic, underline, strike), and masqueChanges is stored as given rather than
	 * derived from the arguments.
	 */
	public MutableFontSpec(final String nom, final double nTaille, final boolean bGras, final boolean bItalique, final boolean bSouligne, final boolean bBarre, final int masqueChanges) {
		super();
		name = nom;
		size = (int) nTaille;
		styleFlags = BitFlags.withBit(styleFlags, 0, bGras);
		styleFlags = BitFlags.withBit(styleFlags, 1, bItalique);
		styleFlags = BitFlags.withBit(styleFlags, 2, bSouligne);
		styleFlags = BitFlags.withBit(styleFlags, 3, bBarre);
		changeMask = masqueChanges;
	}

	/**
	 * The walk starts at parent.getParent() and works on local copies, so this spec is never
	 * modified. Example: changeMask 34 (size and bold) meets a mutable ancestor with only its name
	 * set, so nMask becomes 35; the next immutable ancestor then fills italic, underline and
	 * strike.
	 */
	public ResolvedFont resolve(final StyleNode parent) {
		if (changeMask!=63) {
			String 	sNom		= name;
			float	nTaille 	= size;
			int		nStyleCode	= styleFlags;
			int		nMask		= changeMask;
			StyleNode node = parent.getParent();
			FontSpec fs = null;
			while (true) {
				if (node!=null) {
					fs = (FontSpec) node.getFontSpec(4, false);
				} else {
					// Plus de parent : on complete avec la fonte par defaut
					fs = ResolvedFont.getDefault();
				}
				// A node without a font spec contributes nothing and the climb continues.
				if (fs!=null) {
					// An immutable spec ends the walk by supplying every field that is still
					// unset.
					if (!fs.isMutable()) {
						// Nothing was set along the way, so the ancestor's font object is returned
						// as is.
						if (nMask==NO_BITS) {
							return (ResolvedFont) fs;
						}
						if (!BitFlags.isBitSet(nMask, NAME_BIT)) {
							sNom = fs.getName();
						}
						if (!BitFlags.isBitSet(nMask, 32)) {
							nTaille = fs.getSize();
						}
						if (!BitFlags.isBitSet(nMask, 2)) {
							nStyleCode = BitFlags.withBit(nStyleCode, 0, fs.isBold());
						}
						if (!BitFlags.isBitSet(nMask, 4)) {
							nStyleCode = BitFlags.withBit(nStyleCode, 1, fs.isItalic());
						}
						if (!BitFlags.isBitSet(nMask, 16)) {
							nStyleCode = BitFlags.withBit(nStyleCode, 3, fs.isStrike());
						}
						if (!BitFlags.isBitSet(nMask, 8)) {
							nStyleCode = BitFlags.withBit(nStyleCode, 2, fs.isUnderline());
						}
						return FontCache.getFont(sNom, nTaille, nStyleCode);
					} else {
						MutableFontSpec mfs = (MutableFontSpec) fs;
						if (!BitFlags.isBitSet(nMask, NAME_BIT)) {
							if (mfs.isNameChanged()) {
								sNom = mfs.getName();
								nMask += NAME_BIT;
							}
						} 
						if (!BitFlags.isBitSet(nMask, 32)) {
							if (mfs.isSizeChanged()) {
								nTaille = mfs.getSize();
								nMask += 32;
							}
						}
						
						if (!BitFlags.isBitSet(nMask, 2)) {
							if (mfs.isBoldChanged()) {
								nStyleCode = BitFlags.withBit(nStyleCode, 0, mfs.isBold());
								nMask += 2;
							}
						} 
						if (!BitFlags.isBitSet(nMask, 4)) {
							if (mfs.isItalicChanged()) {
								nStyleCode = BitFlags.withBit(nStyleCode, 1, mfs.isItalic());
								nMask += 4;
							}
						}
						if (!BitFlags.isBitSet(nMask, 8)) {
							if (mfs.isUnderlineChanged()) {
								nStyleCode = BitFlags.withBit(nStyleCode, 2, mfs.isUnderline());
								nMask += 8;
							}
						}

						if (!BitFlags.isBitSet(nMask, 16)) {
							if (mfs.isStrikeChanged()) {
								nStyleCode = BitFlags.withBit(nStyleCode, 3, mfs.isStrike());
								nMask += 16;
							}
						}
						// Once all six bits are filled, further ancestors cannot change the
						// result.
						if (nMask==63) {
							return FontCache.getFont(sNom, nTaille, nStyleCode);
						}
					}
				} 
				// A null node has already returned through the immutable default font, so node is
				// non-null here.
				node = node.getParent();
			}
		}
		// All six fields are set locally (mask 63), so no ancestor is consulted.
		return FontCache.getFont(getName(), getSize(), getStyle());
	}

	/**
	 * Each setter adds its change bit only while it is clear, so a second call cannot carry into
	 * the next field's bit.
	 */
	public final void setSize(final float nTaille) {
		size = (int)nTaille;
		if (!isSizeChanged()) {
			changeMask+=32;
		}
	}

	public final void setName(final String nom) {
		name = nom;
		if (!isNameChanged()) {
			changeMask+=NAME_BIT;
		}
	}

	public final void setStrike(final boolean bActif) {
		styleFlags = BitFlags.withBit(styleFlags, 3, bActif);
		if (!isStrikeChanged()) {
			changeMask+=16;
		}
	}

	public final void setBold(boolean bActif) {
		styleFlags = BitFlags.withBit(styleFlags, 0, bActif);
		if (!isBoldChanged()) {
			changeMask+=2;
		}
	}

	@Override
	public final boolean isItalic() {
		return BitFlags.hasFlag(styleFlags, 1);
	}

	@Override
	public final int getSize() {
		return size;
	}

	public final void setUnderline(final boolean bActif) {
		styleFlags = BitFlags.withBit(styleFlags, 2, bActif);
		if (!isUnderlineChanged()) {
			changeMask+=8;
		}
	}

	public final void setItalic(final boolean bActif) {
		styleFlags = BitFlags.withBit(styleFlags, 1, bActif);
		if (!isItalicChanged()) {
			changeMask+=4;
		}
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final boolean isStrike() {
		return BitFlags.hasFlag(styleFlags, 3);
	}

	@Override
	public final boolean isUnderline() {
		return BitFlags.hasFlag(styleFlags, 2);
	}

	/**
	 * Uses the FontSpec layout (Typeface.BOLD 1, ITALIC 2, underline 4, strike 8), so bold plus
	 * underline gives 5.
	 */
	@Override
	public final int getStyle() {
		int style = Typeface.NORMAL;

		if (isBold()) {
			style += Typeface.BOLD;
		}
		if (isItalic()) {
			style += Typeface.ITALIC;
		}
		if (isUnderline()) {
			style += FLAG_UNDERLINE;
		}
		if (isStrike()) {
			style += FLAG_STRIKE;
		}
		return style;
	}

	@Override
	public boolean isMutable() {
		return true;
	}

	@Override
	public final boolean isBold() {
		return BitFlags.hasFlag(styleFlags, 0);
	}

	public final boolean isItalicChanged() {
		return BitFlags.isBitSet(changeMask, 4);
	}

	public final boolean isStrikeChanged() {
		return BitFlags.isBitSet(changeMask, 16);
	}

	public final boolean isBoldChanged() {
		return BitFlags.isBitSet(changeMask, 2);
	}

	public final boolean isSizeChanged() {
		return BitFlags.isBitSet(changeMask, 32);
	}

	public final boolean isNameChanged() {
		return BitFlags.isBitSet(changeMask, NAME_BIT);
	}

	public final boolean isUnderlineChanged() {
		return BitFlags.isBitSet(changeMask, 8);
	}

}
