package fr.pcsoft.wdjava.api;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.media.WDCodeBarres;

/** Barcode functions: a scanner app started for a result. */
public class WDAPICodeBarres
{
	/** Scans a barcode and waits for it (off the main thread); cancelled: an empty content. */
	public static WDObjet cbCapture()
	{
		try
		{
			// Blocks until the scanner app returns; a null result means the scan was cancelled.
			Intent resultat = WDAppManager.lancerActivitePourResultat(new Intent("com.google.zxing.client.android.SCAN"));
			return new WDInstance(new WDCodeBarres(resultat == null ? "" : resultat.getStringExtra("SCAN_RESULT")));
		}
		catch (ActivityNotFoundException e)
		{
			WDAPIVM.setErreur("No barcode scanner: " + e.getMessage());
			// With no scanner app, the barcode is empty and the error is set.
			return new WDInstance(new WDCodeBarres());
		}
	}
}
