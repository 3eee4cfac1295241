package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.h;

/**
 * Base of every value. A value reads itself as text, number or boolean; comparisons and
 * concatenation follow from those readings, so subtypes only say what they hold.
 */
public class WDObjet
{
	/** The null value: empty text, zero, false. */
	public static final WDObjet NULL = new WDObjet();

	/**
	 * Assignment fails unless the type overrides it.
	 */
	public void setValeur(WDObjet valeur)
	{
		throw new UnsupportedOperationException("Affectation impossible : " + getClass().getSimpleName());
	}

	/**
	 * Text is wrapped in a WDChaineA so every type converts it the way it converts any value.
	 */
	public void setValeur(String valeur)
	{
		setValeur(new fr.pcsoft.wdjava.core.types.WDChaineA(valeur));
	}

	public String getString()
	{
		return "";
	}

	/** A number read from the text; text that is not a number reads as 0. */
	public double getDouble()
	{
		try
		{
			// Spaces around the number are ignored: " 12 " reads as 12, "1,5" as 0.
			return Double.parseDouble(getString().trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public int getInt()
	{
		// The cast truncates toward zero: 2.9 gives 2, -2.9 gives -2.
		return (int) getDouble();
	}

	/** Text is true when it is neither empty nor "0"; numbers when not 0. */
	public boolean getBoolean()
	{
		String s = getString();
		// "false" in any case also reads as false; "0.0" reads as true.
		return !s.isEmpty() && !s.equals("0") && !s.equalsIgnoreCase("false");
	}

	/** True when the value is a number rather than text. */
	public boolean isNumerique()
	{
		return false;
	}

	/** The bytes of the value: the text's, for anything but a buffer. */
	public byte[] getDonneesBinaires()
	{
		return getString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	public WDObjet getProp(EWDPropriete propriete)
	{
		throw new UnsupportedOperationException("Propriété " + propriete + " inconnue pour " + getClass().getSimpleName());
	}

	public boolean opEgal(boolean b)
	{
		return getBoolean() == b;
	}

	public boolean opEgal(int n)
	{
		// Compares as numbers even for text: "abc" equals 0.
		return getDouble() == n;
	}

	public boolean opEgal(String s)
	{
		return getString().equals(s);
	}

	public boolean opEgal(WDObjet o)
	{
		// Only two numbers compare by value (WDEntier 1 equals WDReel 1.0); otherwise texts are
		// compared, so 1 differs from "1.0".
		if (isNumerique() && o.isNumerique())
		{
			return getDouble() == o.getDouble();
		}
		return getString().equals(o.getString());
	}

	public boolean opDiff(int n)
	{
		return !opEgal(n);
	}

	public boolean opDiff(String s)
	{
		return !opEgal(s);
	}

	/** Concatenation: the text of this value followed by the text of the other. */
	public h opPlus(WDObjet o)
	{
		// Always text, even for two numbers: 1 + 2 gives "12".
		return new h(getString() + o.getString());
	}

	@Override
	public String toString()
	{
		return getString();
	}
}
