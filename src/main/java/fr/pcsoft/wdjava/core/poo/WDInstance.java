package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A variable holding an object (a position, a barcode, an image). Assigning another instance
 * makes this one refer to its object; properties are read from the object.
 */
public class WDInstance extends WDObjet
{
	private WDObjet m_objet;

	public WDInstance(WDObjet objet)
	{
		m_objet = objet;
	}

	public WDObjet getObjet()
	{
		return m_objet;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		if (valeur instanceof WDInstance)
		{
			// Both instances then share one object: a change made through either shows in both.
			m_objet = ((WDInstance) valeur).m_objet;
		}
		else
		{
			// Other values are assigned to the held object, whose type decides the conversion; a
			// null object throws here.
			m_objet.setValeur(valeur);
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		return m_objet.getProp(propriete);
	}

	@Override
	public String getString()
	{
		return m_objet.getString();
	}

	@Override
	public byte[] getDonneesBinaires()
	{
		return m_objet.getDonneesBinaires();
	}
}
