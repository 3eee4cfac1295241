package fr.pcsoft.wdjava.core;

/** Property names read through {@link WDObjet#getProp}. */
public enum EWDPropriete
{
	/**
	 * A type that doesn't know the property throws UnsupportedOperationException from getProp.
	 */
	PROP_LATITUDE, PROP_LONGITUDE, PROP_CONTENU, PROP_VALEUR
}
