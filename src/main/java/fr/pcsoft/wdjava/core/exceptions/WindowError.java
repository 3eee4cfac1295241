package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.ui.UiComponent;

import java.io.PrintStream;
import java.io.PrintWriter;

public class WindowError extends Error {

	private static final String[] messages=new String[] {
		decryptString(prepareKey("")), 
		decryptString(prepareKey(""))};

	private UiComponent window = null;

	public WindowError(UiComponent p_window) {
		super();
		window = p_window;
	}

	/**
	 * @return the window
	 */
	public final UiComponent getWindow() {
		return window;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return messages[1];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Throwable#printStackTrace()
	 */
	@Override
	public void printStackTrace() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Throwable#printStackTrace(java.io.PrintStream)
	 */
	@Override
	public void printStackTrace(PrintStream s) {
		s.println(messages[0]);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Throwable#printStackTrace(java.io.PrintWriter)
	 */
	@Override
	public void printStackTrace(PrintWriter s) {

	}

	/**
	 * Routine de décryptage des chaines
	 * @param encryptedString chaine
	 * @return chaine decryptee
	 */
    private static String decryptString(char[] encryptedString) {
		char[] xorString = encryptedString;
		int xorEnd = xorString.length;
		for (int i = 0; xorEnd > i; i++) {
			int xorValue;
			switch (i % 5) {
			case 0: {
				xorValue = 39;
				break;
			}
			case 1: {
				xorValue = 66;
				break;
			}
			case 2: {
				xorValue = 23;
				break;
			}
			case 3: {
				xorValue = 121;
				break;
			}
			default: {
				xorValue = 'I';
				break;
			}
			}
			xorString[i] = (char) (xorValue ^ xorString[i]);
		}
		return new String(xorString).intern();
	}

    /**
     * Conversion de la chaine chiffree en tableau
     * @param keyChar chaine chiffree
     * @return chaine chiffree dans un tableau
     */
	private static char[] prepareKey(String keyChar) {
		char[] keyCharArray = keyChar.toCharArray();
		if (keyCharArray.length < 2) {
			keyCharArray[0] = (char) (keyCharArray[0] ^ 'I');
		}
		return keyCharArray;
	}
}
