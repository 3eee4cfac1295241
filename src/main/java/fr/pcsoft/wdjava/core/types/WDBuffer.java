/*
 * Holds raw bytes and converts to and from text through ISO-8859-1, so each byte is one char and
 * round-trips unchanged.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/** Raw bytes. Assigned text is stored as its bytes. */
public class WDBuffer extends WDObjet
{
	private byte[] m_tabDonnees;

	public WDBuffer()
	{
		this(new byte[0]);
	}

	public WDBuffer(byte[] donnees)
	{
		// The array is kept as given, not copied.
		m_tabDonnees = donnees;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Assigned text becomes its ISO-8859-1 bytes, so any char above 255 turns into '?'.
		m_tabDonnees = valeur.getDonneesBinaires();
	}

	@Override
	public byte[] getDonneesBinaires()
	{
		return m_tabDonnees;
	}

	@Override
	public String getString()
	{
		return new String(m_tabDonnees, java.nio.charset.StandardCharsets.ISO_8859_1);
	}
}
