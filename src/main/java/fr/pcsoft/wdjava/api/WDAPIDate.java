package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Date and time functions. */
public class WDAPIDate
{
	public static WDObjet dateHeureSys()
	{
		return new WDDateHeure(LocalDateTime.now());
	}

	/**
	 * Writes a date and time with a mask: YYYY year, MM month, DD day, HH hour, mm minutes, SS
	 * seconds, CCC milliseconds.
	 */
	public static WDObjet dateVersChaine(WDObjet dateHeure, String masque)
	{
		WDDateHeure valeur = new WDDateHeure();
		valeur.setValeur(dateHeure);
		String motif = "'" + masque.replace("'", "''") + "'";
		String[][] tabCorrespondance = { { "YYYY", "yyyy" }, { "MM", "MM" }, { "DD", "dd" }, { "HH", "HH" }, { "mm", "mm" }, { "SS", "ss" }, { "CCC", "SSS" } };
		for (String[] correspondance : tabCorrespondance)
		{
			motif = motif.replace(correspondance[0], "'" + correspondance[1] + "'");
		}
		return new WDChaineA(valeur.getDateHeure().format(DateTimeFormatter.ofPattern(motif)));
	}
}
