package fr.pcsoft.wdjava.core.types;

/** A Unicode string; Java strings already are, so it behaves as {@link WDChaineA}. */
public class WDChaineU extends WDChaineA
{
	/**
	 * Goes through WDChaineA(), so it starts as empty text.
	 */
	public WDChaineU()
	{
	}

	public WDChaineU(String valeur)
	{
		super(valeur);
	}
}
