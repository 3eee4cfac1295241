/*
 * Converts between several numeric language codes, java.util.Locale values, code page numbers,
 * charset names, localized language names and menu positions. All of it is done through static
 * switch tables, and the class holds no mutable state. A locale enters through langIdOfLocale,
 * which yields the language ID that toLocale, codePageOfLangId, getLangMessage, resolveCharsetName
 * and langIdToMenuIndex all take as input, and localeToIndex chains the first and last of these.
 * codePageOfName and codePageToCharsetName read the same stringTable entries in opposite
 * directions. The strings that the methods compare, build locales from or pass to MessageBundle
 * are read from stringTable by fixed index, so changing the table's order changes every mapping.
 */
package fr.pcsoft.wdjava.core.collection;

import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Correspondances entre codes langue, langues java, jeux de caractères et pages de code.
 */
public class CharsetMapping implements CoreConstants {

	/**
	 * Maps a language ID, as produced by langIdOfLocale, to a code page number through a single
	 * switch. Several IDs share one code page, for example 2, 25 and 34 all give 204, and 57, 69,
	 * 70 and 89 all give 65001. Any ID not listed, including the -1 that langIdOfLocale returns
	 * for an unknown locale, gives 0. The code pages returned here are among those that
	 * codePageToCharsetName turns into a name, but 136 never comes out of this method.
	 */
	public static int codePageOfLangId( int pLangId ) {
		int vRes = 0;

		// The default branch stands first, but Java still tries every case label before falling
		// back to it, so its position has no effect on the result.
		switch ( pLangId ) {
			default :
				vRes = 0;
				break;

			case 1 :
				vRes = 178;
				break;

			case 2 :
			case 25 :
			case 34 :
				vRes = 204;
				break;

			case 4 :
				vRes = 134;
				break;

			case 5 :
			case 14 :
			case 21 :
			case 24 :
			case 26 :
			case 27 :
			case 28 :
			case 35 :
			case 36 :
			case 43 :
			case 47 :
			case 55 :
			case 67 :
				vRes = 238;
				break;

			case 8 :
				vRes = 161;
				break;

			case 13 :
				vRes = 177;
				break;

			case 17 :
				vRes = 128;
				break;

			case 18 :
				vRes = 129;
				break;

			case 30 :
				vRes = 222;
				break;

			case 31 :
				vRes = 162;
				break;

			case 37 :
			case 38 :
			case 39 :
				vRes = 186;
				break;

			case 42 :
				vRes = 163;
				break;

			case 57 :
			case 69 :
			case 70 :
			case 89 :
				vRes = 65001;
				break;
		}
		return vRes;
	}

	/**
	 * Finds the code page whose stringTable name equals pName, ignoring case, by testing the names
	 * one after another in a chained conditional. Each pair here matches a case in
	 * codePageToCharsetName (for example 178 pairs with index 156 in both methods), so a name from
	 * that method maps back to its number. A name that matches none of the fifteen entries gives
	 * 127. A null pName throws NullPointerException from the first equalsIgnoreCase call.
	 */
	public final static int codePageOfName( String pName ) {
		return pName.equalsIgnoreCase( stringTable[146] ) ? 0
				: pName.equalsIgnoreCase( stringTable[156] ) ? 178
				: pName.equalsIgnoreCase( stringTable[154] ) ? 186
				: pName.equalsIgnoreCase( stringTable[151] ) ? 134
				: pName.equalsIgnoreCase( stringTable[153] ) ? 136
				: pName.equalsIgnoreCase( stringTable[148] ) ? 129
				: pName.equalsIgnoreCase( stringTable[158] ) ? 238
				: pName.equalsIgnoreCase( stringTable[150] ) ? 161
				: pName.equalsIgnoreCase( stringTable[152] ) ? 177
				: pName.equalsIgnoreCase( stringTable[155] ) ? 128
				: pName.equalsIgnoreCase( stringTable[147] ) ? 65001
				: pName.equalsIgnoreCase( stringTable[145] ) ? 204
				: pName.equalsIgnoreCase( stringTable[144] ) ? 222
				: pName.equalsIgnoreCase( stringTable[157] ) ? 162
				: pName.equalsIgnoreCase( stringTable[149] ) ? 163
				: 127;
	}

