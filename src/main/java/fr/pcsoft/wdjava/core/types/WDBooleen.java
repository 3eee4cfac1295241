package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/** A boolean, as the runtime's functions return it; it reads as 1 or 0. */
public class WDBooleen extends WDObjet
{
	private boolean m_bValeur;

	public WDBooleen(boolean valeur)
	{
		m_bValeur = valeur;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Any value converts through getBoolean: "", "0" and "false" give false.
		m_bValeur = valeur.getBoolean();
	}

	@Override
	public boolean getBoolean()
	{
		return m_bValeur;
	}

	@Override
	public double getDouble()
	{
		return m_bValeur ? 1 : 0;
	}

	@Override
	public boolean isNumerique()
	{
		// Numeric, so opEgal with a WDEntier compares values: true equals 1.
		return true;
	}

	@Override
	public String getString()
	{
		return m_bValeur ? "1" : "0";
	}
}
