/*
 * Base for drawable loads that can be retried. Each task takes its own copy of the default
 * options, and runOnce forces sampling on them before each attempt. execute runs the task, then
 * returns the loaded Drawable, or null after logging a failure. Subclasses supply the cache key.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.collection.MemoryRetryTask;

/**
 * Classe de controle de chargement d'un Drawable
 *
 */
public abstract class DrawableLoadTask extends MemoryRetryTask<Drawable> {
	/**
	 * Decoded once when the class loads, and used only as the log label in execute.
	 */
	private static final String tag = decode( toChars( "" ) );

	/**
	 * XORs each char by position modulo 5 with 107, 13, 50, 29 or 24. For example, index 3 is
	 * XORed with 29. The result is interned.
	 */
	private static String decode( char[] chars ) {
		int len = chars.length;
		for( int i = 0; len > i; i++ ) {
			char c = chars[i];
			switch( i % 5 ) {
				case 0:
					c ^= 107;
					break;
				case 1:
					c ^= 13;
					break;
				case 2:
					c ^= 50;
					break;
				case 3:
					c ^= 29;
					break;
				case 4:
				default:
					c ^= 24;
					break;
			}
			chars[i] = c;
		}

		return new String( chars ).intern();
	}

	private static char[] toChars( String s ) {
		char[] chars = s.toCharArray();
		if( chars.length < 2 ) {
			chars[0] ^= 24;
		}
		return chars;
	}

	/**
	 * A separate copy per task, so one task's sampling settings don't reach other loads.
	 */
	protected BitmapOptions options;

	public DrawableLoadTask() {
		options = BitmapLoader.obtainOptions();
	}

	@Override
	protected void runOnce() {
		// Set before every attempt, ahead of the inherited run logic.
		BitmapOptions.setSamplingForced( options, true );
		super.runOnce();
	}

	public abstract String getCacheKey();

	/**
	 * Final, so subclasses can't change it. Any exception from run or getResult is logged, and
	 * null is returned.
	 */
	public final Drawable execute() {
		Drawable result = null;
		try {
			// Il faut recupérer l'image
			run();
			// On récupère le Drawable chargé
			result = getResult();
		}
		catch( Exception e ) {
			DebugLog.logError( tag, e );
		}
		return result;
	}

}
