/*
 * Holds a LocalDateTime that stays null until it is set, and converts to and from text through one
 * 17-digit pattern; a null value reads as empty text.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** A date and time; it reads as text in the runtime's form YYYYMMDDHHMMSSCCC. */
public class WDDateHeure extends WDObjet
{
	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS");

	private LocalDateTime m_dateHeure;

	public WDDateHeure()
	{
	}

	public WDDateHeure(LocalDateTime dateHeure)
	{
		m_dateHeure = dateHeure;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Another WDDateHeure passes its value directly. Any other value is parsed from its text:
		// year, month, day, hour, minute, second, milliseconds. Text that does not match,
		// including "", throws DateTimeParseException.
		m_dateHeure = valeur instanceof WDDateHeure ? ((WDDateHeure) valeur).m_dateHeure : LocalDateTime.parse(valeur.getString(), FORMAT);
	}

	public LocalDateTime getDateHeure()
	{
		return m_dateHeure;
	}

	@Override
	public String getString()
	{
		return m_dateHeure == null ? "" : m_dateHeure.format(FORMAT);
	}
}