	/**
	 * Works through an if/else chain in which the first matching branch wins, so the order of the
	 * branches matters. The first few branches compare whole Locale constants; the rest compare
	 * only getLanguage() with a stringTable entry. When nothing matches, the method returns -1
	 * instead of a valid ID.
	 */
	public static int langIdOfLocale( Locale pLocale ) {
		int langId = 0;

		// Locale.equals compares language, country and variant together, so a locale with the same
		// language as Locale.FRENCH but another country, such as Belgium, does not match this
		// branch. It can only be caught later if some getLanguage() test matches it.
		if ( pLocale.equals( Locale.FRENCH ) || pLocale.equals( Locale.FRANCE ) || pLocale.equals( Locale.CANADA_FRENCH ) ) {
			langId = 12;

		} else if ( pLocale.equals( Locale.US ) || pLocale.equals( Locale.UK ) || pLocale.equals( Locale.ENGLISH ) || ( pLocale.getVariant().equals( stringTable[67] ) ) ) {
			langId = 9;

		} else if ( pLocale.getLanguage().equals( stringTable[50] ) ) {
			langId = 10;

		} else if ( pLocale.equals( Locale.GERMAN ) || pLocale.equals( Locale.GERMANY ) ) {
			langId = 7;

		} else if ( pLocale.equals( Locale.ITALIAN ) || pLocale.equals( Locale.ITALY ) ) {
			langId = 16;

		} else if ( pLocale.equals( Locale.JAPANESE ) || pLocale.equals( Locale.JAPAN ) ) {
			langId = 17;

		} else if ( pLocale.getLanguage().equals( stringTable[80] ) ) {
			langId = 22;

		} else if ( pLocale.equals( Locale.TRADITIONAL_CHINESE ) || pLocale.equals( Locale.SIMPLIFIED_CHINESE ) || pLocale.equals( Locale.CHINESE ) || pLocale.equals( Locale.CHINA ) ) {
			langId = 4;

		} else if ( pLocale.getLanguage().equals( stringTable[61] ) && !pLocale.getCountry().equalsIgnoreCase( stringTable[131] ) ) {
			langId = 1;

		} else if ( pLocale.getLanguage().equals( stringTable[58] ) ) {
			langId = 2;

		} else if ( pLocale.equals( Locale.KOREAN ) || pLocale.equals( Locale.KOREA ) ) {
			langId = 18;

		} else if ( pLocale.getLanguage().equals( stringTable[53] ) || pLocale.getLanguage().equals( stringTable[85] ) ) {
			// Two different languages both map to 26. toLocale(26) picks between them by variant:
			// variants 2 and 3 give stringTable[53], and any other variant gives stringTable[85].
			langId = 26;

		} else if ( pLocale.getLanguage().equals( stringTable[76] ) ) {
			langId = 6;

		} else if ( pLocale.getLanguage().equals( stringTable[48] ) ) {
			langId = 37;

		} else if ( pLocale.getLanguage().equals( stringTable[86] ) ) {
			langId = 11;

		} else if ( pLocale.getLanguage().equals( stringTable[57] ) ) {
			langId = 8;

		} else if ( pLocale.getLanguage().equals( stringTable[74] ) ) {
			langId = 13;

		} else if ( pLocale.getLanguage().equals( stringTable[64] ) ) {
			langId = 14;

		} else if ( pLocale.getLanguage().equals( stringTable[49] ) ) {
			langId = 15;

		} else if ( pLocale.getLanguage().equals( stringTable[47] ) ) {
			langId = 38;

		} else if ( pLocale.getLanguage().equals( stringTable[66] ) ) {
			langId = 39;

		} else if ( pLocale.getLanguage().equals( stringTable[69] ) ) {
			langId = 19;

		} else if ( pLocale.getLanguage().equals( stringTable[73] ) ) {
			langId = 20;

		} else if ( pLocale.getLanguage().equals( stringTable[62] ) ) {
			langId = 21;

		} else if ( pLocale.getLanguage().equals( stringTable[82] ) ) {
			langId = 24;

		} else if ( pLocale.getLanguage().equals( stringTable[68] ) ) {
			langId = 25;

		} else if ( pLocale.getLanguage().equals( stringTable[70] ) ) {
			langId = 27;

		} else if ( pLocale.getLanguage().equals( stringTable[52] ) ) {
			langId = 36;

		} else if ( pLocale.getLanguage().equals( stringTable[81] ) ) {
			langId = 29;

		} else if ( pLocale.getLanguage().equals( stringTable[56] ) ) {
			langId = 5;

		} else if ( pLocale.getLanguage().equals( stringTable[83] ) ) {
			langId = 30;

		} else if ( pLocale.getLanguage().equals( stringTable[79] ) ) {
			langId = 31;

		} else if ( pLocale.getLanguage().equals( stringTable[72] ) ) {
			langId = 42;

		} else if ( pLocale.getLanguage().equals( stringTable[65] ) ) {
			langId = 35;

		} else if ( pLocale.getLanguage().equals( stringTable[60] ) ) {
			langId = 47;

		} else if ( pLocale.getLanguage().equals( stringTable[55] ) ) {
			langId = 54;

		} else if ( pLocale.getLanguage().equals( stringTable[78] ) ) {
			langId = 69;

		} else if ( pLocale.getLanguage().equals( stringTable[87] ) ) {
			langId = 3;

		} else if ( pLocale.getLanguage().equals( stringTable[51] ) ) {
			langId = 33;

		} else if ( pLocale.getLanguage().equals( stringTable[71] ) ) {
			langId = 70;

		} else if ( pLocale.getLanguage().equals( stringTable[61] ) ) {
			langId = 89;

		} else if ( pLocale.getLanguage().equals( stringTable[75] ) ) {
			langId = 57;

		} else if ( pLocale.getLanguage().equals( stringTable[54] ) ) {
			langId = 28;

		} else if ( pLocale.getLanguage().equals( stringTable[84] ) ) {
			langId = 34;

		} else if ( pLocale.getLanguage().equals( stringTable[59] ) ) {
			langId = 43;

		} else if ( pLocale.getLanguage().equals( stringTable[63] ) ) {
			langId = 55;

		} else if ( pLocale.getLanguage().equals( stringTable[77] ) ) {
			langId = 67;

		} else {
			// pas de langue
			langId = -1;
		}

		return langId;
	}

