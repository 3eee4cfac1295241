/*
 * Stores text that is never null: the constructor and the string setter turn null into "", and
 * assigning any value keeps its getString reading.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/** A string. Assigning any value stores its text. */
public class WDChaineA extends WDObjet
{
	protected String m_sValeur;

	public WDChaineA()
	{
		this("");
	}

	public WDChaineA(String valeur)
	{
		m_sValeur = valeur == null ? "" : valeur;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// A number is kept as its text, e.g. WDReel 2.50 stores "2.5".
		m_sValeur = valeur.getString();
	}

	@Override
	public void setValeur(String valeur)
	{
		m_sValeur = valeur == null ? "" : valeur;
	}

	@Override
	public String getString()
	{
		return m_sValeur;
	}
}
