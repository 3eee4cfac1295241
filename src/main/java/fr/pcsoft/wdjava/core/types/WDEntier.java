/*
 * Holds an int that reads as itself for numbers, as non-zero for true, and as decimal digits for
 * text.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/** An integer. */
public class WDEntier extends WDObjet
{
	private int m_nValeur;

	public WDEntier()
	{
	}

	public WDEntier(int valeur)
	{
		m_nValeur = valeur;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// getInt truncates toward zero, so a WDReel 2.9 gives 2, -2.9 gives -2, and the text "3.7"
		// gives 3; values out of int range saturate.
		m_nValeur = valeur.getInt();
	}

	@Override
	public int getInt()
	{
		return m_nValeur;
	}

	@Override
	public double getDouble()
	{
		return m_nValeur;
	}

	@Override
	public boolean getBoolean()
	{
		return m_nValeur != 0;
	}

	@Override
	public boolean isNumerique()
	{
		return true;
	}

	@Override
	public String getString()
	{
		return Integer.toString(m_nValeur);
	}
}
