/*
 * Exception tied to a WDObjet whose text is not fixed at construction, since the constructor
 * passes an empty message, but built on demand by buildMessage from an error code. A static table
 * of strings, each built once at class load through prepareKey and then decryptString, supplies
 * the MessageBundle format keys and text keys that buildMessage picks by index. Codes from 1000 to
 * 1999 get specific wording when the object is an APCode object; every other code gets a generic
 * format that includes the code encoded by Base64Codec.
 */
package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.ui.UiComponent;

public class ObjectException extends DetailedException {
	
	/**
	 * Entries are read only by fixed index in buildMessage, so reordering them changes which text
	 * each error code gets.
	 */
	private static final String[] messages=new String[] {
		decryptString(prepareKey("")), 
		decryptString(prepareKey("")), 
		decryptString(prepareKey("")), 
		decryptString(prepareKey("")), 
		decryptString(prepareKey("")), 
		decryptString(prepareKey("")), 
		decryptString(prepareKey("")), 
		decryptString(prepareKey("")), decryptString(prepareKey("")), 
		decryptString(prepareKey("")), 
		decryptString(prepareKey("")), decryptString(prepareKey("")), 
		decryptString(prepareKey("")), decryptString(prepareKey("")), 
		decryptString(prepareKey("")), 
		decryptString(prepareKey("")), 
		decryptString(prepareKey("")), 
		decryptString(prepareKey("")), 
		decryptString(prepareKey("")), 
		decryptString(prepareKey(""))};
	
	private WDObjet object = null;

	public ObjectException(WDObjet p_object) {
		super("");
		object = p_object;
	}

	/**
	 * With no object held, the debug assertion reports it and an empty message is returned.
	 */
	public String buildMessage(int p_errorCode) {
		DebugLog.assertTrue(object != null, messages[2]);
		String msgErreur;
		if (object == null) {
			msgErreur = "";
		} else if (p_errorCode >= 1000 && p_errorCode < 2000) {
			// Objects that are not APCode objects get a type-based message whatever the code is,
			// so 1005 also takes this branch for them.
			if (!object.isObjetAPCode()) {
				msgErreur = MessageBundle.format(messages[16],
						object.getNomType(), 
						MessageBundle.getText(messages[18] ));
			} else {
				switch (p_errorCode) {

				case 1000:
					msgErreur = MessageBundle.format(messages[9], object.getString());
					break;

				// Every case except 1000 casts the object to UiComponent to read its name, so
				// these codes need a UiComponent object.
				case 1005:
					msgErreur = MessageBundle.format(messages[1], ((UiComponent) object)
							._getNom());
					break;

				case 1008:
					msgErreur = MessageBundle.format(messages[6], ((UiComponent) object)
							._getNom());
					break;

				case 1001:
					msgErreur = MessageBundle.format(messages[12], ((UiComponent) object)
							._getNom(),
							MessageBundle.getText(messages[7]));
					break;

				case 1010:
					msgErreur = MessageBundle.format(messages[12], ((UiComponent) object)
							._getNom(),
							MessageBundle.getText(messages[11]));
					break;

				case 1012:
					msgErreur = MessageBundle.format(messages[12], ((UiComponent) object)
							._getNom(),
							MessageBundle.getText(messages[0]));
					break;

				case 1007:
					msgErreur = MessageBundle.format(messages[12], ((UiComponent) object)
							._getNom(),
							MessageBundle.getText(messages[4]));
					break;

				case 1017:
					msgErreur = MessageBundle.format(messages[15], ((UiComponent) object)
							._getNom(),
							MessageBundle.getText(messages[17]));
					break;

				case 1016:
					msgErreur = MessageBundle.format(messages[3], ((UiComponent) object)
							._getNom(),
							object.getNomType());
					break;
					
				case 1011:
				case 1019:
				case 1020:
					msgErreur = MessageBundle.format(messages[8], ((UiComponent) object)
							._getNom(),
							object.getNomType());
					break;

				case 1014:
					msgErreur = MessageBundle.format(messages[5], ((UiComponent) object)
							._getNom(),
							object.getNomType());
					break;
					
				case 1018:
					msgErreur = MessageBundle.format(messages[19], ((UiComponent) object)
							._getNom(),
							object.getNomType());
					break;

				case 1004:
					msgErreur = MessageBundle.format(messages[10], ((UiComponent) object)
							._getNom())
							+ "\n"
							+ MessageBundle.format(messages[14], object.getNomType());
					break;
					
				case 1015:
					msgErreur = MessageBundle.format(messages[13], ((UiComponent) object)
							._getNom(),
							object.getNomType());
					break;

				// Codes in range but not listed, such as 1003, reuse the format of 1001 with the
				// encoded code in place of a text key.
				default:
					msgErreur = MessageBundle.format(messages[12], ((UiComponent) object)
							._getNom(),
							Base64Codec.encode(p_errorCode));
					break;
				}
			}
		} else {
			// Codes outside 1000 to 1999, such as 2000 or a negative code, use the same format as
			// the non-APCode branch, with the encoded code in place of the text key.
			msgErreur = MessageBundle.format(messages[16], object
					.getNomType(),
					Base64Codec.encode(p_errorCode));
		}
		return msgErreur;
	}

    /**
     * Same XOR scheme as ContextualException, with its own five values cycled by position and the
     * array changed in place.
     */
    private static String decryptString(char[] encryptedString) {
		char[] xorString = encryptedString;
		int xorEnd = xorString.length;
		for (int i = 0; xorEnd > i; i++) {
			int xorValue;
			switch (i % 5) {
			case 0: {
				xorValue = '^';
				break;
			}
			case 1: {
				xorValue = 'i';
				break;
			}
			case 2: {
				xorValue = 'S';
				break;
			}
			case 3: {
				xorValue = 'G';
				break;
			}
			default: {
				xorValue = '|';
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
			keyCharArray[0] = (char) (keyCharArray[0] ^ '|');
		}
		return keyCharArray;
	}
}
