package fr.pcsoft.wdjava.core.debug;

import android.util.Log;

/**
 * Traces de mise au point : assertions de debug (journalisées, sans exception) et erreurs.
 */
public final class DebugLog {

	private static final String TAG = "WDDebug";

	private DebugLog() {
	}

	/**
	 * Assertion de debug : journalise le message si la condition est fausse.
	 */
	public static void check(boolean condition, String message) {
		// A true condition logs nothing; execution goes on either way.
		if (!condition) {
			check(message);
		}
	}

	/**
	 * Assertion de debug échouée : journalise le message.
	 */
	public static void check(String message) {
		// Logged as a warning under the tag WDDebug, prefixed "Assertion: ".
		Log.w(TAG, "Assertion: " + message);
	}

	/**
	 * Journalise une exception.
	 */
	public static void logException(String tag, Throwable e) {
		// String.valueOf makes a null message log as "null".
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}

	/**
	 * Journalise une erreur.
	 */
	public static void error(String tag, Throwable e) {
		// Logged exactly as logException does.
		logException(tag, e);
	}
}