	/**
	 * Looks up the display text for a language ID by passing a stringTable key to
	 * MessageBundle.getMessage. pVariant matters only for IDs 4, 9, 12, 22 and 26, and uses the
	 * same variant cases as toLocale and langIdToMenuIndex, so a new variant must be added to all
	 * three switches to keep text, locale and menu in step.
	 */
	public final static String getLangMessage( int pLangIndex, int pVariant ) {
		String res = "";

		switch ( pLangIndex ) {
			case 1 :
				res = MessageBundle.getMessage( stringTable[28] );
				break;

			case 2 :
				res = MessageBundle.getMessage( stringTable[25] );
				break;

			case 3 :
				res = MessageBundle.getMessage( stringTable[22] );
				break;

			case 4 :
				switch ( pVariant ) {
					case 1 :
						res = MessageBundle.getMessage( stringTable[9] );
						break;
					default :
						res = MessageBundle.getMessage( stringTable[4] );
						break;
				}
				break;

			case 5 :
				res = MessageBundle.getMessage( stringTable[37] );
				break;

			case 6 :
				res = MessageBundle.getMessage( stringTable[26] );
				break;

			case 7 :
				res = MessageBundle.getMessage( stringTable[8] );
				break;

			case 8 :
				res = MessageBundle.getMessage( stringTable[13] );
				break;

			case 9 :
				switch ( pVariant ) {
					case 1 :
						res = MessageBundle.getMessage( stringTable[45] );
						break;
					// Variants 3 and 6 of ID 9 read different messages (indexes 3 and 35), even
					// though toLocale builds the same Locale for both.
					case 3 :
						res = MessageBundle.getMessage( stringTable[3] );
						break;
					case 6 :
						res = MessageBundle.getMessage( stringTable[35] );
						break;
					default :
						res = MessageBundle.getMessage( stringTable[16] );
						break;
				}
				break;

			case 10 :
				res = MessageBundle.getMessage( stringTable[2] );
				break;

			case 11 :
				res = MessageBundle.getMessage( stringTable[40] );
				break;

			case 12 :
				switch ( pVariant ) {
					case 3 :
						res = MessageBundle.getMessage( stringTable[44] );
						break;
					default :
						res = MessageBundle.getMessage( stringTable[43] );
						break;
				}
				break;

			case 13 :
				res = MessageBundle.getMessage( stringTable[19] );
				break;

			case 14 :
				res = MessageBundle.getMessage( stringTable[24] );
				break;

			case 15 :
				res = MessageBundle.getMessage( stringTable[17] );
				break;

			case 16 :
				res = MessageBundle.getMessage( stringTable[42] );
				break;

			case 17 :
				res = MessageBundle.getMessage( stringTable[33] );
				break;

			case 18 :
				res = MessageBundle.getMessage( stringTable[6] );
				break;

			case 19 :
				res = MessageBundle.getMessage( stringTable[23] );
				break;

			case 20 :
				res = MessageBundle.getMessage( stringTable[38] );
				break;

			case 21 :
				res = MessageBundle.getMessage( stringTable[7] );
				break;

			case 22 :
				switch ( pVariant ) {
					case 1 :
						res = MessageBundle.getMessage( stringTable[14] );
						break;
					default :
						res = MessageBundle.getMessage( stringTable[21] );
						break;
				}
				break;

			case 24 :
				res = MessageBundle.getMessage( stringTable[5] );
				break;

			case 25 :
				res = MessageBundle.getMessage( stringTable[1] );
				break;

			case 26 :
				switch ( pVariant ) {
					case 2 :
					case 3 :
						res = MessageBundle.getMessage( stringTable[30] );
						break;
					default :
						res = MessageBundle.getMessage( stringTable[27] );
						break;
				}
				break;

			case 27 :
				res = MessageBundle.getMessage( stringTable[15] );
				break;

			case 29 :
				res = MessageBundle.getMessage( stringTable[34] );
				break;

			case 30 :
				res = MessageBundle.getMessage( stringTable[39] );
				break;

			case 31 :
				res = MessageBundle.getMessage( stringTable[11] );
				break;

			case 33 :
				res = MessageBundle.getMessage( stringTable[18] );
				break;

			case 36 :
				res = MessageBundle.getMessage( stringTable[10] );
				break;

			case 37 :
				res = MessageBundle.getMessage( stringTable[29] );
				break;

			case 38 :
				res = MessageBundle.getMessage( stringTable[12] );
				break;

			case 39 :
				res = MessageBundle.getMessage( stringTable[41] );
				break;

			case 42 :
				res = MessageBundle.getMessage( stringTable[31] );
				break;

			case 54 :
				res = MessageBundle.getMessage( stringTable[20] );
				break;

			case 57 :
				res = MessageBundle.getMessage( stringTable[36] );
				break;

			case 69 :
				res = MessageBundle.getMessage( stringTable[46] );
				break;

			case 70 :
				res = MessageBundle.getMessage( stringTable[0] );
				break;

			case 89 :
				res = MessageBundle.getMessage( stringTable[32] );
				break;
		}
		// IDs with no case, such as 23, 28 or -1, return the initial empty string without calling
		// MessageBundle at all.
		return res;
	}

	/**
	 * Chooses a charset name for a language ID and returns pDefCharset whenever no usable name
	 * comes out. Only IDs 2, 3 and 6 to 14 have a table entry here. For example, ID 4 reaches the
	 * default branch, logs an error and returns pDefCharset.
	 */
	public final static String resolveCharsetName( int pIdLangue, String pDefCharset ) {
		String vCharset = "";

		switch ( pIdLangue ) {
			case 1 :
				// ID 1 sets an empty name, so it falls back to pDefCharset without the error log
				// that the default branch writes.
				vCharset = "";
				break;

			case 2 :
				vCharset = stringTable[138];
				break;

			case 3 :
				vCharset = stringTable[136];
				break;

			case 6 :
				vCharset = stringTable[135];
				break;

			case 7 :
				vCharset = stringTable[139];
				break;

			case 8 :
				vCharset = stringTable[143];
				break;

			case 9 :
				vCharset = stringTable[142];
				break;

			case 10 :
				vCharset = stringTable[134];
				break;

			case 11 :
				vCharset = stringTable[141];
				break;

			case 12 :
				vCharset = stringTable[133];
				break;

			case 13 :
				vCharset = stringTable[132];
				break;

			case 14 :
				vCharset = stringTable[137];
				break;

			default :
				// The default branch leaves vCharset empty after logging, so the final test also
				// returns pDefCharset for it.
				DebugLog.error( stringTable[140] );
				break;
		}
		// Because of the || short-circuit, Charset.isSupported is only asked about non-empty
		// names. A name the running JVM cannot load is replaced by pDefCharset instead of being
		// returned.
		return ( vCharset.equals( "" ) || ( !Charset.isSupported( vCharset ) ) ) ? pDefCharset : vCharset;
	}

