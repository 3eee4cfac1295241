package fr.pcsoft.wdjava.api;

import android.app.Activity;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/** Window functions (event thread). */
public class WDAPIFenetre
{
	/** Opens the window above the one in front; returns once it is shown. */
	public static void ouvreFille(WDFenetre fenetre)
	{
		fenetre.ouvreFille();
	}

	/** Closes the window in front. */
	public static void ferme()
	{
		// Taken before switching threads, so the window that was in front at the call is the one
		// finished.
		Activity activite = WDAppManager.getActiviteEnCours();
		WDAppManager.executerSurThreadUI(activite::finish);
	}

	/** Closes the window if it is open. */
	public static void ferme(WDFenetre fenetre)
	{
		fenetre.ferme();
	}
}
