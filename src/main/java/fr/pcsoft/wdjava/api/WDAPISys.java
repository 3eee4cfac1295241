/*
 * Reads two device facts from the Android platform and returns each as runtime text.
 */
package fr.pcsoft.wdjava.api;

import android.os.Environment;
import android.provider.Settings;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDChaineA;

/** System functions. */
public class WDAPISys
{
	/** The device's Android id. */
	public static WDObjet sysIdentifiant()
	{
		// A null id from the settings provider becomes empty text, since the WDChaineA constructor
		// maps null to "".
		return new WDChaineA(Settings.Secure.getString(WDAppManager.getContexte().getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/** The external storage folder. */
	public static WDObjet sysRepCarteStockage()
	{
		return new WDChaineA(Environment.getExternalStorageDirectory().getPath());
	}
}
