/*
 * Exception that keeps the ErrorContext it was raised in, next to the message stored by
 * DetailedException. The message comes from the caller or, when empty, from a MessageBundle lookup
 * keyed by a static string built once at class load through prepareKey and then decryptString.
 */
package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.core.annotations.ErrorContext;
import fr.pcsoft.wdjava.core.collection.StringUtils;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;

/**
 * <p>
 * {@link Exception} contenant la référence de son contexte.<br/>
 * </p>
 */
public class ContextualException extends DetailedException {
	
	private static final String defaultMessage=decryptString(prepareKey(""));

	private ErrorContext source;

	public ContextualException(ErrorContext p_context) {
		this("", p_context);
	}

	/**
	 * @param p_message message, remplacé par le message par défaut s'il est vide
	 * @param p_context contexte
	 */
	public ContextualException(String p_message, ErrorContext p_context) {
		// Both constructors reach this check, so an empty or absent message from either one is
		// replaced by the bundle text for defaultMessage.
		super(StringUtils.isEmpty(p_message) ? MessageBundle
				.getMessage(defaultMessage) : p_message);
		source = p_context;
	}

	/**
	 * @return the source
	 */
	public final ErrorContext getSource() {
		return source;
	}

    /**
     * Each char is XORed in place with a value picked by its position modulo 5, so positions 2 and
     * 4 use the same value; the result is interned.
     */
    private static String decryptString(char[] encryptedString) {
		char[] xorString = encryptedString;
		int xorEnd = xorString.length;
		for (int i = 0; xorEnd > i; i++) {
			int xorValue;
			switch (i % 5) {
			case 0: {
				xorValue = '\015';
				break;
			}
			case 1: {
				xorValue = 0x1b;
				break;
			}
			case 2: {
				xorValue = '$';
				break;
			}
			case 3: {
				xorValue = '\003';
				break;
			}
			default: {
				xorValue = '$';
				break;
			}
			}
			xorString[i] = (char) (xorValue ^ xorString[i]);
		}
		return new String(xorString).intern();
	}

	private static char[] prepareKey(String keyChar) {
		char[] keyCharArray = keyChar.toCharArray();
		if (keyCharArray.length < 2) {
			keyCharArray[0] = (char) (keyCharArray[0] ^ '$');
		}
		return keyCharArray;
	}
}
