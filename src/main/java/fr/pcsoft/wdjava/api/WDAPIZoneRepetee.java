package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepeteeFichierEnMemoire;

/** Looper functions. */
public class WDAPIZoneRepetee
{
	/** Shows the loop's rows again from its file; every mode rereads the whole file. */
	public static void zoneRepeteeAffiche(WDZoneRepeteeFichierEnMemoire zone, WDObjet mode)
	{
		// The mode is never read, so any value, null included, gives the same result.
		zone.remplir();
	}
}