	/**
	 * Maps a language index to another numbering through a switch with early returns. The mapping
	 * is not one-to-one: 2, 3, 4 and 30 all give 9, 5 and 9 both give 12, 14 and 15 give 22, 22
	 * and 23 give 4, and 20, 25 and 36 give 26. No inverse lookup is therefore possible.
	 */
	public final static int langIdToIndex( int pLangIndex ) {
		switch ( pLangIndex ) {
			case 1 :
				return 7;

			case 2 :
			case 3 :
			case 4 :
			case 30 :
				return 9;

			case 5 :
				return 12;

			case 6 :
				return 6;

			case 7 :
				return 10;

			case 8 :
				return 11;

			case 9 :
				return 12;

			case 10 :
				return 15;

			case 11 :
				return 16;

			case 12 :
				return 19;

			case 13 :
				return 20;

			case 14 :
				return 22;

			case 15 :
				return 22;

			case 16 :
				return 25;

			case 17 :
				return 29;

			case 18 :
				return 5;

			case 19 :
				return 1;

			case 20 :
				return 26;

			case 21 :
				return 2;

			case 22 :
				return 4;

			case 23 :
				return 4;

			case 24 :
				return 18;

			case 25 :
				return 26;

			case 26 :
				return 37;

			case 27 :
				return 8;

			case 28 :
				return 13;

			case 29 :
				return 14;

			case 31 :
				return 17;

			case 32 :
				return 38;

			case 33 :
				return 39;

			case 34 :
				return 21;

			case 35 :
				return 24;

			case 36 :
				return 26;

			case 37 :
				return 27;

			case 38 :
				return 36;

			case 39 :
				return 30;

			case 40 :
				return 31;

			case 41 :
				return 42;

			case 42 :
				return 54;

			case 43 :
				return 69;

			case 44 :
				return 35;

			case 45 :
				return 3;

			case 46 :
				return 33;

			case 47 :
				return 47;

			case 48 :
				return 70;

			case 49 :
				return 89;

			case 50 :
				return 57;

		}
		// Reached by every index without a case, for example 0, 51 or a negative value.
		return 0;
	}

	/**
	 * Chains langIdOfLocale and langIdToMenuIndex, always with version 0, so languages that have
	 * variants get their default menu entry. For example, Locale.US gives ID 9 and then, through
	 * the default branch of the version switch, menu index 3. A locale that is not recognised
	 * gives -1 and then 0.
	 */
	public static int localeToIndex( Locale pLocale ) {
		return langIdToMenuIndex( langIdOfLocale( pLocale ), 0 );
	}

