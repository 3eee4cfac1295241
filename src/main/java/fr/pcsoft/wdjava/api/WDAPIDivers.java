package fr.pcsoft.wdjava.api;

/** Miscellaneous functions. */
public class WDAPIDivers
{
	/** The hourglass: the event thread already keeps the screen responsive, so nothing is shown. */
	public static void sablier(boolean afficher)
	{
	}
}
