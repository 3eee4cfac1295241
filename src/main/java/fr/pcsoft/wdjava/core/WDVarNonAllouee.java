package fr.pcsoft.wdjava.core;

/**
 * The value of a variable that has not been given an object yet: it reads as empty and can't be
 * assigned.
 */
public final class WDVarNonAllouee extends WDObjet
{
	/**
	 * The one instance; the private constructor allows no other.
	 */
	public static final WDObjet ref = new WDVarNonAllouee();

	private WDVarNonAllouee()
	{
	}
}