	/**
	 * Retourne la langue java correspondante au code langue <code>pLangIndex</code>.
	 * 
	 * @param pLangIndex
	 *            Code langue de la langue à utiliser.
	 * @param pVariant
	 *            Variante de la langue (utilisée pour certaines langues seulement).
	 * 
	 * @return La langue java correspondante au code langue <code>pLangIndex</code> et à sa variante.
	 */
	public static Locale toLocale( int pLangIndex, int pVariant ) {
		Locale curLocale;

		// The variant sub-switches for IDs 4, 9, 12, 22 and 26 use the same case values as
		// getLangMessage and langIdToMenuIndex. Every other ID builds a single fixed locale from a
		// language entry and a country entry of stringTable.
		switch ( pLangIndex ) {
			case 1 :
				curLocale = new Locale( stringTable[61], stringTable[105] );
				break;

			case 2 :
				curLocale = new Locale( stringTable[58], stringTable[102] );
				break;

			case 3 :
				curLocale = new Locale( stringTable[87], stringTable[109] );
				break;

			case 4 :
				switch ( pVariant ) {
					case 1 :
						curLocale = Locale.TRADITIONAL_CHINESE;
						break;
					default :
						curLocale = Locale.SIMPLIFIED_CHINESE;
						break;
				}
				break;

			case 5 :
				curLocale = new Locale( stringTable[56], stringTable[98] );
				break;

			case 6 :
				curLocale = new Locale( stringTable[76], stringTable[88] );
				break;

			case 7 :
				curLocale = Locale.GERMAN;
				break;

			case 8 :
				curLocale = new Locale( stringTable[57], stringTable[110] );
				break;

			case 9 :
				switch ( pVariant ) {
					case 1 :
						curLocale = Locale.US;
						break;
					case 3 :
						// Variants 3 and 6 build the same Locale. The second constructor argument
						// is the country, so stringTable[67] ends up as the locale's country, not
						// its variant.
						curLocale = new Locale( stringTable[122], stringTable[67] );
						break;
					case 6 :
						curLocale = new Locale( stringTable[122], stringTable[67] );
						break;
					default :
						curLocale = Locale.UK;
						break;
				}
				break;

			case 10 :
				curLocale = new Locale( stringTable[50], stringTable[109] );
				break;

			case 11 :
				curLocale = new Locale( stringTable[86], stringTable[113] );
				break;

			case 12 :
				switch ( pVariant ) {
					case 3 :
						curLocale = Locale.CANADA_FRENCH;
						break;
					default :
						curLocale = Locale.FRENCH;
						break;
				}
				break;

			case 13 :
				curLocale = new Locale( stringTable[74], stringTable[129] );
				break;

			case 14 :
				curLocale = new Locale( stringTable[64], stringTable[126] );
				break;

			case 15 :
				curLocale = new Locale( stringTable[49], stringTable[111] );
				break;

			case 16 :
				curLocale = Locale.ITALIAN;
				break;

			case 17 :
				curLocale = Locale.JAPANESE;
				break;

			case 18 :
				curLocale = Locale.KOREAN;
				break;

			case 19 :
				curLocale = new Locale( stringTable[69], stringTable[96] );
				break;

			case 20 :
				curLocale = new Locale( stringTable[73], stringTable[124] );
				break;

			case 21 :
				curLocale = new Locale( stringTable[62], stringTable[121] );
				break;

			case 22 :
				switch ( pVariant ) {
					case 1 :
						curLocale = new Locale( stringTable[80], stringTable[118] );
						break;
					default :
						curLocale = new Locale( stringTable[80], stringTable[103] );
						break;
				}
				break;

			case 24 :
				curLocale = new Locale( stringTable[82], stringTable[91] );
				break;

			case 25 :
				curLocale = new Locale( stringTable[68], stringTable[97] );
				break;

			case 26 :
				switch ( pVariant ) {
					case 2 :
					case 3 :
						curLocale = new Locale( stringTable[53], stringTable[120] );
						break;
					default :
						curLocale = new Locale( stringTable[85], stringTable[112] );
						break;
				}
				break;

			case 27 :
				curLocale = new Locale( stringTable[70], stringTable[107] );
				break;
			case 28 :
				curLocale = new Locale( stringTable[54], stringTable[123] );
				break;
			case 29 :
				curLocale = new Locale( stringTable[81], stringTable[119] );
				break;
			case 30 :
				curLocale = new Locale( stringTable[83], stringTable[92] );
				break;
			case 31 :
				curLocale = new Locale( stringTable[79], stringTable[99] );
				break;
			case 33 :
				curLocale = new Locale( stringTable[51], stringTable[104] );
				break;
			case 34 :
				curLocale = new Locale( stringTable[90], stringTable[115] );
				break;
			case 35 :
				curLocale = new Locale( stringTable[65], stringTable[89] );
				break;
			case 36 :
				curLocale = new Locale( stringTable[52], stringTable[95] );
				break;
			case 37 :
				curLocale = new Locale( stringTable[48], stringTable[100] );
				break;
			case 38 :
				curLocale = new Locale( stringTable[47], stringTable[116] );
				break;
			case 39 :
				curLocale = new Locale( stringTable[66], stringTable[128] );
				break;
			case 42 :
				curLocale = new Locale( stringTable[72], stringTable[117] );
				break;
			case 43 :
				curLocale = new Locale( stringTable[59], stringTable[130] );
				break;
			case 47 :
				curLocale = new Locale( stringTable[60], stringTable[93] );
				break;
			case 54 :
				curLocale = new Locale( stringTable[55], stringTable[106] );
				break;
			case 55 :
				curLocale = new Locale( stringTable[63], stringTable[108] );
				break;
			case 57 :
				curLocale = new Locale( stringTable[75], stringTable[127] );
				break;
			case 67 :
				curLocale = new Locale( stringTable[77], stringTable[125] );
				break;
			case 69 :
				curLocale = new Locale( stringTable[78], stringTable[101] );
				break;
			case 70 :
				curLocale = new Locale( stringTable[71], stringTable[94] );
				break;
			case 89 :
				curLocale = new Locale( stringTable[61], stringTable[131] );
				break;
			default :
				// An ID without a case, including the -1 from langIdOfLocale, is logged with the
				// ID appended to the message. The method then returns Locale.UK, so it never
				// returns null.
				DebugLog.error( stringTable[114] + pLangIndex );
				curLocale = Locale.UK;
				break;
		}
		return curLocale;
	}

	/**
	 * Maps a language ID to a menu position. pVersion selects among variants exactly as pVariant
	 * does in toLocale and getLangMessage. For example, ID 12 gives 9 with version 3 and 5 with
	 * any other version. Every ID not listed, including -1, gives 0.
	 */
	public static int langIdToMenuIndex( int pLangIndex, int pVersion ) {
		int menuIndex = 0;

		switch ( pLangIndex ) {
			default :
				menuIndex = 0;
				break;

			case 1 :
				menuIndex = 19;
				break;

			case 2 :
				menuIndex = 21;
				break;

			case 3 :
				menuIndex = 45;
				break;

			case 4 :
				switch ( pVersion ) {
					case 1 :
						menuIndex = 22;
						break;
					default :
						menuIndex = 23;
						break;
				}
				break;

			case 5 :
				menuIndex = 18;
				break;

			case 6 :
				menuIndex = 6;
				break;

			case 7 :
				menuIndex = 1;
				break;

			case 8 :
				menuIndex = 27;
				break;

			case 9 :
				switch ( pVersion ) {
					case 1 :
						menuIndex = 2;
						break;
					case 3 :
						menuIndex = 4;
						break;
					case 6 :
						menuIndex = 30;
						break;
					default :
						menuIndex = 3;
						break;
				}
				break;

			case 10 :
				menuIndex = 7;
				break;

			case 11 :
				menuIndex = 8;
				break;

			case 12 :
				switch ( pVersion ) {
					case 3 :
						menuIndex = 9;
						break;
					default :
						menuIndex = 5;
						break;
				}
				break;

			case 13 :
				menuIndex = 28;
				break;

			case 14 :
				menuIndex = 29;
				break;

			case 15 :
				menuIndex = 10;
				break;

			case 16 :
				menuIndex = 11;
				break;

			case 17 :
				menuIndex = 31;
				break;

			case 18 :
				menuIndex = 24;
				break;

			case 19 :
				menuIndex = 12;
				break;

			case 20 :
				menuIndex = 13;
				break;

			case 21 :
				menuIndex = 34;
				break;

			case 22 :
				switch ( pVersion ) {
					case 1 :
						menuIndex = 15;
						break;
					default :
						menuIndex = 14;
						break;
				}
				break;

			case 24 :
				menuIndex = 35;
				break;

			case 25 :
				menuIndex = 16;
				break;

			case 26 :
				switch ( pVersion ) {
					case 2 :
					case 3 :
						menuIndex = 36;
						break;
					default :
						menuIndex = 25;
						break;
				}
				break;

			case 27 :
				menuIndex = 37;
				break;

			case 29 :
				menuIndex = 17;
				break;

			case 30 :
				menuIndex = 39;
				break;

			case 31 :
				menuIndex = 40;
				break;

			case 33 :
				menuIndex = 46;
				break;

			case 35 :
				menuIndex = 44;
				break;

			case 36 :
				menuIndex = 38;
				break;

			case 37 :
				menuIndex = 26;
				break;

			case 38 :
				menuIndex = 32;
				break;

			case 39 :
				menuIndex = 33;
				break;

			case 42 :
				menuIndex = 41;
				break;

			case 47 :
				menuIndex = 47;
				break;

			case 54 :
				menuIndex = 42;
				break;

			case 57 :
				menuIndex = 50;
				break;

			case 69 :
				menuIndex = 43;
				break;

			case 70 :
				menuIndex = 48;
				break;

			case 89 :
				menuIndex = 49;
				break;
		}
		return menuIndex;
	}

