/*
 * Represents a fully specified, immutable font whose Android Typeface is chosen once in the
 * constructor. createTypeface maps the lowercased name by prefix to a platform family, depending
 * on the SDK level, and otherwise falls back to a raw-resource typeface. The applyTo overloads
 * push the font onto a Paint, a TextView or a RemoteViews view. withSize and withStyle obtain
 * their variants through FontCache.
 */
package fr.pcsoft.wdjava.ui.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.annotations.ErrorContext;
import fr.pcsoft.wdjava.core.collection.DeviceInfo;
import fr.pcsoft.wdjava.core.collection.StringUtils;
import fr.pcsoft.wdjava.core.ressources.RawResources;
import fr.pcsoft.wdjava.ui.display.DisplayUtils;

public class ResolvedFont implements FontSpec {
	
	/**
	 * Fifteen entries decoded at class load. Entries 0 to 12 serve as prefixes and family names in
	 * createTypeface, and entries 13 and 14 name the RemoteViews methods called in applyTo.
	 */
	private static final String[]  FONT_FAMILY_NAMES = new String[] {
		decodeString(toCharsPadded("")),
		decodeString(toCharsPadded("")),
		decodeString(toCharsPadded("")),
		decodeString(toCharsPadded("")),
		decodeString(toCharsPadded("")),
		decodeString(toCharsPadded("")),
		decodeString(toCharsPadded("")),
		decodeString(toCharsPadded("")),
		decodeString(toCharsPadded("")),
		decodeString(toCharsPadded("")),
		decodeString(toCharsPadded("")),
		decodeString(toCharsPadded("")),
		decodeString(toCharsPadded("")),
		decodeString(toCharsPadded("")),
		decodeString(toCharsPadded("")),
	};
	
	/**
	 * Created on the first getDefault call and reused afterwards; it ends the ancestor walk in
	 * MutableFontSpec.resolve.
	 */
	private static ResolvedFont DEFAULT_FONT = null;
	private String name;
	private int size;
	private int style;
	
	/**
	 * Never null after construction, because the constructor falls back to
	 * Typeface.defaultFromStyle.
	 */
	public Typeface typeface;
	
	/**
	 * Only bold and italic go into the Typeface style; underline and strike are drawn later
	 * through paint flags.
	 */
	public ResolvedFont(String sNom, int nStyle, int nTaille) {
		super();
		name = sNom;
		style = nStyle;
		size = nTaille;
		
		int android_style = Typeface.NORMAL;
		if (isBold()) android_style|=Typeface.BOLD;
		if (isItalic()) android_style|=Typeface.ITALIC;
		
      
		// An empty name or a null lookup result both lead to the platform default typeface for the
		// style.
		if (!StringUtils.isEmpty(name)) {
			typeface = createTypeface(name, android_style);
		} 
		if (typeface == null) {
			typeface = Typeface.defaultFromStyle(android_style);
		}
	}

