package fr.pcsoft.wdjava.action;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;

/** Predefined actions run from code. */
public class WDActionPredefinie
{
	public static final int OUVRIR_FENETRE = 3;

	/** Action 3 opens the window registered under the name given as first parameter. */
	public static void executeActionPredefinie(int action, WDObjet[] tabParametres)
	{
		// Any other action number does nothing; the window name is read from the first parameter
		// only.
		if (action == OUVRIR_FENETRE)
		{
			WDProjet.getInstance().getFenetre(tabParametres[0].getString()).ouvreFille();
		}
	}
}
