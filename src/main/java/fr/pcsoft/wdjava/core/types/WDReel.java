/*
 * Holds a double that reads as itself for numbers and as non-zero for true; its text is a plain
 * decimal form.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/** A real number; it reads as text without trailing zeros. */
public class WDReel extends WDObjet
{
	private double m_dValeur;

	public WDReel()
	{
	}

	public WDReel(double valeur)
	{
		m_dValeur = valeur;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		m_dValeur = valeur.getDouble();
	}

	@Override
	public double getDouble()
	{
		return m_dValeur;
	}

	@Override
	public boolean getBoolean()
	{
		return m_dValeur != 0;
	}

	@Override
	public boolean isNumerique()
	{
		return true;
	}

	@Override
	public String getString()
	{
		// The exact binary 0.1 (0.1000000000000000055…) rounds to 16 digits, and stripping the
		// zeros gives "0.1"; 1e20 reads "100000000000000000000". NaN or infinity throws.
		return new java.math.BigDecimal(m_dValeur).round(java.math.MathContext.DECIMAL64).stripTrailingZeros().toPlainString();
	}
}
