/*
 * Holds one tag block found in query text: its inner content, its start offset and length in that
 * text, and an attribute that starts as a class-wide default. Each static constant is built once,
 * at class initialisation, by passing it through toXorChars and then decodeChars.
 */
package fr.pcsoft.wdjava.database.hf.queries.marker;

final class TagMatch {
    static final String unusedTextH;
    static final String unusedTextC;
    static final String defaultAttribute;
    static final String unusedTextF;
    static final String unusedTextI;

	String content;
	int startIndex;
	int length;
	String attribute;
	
	TagMatch() {
		super();
		content = "";
		startIndex = 0;
		length = 0;
		attribute = defaultAttribute;
	}


	/**
	 * XORs each char in place with a key chosen by index modulo 5 (index 6 uses 62) and returns
	 * the interned string, so equal results share one instance.
	 */
	private static String decodeChars(char[] chars) {
		int count = chars.length;
		for (int i = 0; count > i; i++) {
			char value = chars[i];
			final char key;
			switch (i % 5) {
			case 0:
				key = 41;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 95;
				break;
			case 3:
				key = 40;
				break;
			default:
				key = 73;
				break;
			}
			chars[i] = (char) (value ^ key);
		}
		return new String(chars).intern();
	}
	private static char[] toXorChars(final String value) {
		final char[] result = value.toCharArray();
		if (result.length < 2) {
			result[0] = (char) (result[0] ^ 'I');
		}
		return result;
	}


	static {
		unusedTextH = decodeChars(toXorChars(""));
		unusedTextC = decodeChars(toXorChars(""));
		defaultAttribute = decodeChars(toXorChars(""));
		unusedTextF = decodeChars(toXorChars(""));
		unusedTextI = decodeChars(toXorChars(""));
	}
	
}
