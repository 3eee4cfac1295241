package fr.pcsoft.wdjava.geo.locator;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.EventHandler;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * The Class ProximityAlertReceiver. Cette classe gère le déclenchement d'une alerte de proximité.
 * 
 */
class ProximityAlertReceiver extends BroadcastReceiver
{
  private static final String extraKey    = decodeChars(toCharArray(""));
  /**
   * Le préfixe de l'action à associer au receveur d'alerte de proximité.
   */
  private static final String actionPrefix  = decodeChars(toCharArray(""));
  final GeoLocator        geoLocator;
  /**
   * PendingIntent permettant l'association entre le receveur et un évènement de proximité.
   */
  private PendingIntent   pendingIntent = null;

  /**
   * L'ID de cette alerte de proximité.
   */
  private int             id            = 0;

  /**
   * Le callback associé à cette alerte de proximité.
   */
  private EventHandler    callback      = null;

  /**
   * Instantiates a new proximity alert.
   * 
   * @param p_geoLocator
   *          le GeoLocator auquel appartient cette alerte de proximité.
   * @param p_context
   *          le contexte associé à cette alerte de proximité.
   * @param p_callback
   *          le callback associé à cette alerte de proximité.
   */
  public ProximityAlertReceiver(GeoLocator p_geoLocator, Context p_context, EventHandler p_callback)
  {
    geoLocator = p_geoLocator;
    // On attribue un numéro à cette alerte de proximité.
    id = GeoLocator.nextId++;
    // On crée le PendingIntent associé à cette alerte de proximité.
    final Intent broadcast = new Intent(actionName());
    broadcast.setPackage(p_context.getPackageName());
    pendingIntent = PendingIntent.getBroadcast(p_context, 0, broadcast, PendingIntent.FLAG_UPDATE_CURRENT);
    callback = p_callback;
  }

  /**
   * Retourne le PendingIntent associé à l'alerte de proximité indiquée.
   * 
   * @param p_receiver
   *          l'alerte de proximité.
   * @return le PendingIntent associé à cette alerte.
   */
  static PendingIntent getPendingIntent(ProximityAlertReceiver p_receiver)
  {
    return p_receiver.pendingIntent;
  }

  /**
   * Retourne un IntentFilter associé à l'alerte de proximité indiquée.
   * 
   * @param p_receiver
   *          l'alerte de proximité.
   * @return l'IntentFilter associé à cette alerte.
   */
  static IntentFilter getIntentFilter(ProximityAlertReceiver p_receiver)
  {
    return p_receiver.createIntentFilter();
  }

  /**
   * Retourne le nom de l'action associé à cette alerte de proximité.
   * 
   * @return le nom de l'action associé à cette alerte de proximité.
   */
  private final String actionName()
  {
    return actionPrefix + id;
  }

  /**
   * Creates the intent filter. Créé un IntentFilter associé à cette alerte de proximité.
   * 
   * @return the intent filter
   */
  private IntentFilter createIntentFilter()
  {
    return new IntentFilter(actionName());
  }

  private static String decodeChars(char[] recodedChars)
  {
    final int length = recodedChars.length;
    for (int i = 0; length > i; i++)
    {
      final char _char = recodedChars[i];

      int code;
      switch (i % 5)
      {
        case 0:
          code = 47;
          break;
        case 1:
          code = 69;
          break;
        case 2:
          code = 77;
          break;
        case 3:
          code = 110;
          break;
        default:
          code = 87;
          break;
      }

      recodedChars[i] = (char) (_char ^ code);
    }

    return new String(recodedChars).intern();
  }

  private static char[] toCharArray(String chars)
  {
    final char[] charArray = chars.toCharArray();
    if (charArray.length < 2)
    {
      charArray[0] = (char) (charArray[0] ^ 87);
    }
    return charArray;
  }

  /**
   * Retourne l'ID de l'alerte de proximité.
   * 
   * @return l'ID de l'alerte de proximité.
   */
  public int getId()
  {
    return id;
  }

  /**
   * Libère les ressources associées à cette alerte de proximité.
   * 
   * @param p_context
   *          le contexte associé à cette alerte de proximité.
   * @param p_locationManager
   *          le LocationManager.
   */
  void release(Context p_context, LocationManager p_locationManager)
  {
    if (pendingIntent != null && p_locationManager != null)
    {
      p_locationManager.removeProximityAlert(pendingIntent);
    }
    p_context.unregisterReceiver(this);
    if (geoLocator.proximityAlerts != null)
    {
      geoLocator.proximityAlerts.remove(this);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onReceive(Context p_context, Intent p_intent)
  {
    if (callback != null)
    {
      final Bundle extras = p_intent.getExtras();
      boolean entering = extras.getBoolean(extraKey);
      final int count = callback.getParameterCount();
      final WDObjet tabArgs[] = new WDObjet[count];
      if (count >= 1)
      {
        tabArgs[0] = EventHandler.createBooleanArg(entering);
      }
      if (count >= 2)
      {
        tabArgs[1] = EventHandler.createIntArg(id);
      }

      try
      {
        WDObjet res = callback.execute(tabArgs, 0);
        if (res != null && !res.getBoolean())
        {
          release(p_context, geoLocator.locationManager);
        }
      }
      catch (Exception e)
      {
        WDErreurManager.signalError(e.getMessage());
      }
    }
  }
}