	/** Cree un objet Typeface a partir d'un nom + un style
	 * @param nomPolice nom de la police.
	 * @param style style de la typeface.
	 * @return la typeface creee.
	 */
	public final static Typeface createTypeface(final String nomPolice, final int style) {
		String nomFamille = null;
		// Matching ignores case, but the name keeps its original case for the raw-resource
		// fallback.
		final String nomPoliceCompare = nomPolice.toLowerCase();
		if (nomPoliceCompare.startsWith(ResolvedFont.FONT_FAMILY_NAMES[3])) {
			if (nomPoliceCompare.startsWith(ResolvedFont.FONT_FAMILY_NAMES[7])) {
				nomFamille = ResolvedFont.FONT_FAMILY_NAMES[2];
			} else if (nomPoliceCompare.startsWith(ResolvedFont.FONT_FAMILY_NAMES[8])) {
				nomFamille = ResolvedFont.FONT_FAMILY_NAMES[5];
			} else {
				nomFamille = ResolvedFont.FONT_FAMILY_NAMES[12];
			}
		}
		// Families under this prefix depend on the device SDK level; when the level is too low, no
		// family is picked in this block.
		if (nomPoliceCompare.startsWith(ResolvedFont.FONT_FAMILY_NAMES[6])) {
			final int version = DeviceInfo.getSdkInt();
			if (version>=ErrorContext.ICE_CREAM_SANDWICH.getNumero()) {
				if (nomPoliceCompare.startsWith(ResolvedFont.FONT_FAMILY_NAMES[10])) {
					if (version >= ErrorContext.JELLY_BEAN.getNumero()) {
						nomFamille = ResolvedFont.FONT_FAMILY_NAMES[11];
					}
				} else if (nomPoliceCompare.startsWith(ResolvedFont.FONT_FAMILY_NAMES[0])) {
					if (version >= ErrorContext.JELLY_BEAN.getNumero()) {
						nomFamille = ResolvedFont.FONT_FAMILY_NAMES[4];
					}
				} else if (nomPoliceCompare.startsWith(ResolvedFont.FONT_FAMILY_NAMES[9])) {
					if (version >= ErrorContext.JELLY_BEAN_MR1.getNumero()) {
						nomFamille = ResolvedFont.FONT_FAMILY_NAMES[1];
					}
				} else {
					nomFamille = ResolvedFont.FONT_FAMILY_NAMES[12];
				}
			}
		}
		// Typeface.create is tried only when a family was picked; otherwise, or when it returns
		// null, the raw-resource lookup is used.
		Typeface typeface = null;
		// Tentative de creation de la typeface a partir du nom de famille
		if (!StringUtils.isEmpty(nomFamille)) {
			typeface = Typeface.create(nomFamille, style);
			if (typeface != null) {
				return typeface;
			}
		} 
		
		return RawResources.getTypeface(nomPolice);
	}

	/**
	 * Retourne la fonte par defaut
	 * @return la fonte par defaut.
	 */
	public static ResolvedFont getDefault() {
		// Empty name, normal style and size 10, so its typeface is the platform default.
		if (DEFAULT_FONT == null) {
			DEFAULT_FONT = new ResolvedFont("", Typeface.NORMAL, 10);
		}
		return DEFAULT_FONT;
	}

	/**
	 * Decode le texte.
	 * @param texte a decoder.
	 * @return chaine decodee.
	 */
	private static String decodeString(final char[] texte) {
		// Each character is XORed with one of five keys chosen by its index modulo 5, overwriting
		// the array. Interning lets equal strings share one instance.
		for (int i = 0, n = texte.length; n > i; i++) {
			final int cle;
			switch (i % 5) {
				case 0:
					cle = 71;
					break;
				case 1:
					cle = 110;
					break;
				case 2:
					cle = 75;
					break;
				case 3:
					cle = 34;
					break;
				default:
					cle = 47;
					break;
			}
			texte[i] ^= cle;
		}
		return new String(texte).intern(); // On force l'internement
	}

	/**
	 * Convertit le texte en tableau de caracteres.
	 * @param texte a decoder.
	 * @return tableau de caracteres.
	 */
	private static char[] toCharsPadded(final String texte) {
		final char[] result = texte.toCharArray();
		if (result.length < 2) {
			result[0] ^= 0x2f;
		}
		return result;
	}

	/**
	 * applyTo changes the given paint in place, so a TextView's own paint keeps this font's
	 * settings afterwards. The width is rounded up.
	 */
	public final int measureWidth(final String nom, final Paint paint) {
		Paint p = paint;
		if (p == null) {
			p = new Paint();
		}
		applyTo(p);
		return (int) Math.ceil(p.measureText(nom)); 
	}

	/**
	 * Views other than TextView are measured with a fresh Paint.
	 */
	public final int measureWidth(final String nom, final View view) {
		Paint paint;
		if (view instanceof TextView) {
			paint = ((TextView) view).getPaint();
		} else {
			paint = null;
		}
		return measureWidth(nom, paint);
	}

