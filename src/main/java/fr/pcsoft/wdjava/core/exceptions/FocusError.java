package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.UiComponent;
import fr.pcsoft.wdjava.ui.display.UiDispatcher;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Les {@link FocusError} portent le composant visuel devant récupérer le
 * focus. Selon l'état du contexte d'appel, la prise de focus est immédiate ou
 * différée.
 */
public class FocusError extends Error {
	
	private static final String[] messages=new String[] {
		decryptString(prepareKey("")), 
		decryptString(prepareKey(""))};

	private UiComponent focusTarget = null;

	/**
	 * @param p_focusTarget composant devant prendre le focus
	 */
	public FocusError(UiComponent p_focusTarget) {
		super();
		focusTarget = p_focusTarget;
	}

	/**
	 * Prendre le focus
	 */
	public void requestFocus() {
		if (focusTarget != null) {
			// Prise de focus différée selon l'état du contexte d'appel
			if (WDAppelContexte.getContexte().hasState(16, focusTarget)
					|| WDAppelContexte.getContexte().hasState(16, focusTarget)) {
				UiDispatcher.dispatch(new FocusTask(this, focusTarget));
			} else {
				focusTarget.prendreFocus();
			}
		}
	}

	/**
	 * Supprimer la cible de notre action
	 */
	public void clearTarget() {
		focusTarget = null;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return messages[1];
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Throwable#printStackTrace()
	 */
	@Override
	public void printStackTrace() {
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Throwable#printStackTrace(java.io.PrintStream)
	 */
	@Override
	public void printStackTrace(PrintStream s) {
		s.println(messages[0]);
	}

	/*
	 * (non-Javadoc)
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
				xorValue = 'F';
				break;
			}
			case 1: {
				xorValue = 9;
				break;
			}
			case 2: {
				xorValue = 'L';
				break;
			}
			case 3: {
				xorValue = ':';
				break;
			}
			default: {
				xorValue = 'g';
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
			keyCharArray[0] = (char) (keyCharArray[0] ^ 'g');
		}
		return keyCharArray;
	}
}
