/*
 * Holds the text of a scanned barcode and returns it as a new WDChaineA for the content property.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;

/** A scanned barcode: its content ("" when nothing was scanned). */
public class WDCodeBarres extends WDObjet
{
	private String m_sContenu;

	public WDCodeBarres()
	{
		this("");
	}

	public WDCodeBarres(String contenu)
	{
		// A null content is stored as the empty string, so getProp never wraps null.
		m_sContenu = contenu == null ? "" : contenu;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		return propriete == EWDPropriete.PROP_CONTENU ? new WDChaineA(m_sContenu) : super.getProp(propriete);
	}
}
