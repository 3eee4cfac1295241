package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier;

/** State variables of the SQL functions. */
public class WDAPISQL
{
	/** True when the last sqlPremier/sqlSuivant went past the last row. */
	public static WDObjet EnDehors = new WDBooleen(true);

	/** Error code of the last operation: 0 when it succeeded. */
	public static WDObjet Erreur = new WDEntier();

	/**
	 * Message of the last operation, set together with Erreur by the web-service functions.
	 */
	public static WDObjet MesErreur = new WDChaineA();
}
