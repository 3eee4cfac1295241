package fr.pcsoft.wdjava.api;

import android.os.Build;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;

/** Functions of the virtual machine: run mode, variables, the last error. */
public class WDAPIVM
{
	/**
	 * Shared by every thread: it holds whichever failure was recorded last, and is empty until one
	 * is.
	 */
	private static String ms_sDerniereErreur = "";

	/** The PC simulator: this runtime runs on Android only. */
	public static WDObjet enModeSimulateurAndroid()
	{
		return new WDBooleen(false);
	}

	/**
	 * True when the build fingerprint or hardware name matches an emulator image ("goldfish",
	 * "ranchu"); a device reporting such names also counts.
	 */
	public static WDObjet enModeEmulateurAndroid()
	{
		return new WDBooleen(Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE));
	}

	/** Gives the variable back its initial value. */
	public static void variableRAZ(WDObjet variable)
	{
		variable.setValeur(WDObjet.NULL);
	}

	/** Kept by a runtime function that fails, for erreurInfo. */
	public static void setErreur(String message)
	{
		// Null is stored as empty text, so erreurInfo always has a string to give.
		ms_sDerniereErreur = message == null ? "" : message;
	}

	public static WDObjet erreurInfo()
	{
		return new WDChaineA(ms_sDerniereErreur);
	}

	/**
	 * The information code is not read: every code gives the whole message.
	 */
	public static WDObjet erreurInfo(int information)
	{
		return erreurInfo();
	}

	/** Lets the other threads run; a negative value only yields. */
	public static void multitache(int centiemes)
	{
		// Zero also only yields.
		if (centiemes > 0)
		{
			// 10L makes the product a long, so large values don't overflow int: 150 hundredths
			// sleep 1500 ms.
			android.os.SystemClock.sleep(centiemes * 10L);
		}
		else
		{
			Thread.yield();
		}
	}
}