	/**
	 * Turns a code page number into a charset name. The fifteen numbered pairs mirror
	 * codePageOfName, so codePageToCharsetName(178) returns stringTable[156], and codePageOfName
	 * of that name returns 178 again.
	 */
	public final static String codePageToCharsetName( int pCodePage ) {
		String charset = "";

		switch ( pCodePage ) {
			case 65001 :
				charset = stringTable[147];
				break;

			case 128 :
				charset = stringTable[155];
				break;
			case 129 :
				charset = stringTable[148];
				break;
			case 134 :
				charset = stringTable[151];
				break;
			case 136 :
				charset = stringTable[153];
				break;
			case 161 :
				charset = stringTable[150];
				break;
			case 162 :
				charset = stringTable[157];
				break;
			case 163 :
				charset = stringTable[149];
				break;
			case 177 :
				charset = stringTable[152];
				break;
			case 178 :
				charset = stringTable[156];
				break;
			case 186 :
				charset = stringTable[154];
				break;
			case 204 :
				charset = stringTable[145];
				break;
			case 222 :
				charset = stringTable[144];
				break;
			case 238 :
				charset = stringTable[158];
				break;
			case 255 :
				// Code page 255 is not stored in the table. It reads the charset from the WDProjet
				// singleton on every call, so the result follows the project setting, and the
				// project instance must exist by then.
				charset = WDProjet.getInstance().getCharset();
				break;
			case 0 :
				charset = stringTable[146];
				break;
			default :
				// Any other code page falls back to the JVM default charset name. This includes
				// 127, which codePageOfName returns for a name it does not recognise.
				charset = Charset.defaultCharset().name();
				break;
		}
		return charset;
	}

	/**
	 * Converts one language index into another numbering, in fixed ranges. For 2 to 9 the values
	 * are reordered (2 gives 3, 3 gives 1, 6 gives 9). 10 to 18 map to themselves. 19 to 30 map to
	 * 201 to 212. 31 to 61 subtract 12, so 31 gives 19 and 61 gives 49. 65 gives 50.
	 */
	public static int convertLanguageIndex( int pIndex ) {
		int res;

		switch ( pIndex ) {
			case 2 :
				res = 3;
				break;
			case 3 :
				res = 1;
				break;
			case 4 :
				res = 2;
				break;
			case 5 :
				res = 4;
				break;
			case 6 :
				res = 9;
				break;
			case 7 :
				res = 6;
				break;
			case 8 :
				res = 7;
				break;
			case 9 :
				res = 8;
				break;
			case 10 :
				res = 10;
				break;
			case 11 :
				res = 11;
				break;
			case 12 :
				res = 12;
				break;
			case 13 :
				res = 13;
				break;
			case 14 :
				res = 14;
				break;
			case 15 :
				res = 15;
				break;
			case 16 :
				res = 16;
				break;
			case 17 :
				res = 17;
				break;
			case 18 :
				res = 18;
				break;
			case 19 :
				res = 201;
				break;
			case 20 :
				res = 202;
				break;
			case 21 :
				res = 203;
				break;
			case 22 :
				res = 204;
				break;
			case 23 :
				res = 205;
				break;
			case 24 :
				res = 206;
				break;
			case 25 :
				res = 207;
				break;
			case 26 :
				res = 208;
				break;
			case 27 :
				res = 209;
				break;
			case 28 :
				res = 210;
				break;
			case 29 :
				res = 211;
				break;
			case 30 :
				res = 212;
				break;
			case 31 :
				res = 19;
				break;
			case 32 :
				res = 20;
				break;
			case 33 :
				res = 21;
				break;
			case 34 :
				res = 22;
				break;
			case 35 :
				res = 23;
				break;
			case 36 :
				res = 24;
				break;
			case 37 :
				res = 25;
				break;
			case 38 :
				res = 26;
				break;
			case 39 :
				res = 27;
				break;
			case 40 :
				res = 28;
				break;
			case 41 :
				res = 29;
				break;
			case 42 :
				res = 30;
				break;
			case 43 :
				res = 31;
				break;
			case 44 :
				res = 32;
				break;
			case 45 :
				res = 33;
				break;
			case 46 :
				res = 34;
				break;
			case 47 :
				res = 35;
				break;
			case 48 :
				res = 36;
				break;
			case 49 :
				res = 37;
				break;
			case 50 :
				res = 38;
				break;
			case 51 :
				res = 39;
				break;
			case 52 :
				res = 40;
				break;
			case 53 :
				res = 41;
				break;
			case 54 :
				res = 42;
				break;
			case 55 :
				res = 43;
				break;
			case 56 :
				res = 44;
				break;
			case 57 :
				res = 45;
				break;
			case 58 :
				res = 46;
				break;
			case 59 :
				res = 47;
				break;
			case 60 :
				res = 48;
				break;
			case 61 :
				res = 49;
				break;
			case 65 :
				res = 50;
				break;
			default :
				// Every input without a case lands here and gets 5: 1, 62 to 64, 0 and all
				// negative values. No listed input produces 5, so a result of 5 always means the
				// input had no case of its own.
				res = 5;
				break;
		}
		return res;
	}

