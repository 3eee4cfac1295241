package fr.pcsoft.wdjava.core.types;

/** The text that a concatenation gives. */
public class h extends WDChaineA
{
	/**
	 * Null becomes empty text through WDChaineA.
	 */
	public h(String valeur)
	{
		super(valeur);
	}
}
