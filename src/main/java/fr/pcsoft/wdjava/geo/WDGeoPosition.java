/*
 * Holds a latitude and a longitude as doubles and gives them to the generic property lookup,
 * wrapping each read in a new WDReel.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDReel;

/** A geographic position; a position never read is at latitude and longitude 0. */
public class WDGeoPosition extends WDObjet
{
	private double m_dLatitude;
	private double m_dLongitude;

	public WDGeoPosition()
	{
	}

	public WDGeoPosition(double latitude, double longitude)
	{
		m_dLatitude = latitude;
		m_dLongitude = longitude;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		// Only latitude and longitude are answered here, and this type has no setters. Any other
		// property goes to WDObjet's lookup.
		switch (propriete)
		{
			case PROP_LATITUDE:
				return new WDReel(m_dLatitude);
			case PROP_LONGITUDE:
				return new WDReel(m_dLongitude);
			default:
				return super.getProp(propriete);
		}
	}
}