	//@formatter:off
	private static final String[] stringTable = new String[]{
			// [0]
			decodeString( toCharBuffer("") ),
			// [1]
			decodeString( toCharBuffer("") ),
			// [2]
			decodeString( toCharBuffer("") ),
			// [3]
			decodeString( toCharBuffer("") ),
			// [4]
			decodeString( toCharBuffer("") ),
			// [5]
			decodeString( toCharBuffer("") ),
			// [6]
			decodeString( toCharBuffer("") ),
			// [7]
			decodeString( toCharBuffer("") ),
			// [8]
			decodeString( toCharBuffer("") ),
			// [9]
			decodeString( toCharBuffer("") ),
			// [10]
			decodeString( toCharBuffer("") ),
			// [11]
			decodeString( toCharBuffer("") ),
			// [12]
			decodeString( toCharBuffer("") ),
			// [13]
			decodeString( toCharBuffer("") ),
			// [14]
			decodeString( toCharBuffer("") ),
			// [15]
			decodeString( toCharBuffer("") ),
			// [16]
			decodeString( toCharBuffer("") ),
			// [17]
			decodeString( toCharBuffer("") ),
			// [18]
			decodeString( toCharBuffer("") ),
			// [19]
			decodeString( toCharBuffer("") ),
			// [20]
			decodeString( toCharBuffer("") ),
			// [21]
			decodeString( toCharBuffer("") ),
			// [22]
			decodeString( toCharBuffer("") ),
			// [23]
			decodeString( toCharBuffer("") ),
			// [24]
			decodeString( toCharBuffer("") ),
			// [25]
			decodeString( toCharBuffer("") ),
			// [26]
			decodeString( toCharBuffer("") ),
			// [27]
			decodeString( toCharBuffer("") ),
			// [28]
			decodeString( toCharBuffer("") ),
			// [29]
			decodeString( toCharBuffer("") ),
			// [30]
			decodeString( toCharBuffer("") ),
			// [31]
			decodeString( toCharBuffer("") ),
			// [32]
			decodeString( toCharBuffer("") ),
			// [33]
			decodeString( toCharBuffer("") ),
			// [34]
			decodeString( toCharBuffer("") ),
			// [35]
			decodeString( toCharBuffer("") ),
			// [36]
			decodeString( toCharBuffer("") ),
			// [37]
			decodeString( toCharBuffer("") ),
			// [38]
			decodeString( toCharBuffer("") ),
			// [39]
			decodeString( toCharBuffer("") ),
			// [40]
			decodeString( toCharBuffer("") ),
			// [41]
			decodeString( toCharBuffer("") ),
			// [42]
			decodeString( toCharBuffer("") ),
			// [43]
			decodeString( toCharBuffer("") ),
			// [44]
			decodeString( toCharBuffer("") ),
			// [45]
			decodeString( toCharBuffer("") ),
			// [46]
			decodeString( toCharBuffer("") ),
			// [47]
			decodeString( toCharBuffer("") ),
			// [48]
			decodeString( toCharBuffer("") ),
			// [49]
			decodeString( toCharBuffer("") ),
			// [50]
			decodeString( toCharBuffer("") ),
			// [51]
			decodeString( toCharBuffer("") ),
			// [52]
			decodeString( toCharBuffer("") ),
			// [53]
			decodeString( toCharBuffer("") ),
			// [54]
			decodeString( toCharBuffer("") ),
			// [55]
			decodeString( toCharBuffer("") ),
			// [56]
			decodeString( toCharBuffer("") ),
			// [57]
			decodeString( toCharBuffer("") ),
			// [58]
			decodeString( toCharBuffer("") ),
			// [59]
			decodeString( toCharBuffer("") ),
			// [60]
			decodeString( toCharBuffer("") ),
			// [61]
			decodeString( toCharBuffer("") ),
			// [62]
			decodeString( toCharBuffer("") ),
			// [63]
			decodeString( toCharBuffer("") ),
			// [64]
			decodeString( toCharBuffer("") ),
			// [65]
			decodeString( toCharBuffer("") ),
			// [66]
			decodeString( toCharBuffer("") ),
			// [67]
			decodeString( toCharBuffer("") ),
			// [68]
			decodeString( toCharBuffer("") ),
			// [69]
			decodeString( toCharBuffer("") ),
			// [70]
			decodeString( toCharBuffer("") ),
			// [71]
			decodeString( toCharBuffer("") ),
			// [72]
			decodeString( toCharBuffer("") ),
			// [73]
			decodeString( toCharBuffer("") ),
			// [74]
			decodeString( toCharBuffer("") ),
			// [75]
			decodeString( toCharBuffer("") ),
			// [76]
			decodeString( toCharBuffer("") ),
			// [77]
			decodeString( toCharBuffer("") ),
			// [78]
			decodeString( toCharBuffer("") ),
			// [79]
			decodeString( toCharBuffer("") ),
			// [80]
			decodeString( toCharBuffer("") ),
			// [81]
			decodeString( toCharBuffer("") ),
			// [82]
			decodeString( toCharBuffer("") ),
			// [83]
			decodeString( toCharBuffer("") ),
			// [84]
			decodeString( toCharBuffer("") ),
			// [85]
			decodeString( toCharBuffer("") ),
			// [86]
			decodeString( toCharBuffer("") ),
			// [87]
			decodeString( toCharBuffer("") ),
			// [88]
			decodeString( toCharBuffer("") ),
			// [89]
			decodeString( toCharBuffer("") ),
			// [90]
			decodeString( toCharBuffer("") ),
			// [91]
			decodeString( toCharBuffer("") ),
			// [92]
			decodeString( toCharBuffer("") ),
			// [93]
			decodeString( toCharBuffer("") ),
			// [94]
			decodeString( toCharBuffer("") ),
			// [95]
			decodeString( toCharBuffer("") ),
			// [96]
			decodeString( toCharBuffer("") ),
			// [97]
			decodeString( toCharBuffer("") ),
			// [98]
			decodeString( toCharBuffer("") ),
			// [99]
			decodeString( toCharBuffer("") ),
			// [100]
			decodeString( toCharBuffer("") ),
			// [101]
			decodeString( toCharBuffer("") ),
			// [102]
			decodeString( toCharBuffer("") ),
			// [103]
			decodeString( toCharBuffer("") ),
			// [104]
			decodeString( toCharBuffer("") ),
			// [105]
			decodeString( toCharBuffer("") ),
			// [106]
			decodeString( toCharBuffer("") ),
			// [107]
			decodeString( toCharBuffer("") ),
			// [108]
			decodeString( toCharBuffer("") ),
			// [109]
			decodeString( toCharBuffer("") ),
			// [110]
			decodeString( toCharBuffer("") ),
			// [111]
			decodeString( toCharBuffer("") ),
			// [112]
			decodeString( toCharBuffer("") ),
			// [113]
			decodeString( toCharBuffer("") ),
			// [114]
			decodeString( toCharBuffer("") ),
			// [115]
			decodeString( toCharBuffer("") ),
			// [116]
			decodeString( toCharBuffer("") ),
			// [117]
			decodeString( toCharBuffer("") ),
			// [118]
			decodeString( toCharBuffer("") ),
			// [119]
			decodeString( toCharBuffer("") ),
			// [120]
			decodeString( toCharBuffer("") ),
			// [121]
			decodeString( toCharBuffer("") ),
			// [122]
			decodeString( toCharBuffer("") ),
			// [123]
			decodeString( toCharBuffer("") ),
			// [124]
			decodeString( toCharBuffer("") ),
			// [125]
			decodeString( toCharBuffer("") ),
			// [126]
			decodeString( toCharBuffer("") ),
			// [127]
			decodeString( toCharBuffer("") ),
			// [128]
			decodeString( toCharBuffer("") ),
			// [129]
			decodeString( toCharBuffer("") ),
			// [130]
			decodeString( toCharBuffer("") ),
			// [131]
			decodeString( toCharBuffer("") ),
			// [132]
			decodeString( toCharBuffer("") ),
			// [133]
			decodeString( toCharBuffer("") ),
			// [134]
			decodeString( toCharBuffer("") ),
			// [135]
			decodeString( toCharBuffer("") ),
			// [136]
			decodeString( toCharBuffer("") ),
			// [137]
			decodeString( toCharBuffer("") ),
			// [138]
			decodeString( toCharBuffer("") ),
			// [139]
			decodeString( toCharBuffer("") ),
			// [140]
			decodeString( toCharBuffer("") ),
			// [141]
			decodeString( toCharBuffer("") ),
			// [142]
			decodeString( toCharBuffer("") ),
			// [143]
			decodeString( toCharBuffer("") ),
			// [144]
			decodeString( toCharBuffer("") ),
			// [145]
			decodeString( toCharBuffer("") ),
			// [146]
			decodeString( toCharBuffer("") ),
			// [147]
			decodeString( toCharBuffer("") ),
			// [148]
			decodeString( toCharBuffer("") ),
			// [149]
			decodeString( toCharBuffer("") ),
			// [150]
			decodeString( toCharBuffer("") ),
			// [151]
			decodeString( toCharBuffer("") ),
			// [152]
			decodeString( toCharBuffer("") ),
			// [153]
			decodeString( toCharBuffer("") ),
			// [154]
			decodeString( toCharBuffer("") ),
			// [155]
			decodeString( toCharBuffer("") ),
			// [156]
			decodeString( toCharBuffer("") ),
			// [157]
			decodeString( toCharBuffer("") ),
			// [158]
			decodeString( toCharBuffer("") ),
	};
	//@formatter:on