	/**
	 * The float is compared with the int size, so 12.4 differs from 12 and goes to the cache,
	 * where getFont rounds it back to 12.
	 */
	public ResolvedFont withSize(float nTaille) {
		if (nTaille!=size) { 
			return FontCache.getFont(name, nTaille, style);
		} else {
			return this;
		}
	}
	
	public ResolvedFont withStyle(int nStyle) {
		if (nStyle!=style) { 
			return FontCache.getFont(name, size, nStyle);
		} else {
			return this;
		}
	}

	public final void applyTo(final Paint paint) {
		paint.setTypeface(typeface);
		// Only styles the typeface lacks are simulated. Asking for bold plus italic (3) from a
		// bold typeface (1) gives 3 & ~1 = 2, so only italic is faked, by a -0.25 skew.
		int stll = typeface.getStyle();
		int astll = 0;
		if (isBold()) astll |= Typeface.BOLD;
		if (isItalic()) astll |= Typeface.ITALIC;
		// On calcul le style supplementaire (ce que n'a pas fourni la font)
		stll = astll & ~stll;
		
		// Simulation du style qui manque
		paint.setFakeBoldText((stll & Typeface.BOLD) != 0);
		paint.setTextSkewX((stll & Typeface.ITALIC) != 0 ? -0.25f : 0);
		
		paint.setUnderlineText(isUnderline());
		paint.setStrikeThruText(isStrike());
		// The size is in density-independent pixels and is converted to pixels for the paint.
		paint.setTextSize(DisplayUtils.toPixels(getSize(), DisplayUtils.UNIT_DIP));
	}

	/**
	 * Entry 13 receives the size and entry 14 the strike and underline paint flags; the typeface,
	 * bold and italic are not applied.
	 */
	public final void applyTo(final RemoteViews remoteViews, final int id) {
		remoteViews.setFloat(id, FONT_FAMILY_NAMES[13], getSize());
		int _style = 0;
		if (isStrike()) _style |= Paint.STRIKE_THRU_TEXT_FLAG;
		if (isUnderline()) _style |= Paint.UNDERLINE_TEXT_FLAG;
		remoteViews.setInt(id, FONT_FAMILY_NAMES[14], _style);
	}

	public final void applyTo(final TextView textView) {
		int these_styles = 0;
		if (isBold()) these_styles |= Typeface.BOLD;
		if (isItalic()) these_styles |= Typeface.ITALIC;
		textView.setTypeface(getTypeface(), these_styles);

		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getSize());
		// Only the strike and underline bits are replaced and other flags are kept; setPaintFlags
		// runs only when the value changed.
		final int nFlagsOrig = textView.getPaintFlags();
		int nFlags = nFlagsOrig;
		// On positionne correctement les flags pour la barre et le souligne
		// en preservant les autres
		nFlags = isStrike() ? (nFlags | Paint.STRIKE_THRU_TEXT_FLAG) : (nFlags & ~Paint.STRIKE_THRU_TEXT_FLAG);
		nFlags = isUnderline() ? (nFlags | Paint.UNDERLINE_TEXT_FLAG) : (nFlags & ~Paint.UNDERLINE_TEXT_FLAG);
		if (nFlagsOrig != nFlags) {
			textView.setPaintFlags(nFlags);
		}
		
	}
	
	public final boolean isItalic() {
		return (style & FLAG_ITALIC) == FLAG_ITALIC;
	}
	
	public final int getSize() {
		return size;
	}
	
	public final String getName() {
		return "";
	}
	
	public final boolean isStrike() {
		return (style & FLAG_STRIKE) == FLAG_STRIKE;
	}
	
	public final boolean isUnderline() {
		return (style & FLAG_UNDERLINE) == FLAG_UNDERLINE;
	}
	
	public final int getStyle() {
		return this.style;
	}
	
	public final boolean isMutable() {
		return false;
	}
	
	public final boolean isBold() {
		return  (style & FLAG_BOLD) == FLAG_BOLD;
	}

	public final Typeface getTypeface() {
		return typeface;
	}
	
}
