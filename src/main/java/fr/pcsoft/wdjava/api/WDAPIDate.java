package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import java.time.LocalDateTime;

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
		LocalDateTime dh = valeur.getDateHeure();
		// Replace is case-sensitive, so "MM" (month) and "mm" (minutes) stay apart. CCC is getNano
		// / 1,000,000, so 123456789 ns gives 123.
		return new WDChaineA(masque.replace("YYYY", String.format("%04d", dh.getYear())).replace("MM", String.format("%02d", dh.getMonthValue()))
				.replace("DD", String.format("%02d", dh.getDayOfMonth())).replace("HH", String.format("%02d", dh.getHour()))
				.replace("mm", String.format("%02d", dh.getMinute())).replace("SS", String.format("%02d", dh.getSecond()))
				.replace("CCC", String.format("%03d", dh.getNano() / 1000000)));
	}
}