	// Déchiffre une chaîne de la table par un XOR avec une clé cyclique de 5 valeurs
	private static String decodeString( char[] t ) {
		// Changes the caller's array in place, XORing each character with the key chosen by its
		// position modulo 5. For example, the character at position 7 uses the key for 7 % 5 = 2,
		// which is 78. Because XOR undoes itself, applying the same pass twice gives back the
		// starting characters.
		int length = t.length;
		for ( int j = 0 ; length > j ; j++ ) {
			int key, decoded = 0;
			switch ( j % 5 ) {
				case 0 :
					key = 77;
					break;
				case 1 :
					key = 27;
					break;
				case 2 :
					key = 78;
					break;
				case 3 :
					key = 59;
					break;
				default :
					key = 64;
					break;
			}
			decoded = t[j] ^ key;
			t[j] = (char)decoded;
		}
		// intern() makes equal table strings share one instance. The lookups in this class use
		// equals and equalsIgnoreCase, so they do not depend on that sharing.
		return new String( t ).intern();
	}

	/**
	 * Produces the char array that decodeString then changes in place. String.toCharArray always
	 * returns a fresh array, so the source literal is never altered.
	 */
	private static char[] toCharBuffer( String s ) {
		char[] c = s.toCharArray();
		// For a single-character literal, the one character is XORed with 0x40 here and then with
		// the position-0 key 77 in decodeString. Its overall change is therefore an XOR with 0x40
		// ^ 77 = 13.
		if ( c.length < 2 ) {
			c[0] = (char)( c[0] ^ 0x40 );
		}
		return c;
	}

}
