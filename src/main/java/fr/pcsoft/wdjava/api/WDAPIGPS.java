package fr.pcsoft.wdjava.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/** GPS functions, over the LocationManager (GPS, then network). */
public class WDAPIGPS
{
	/**
	 * Order of preference: GPS before network.
	 */
	private static final String[] FOURNISSEURS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	/**
	 * The last known position, else the next one within the delay (hundredths of a second).
	 * Called off the main thread. None: the error is set and the position is at 0, 0.
	 * The message is not shown.
	 */
	public static WDObjet gpsRecuperePosition(int delai, String message)
	{
		LocationManager lm = (LocationManager) WDAppManager.getContexte().getSystemService(Context.LOCATION_SERVICE);
		List<String> presents = lm.getAllProviders();
		Location position = null;
		try
		{
			for (String f : FOURNISSEURS)
			{
				// The first provider with a cached fix wins; an absent provider is skipped, since
				// getLastKnownLocation throws for it.
				if (position == null && presents.contains(f))
				{
					position = lm.getLastKnownLocation(f);
				}
			}
			if (position == null)
			{
				ArrayBlockingQueue<Location> reponse = new ArrayBlockingQueue<>(1);
				// offer, not add, so a fix arriving after the first is dropped instead of
				// throwing.
				LocationListener ecouteur = reponse::offer;
				for (String f : FOURNISSEURS)
				{
					if (presents.contains(f))
					{
						// Callbacks come on the main looper, so this thread needs no looper of its
						// own and waits on the queue.
						lm.requestLocationUpdates(f, 0, 0, ecouteur, Looper.getMainLooper());
					}
				}
				// The delay is in hundredths of a second, so 500 gives 5000 ms; a timeout gives
				// null.
				position = reponse.poll(delai * 10L, TimeUnit.MILLISECONDS);
				// Updates are removed whether a fix came or not.
				lm.removeUpdates(ecouteur);
			}
		}
		catch (SecurityException | InterruptedException e)
		{
			// A missing location permission or an interrupt counts as no position.
			position = null;
		}
		if (position == null)
		{
			WDAPIVM.setErreur("No GPS position within " + delai / 100.0 + " s");
			return new WDInstance(new WDGeoPosition());
		}
		return new WDInstance(new WDGeoPosition(position.getLatitude(), position.getLongitude()));
	}
}
