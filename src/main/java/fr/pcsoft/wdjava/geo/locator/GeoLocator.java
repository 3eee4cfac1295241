package fr.pcsoft.wdjava.geo.locator;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.EventHandler;
import fr.pcsoft.wdjava.core.LocationKey;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.collection.BackgroundTask;
import fr.pcsoft.wdjava.core.collection.PermissionChecker;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 
 * Cette classe permet la recherche de la localisation de l'appareil d'exécution.<br>
 * En mode "SingleShot", on peut demander à connaître la localisation de l'appareil d'exécution. Une certaine précision
 * peut être demandée, ainsi qu'un ordre de priorité.
 * 
 */
public class GeoLocator implements LocationListener
{
  /**
   * Le tableau des messages de cette classe.
   */
  private static final String[] messages        = {decodeChars(toCharArray("")), decodeChars(toCharArray("")),
      decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")),
      decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")),
      decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")),
      decodeChars(toCharArray(""))};

  /**
   * L'instance associé au gestionnaire de gestion géographique.
   */
  static GeoLocator           instance      = null;

  /**
   * Le prochain ID pour les alerte à effectuer.
   */
  static int                  nextId        = 1;

  /**
   * Le locationManager associé à ce géolocation.
   */
  LocationManager             locationManager   = null;

  /**
   * La liste des alertes de proximité en cours.
   */
  LinkedList<ProximityAlertReceiver>  proximityAlerts   = null;

  /**
   * L'écouteur de mouvement associé à cette instance.
   */
  LocationListener            singleLocationListener = null;

  /**
   * Le nom du fournisseur de position qui fait foi pour cette instance.
   */
  private String              providerName      = "";

  /**
   * La clé associée au callback pour la gestion de localisation continue.
   */
  private EventHandler        continuousCallback   = null;

  /**
   * La clé associée au callback pour la gestion de localisation en one shot.
   */
  private EventHandler        oneShotCallback   = null;

  static
  {
    // On enregistre l'écouteur de fermeture de projet pour intercepter
    // cet évènement et arrêter les instances de GeoLocator en cours d'utilisation.
    WDProjet.getInstance().ajouterEcouteurProjet(new ProjectCloseListener());
  }

  /**
   * Le constructeur privé qui dans cette implémentation singleton protège ses instances.
   */
  private GeoLocator()
  {
  }

  /**
   * Retourne l'objet LocationManager associé à ce GeoLocator. si l'objet n'avait pas encore été demandé, celui ci est
   * créé à cet effet, puis conservé pour une utilisation future.
   * 
   * @return the manager
   * @param p_checkIfActive
   *          true, si l'on souhaite vérifier si le provider de localisation courant est actif.
   * @throws GeoException
   *           le composant de géolocation n'a pas pu être initialisé.
   */
  private LocationManager getManager(boolean p_checkIfActive) throws GeoException
  {
    if (locationManager == null)
    {
      // On met en place un LocationManager afin de pouvoir utiliser les services de géolocalisation de la plateforme
      // android.
      locationManager = (LocationManager) WDAppManager.getContext().getSystemService(messages[6]);
    }

    if (p_checkIfActive)
    {
      final String providerName = getProviderName();
      // On vérifie que le provider courant est bien activé. Si tel n'est pas le cas, on lève une exception.
      if (!locationManager.isProviderEnabled(providerName))
      {
        throw new GeoException(MessageBundle.formatMessage(messages[7], providerName));
      }
    }

    // On retourne l'objet LocationManager associé à ce GeoLocator.
    return locationManager;
  }

  /**
   * Notifie le statut du fournisseur de localisation au callback du mode one shot.
   */
  private void notifyStatus(int p_status)
  {
    if (oneShotCallback != null)
    {
      final int count = oneShotCallback.getParameterCount();
      final WDObjet tabArgs[] = new WDObjet[count];
      if (count >= 1)
      {
        tabArgs[0] = EventHandler.createIntArg(p_status);
      }
      try
      {
        oneShotCallback.execute(tabArgs, 0);
      }
      catch (Exception e)
      {
        WDErreurManager.signalError(e.getMessage());
      }
    }
  }

  /**
   * Retourne l'instance unique du GeoLocator, en la créant si nécessaire.
   * 
   * @return the instance
   */
  public static GeoLocator getInstance()
  {
    if (!isInstanceCreated())
    {
      instance = new GeoLocator();
    }

    return instance;
  }

  /**
   * Checks if is instance created.
   * 
   * @return true si l'instance du gestionnaire de géolocation à déjà été créé.
   */
  public static final boolean isInstanceCreated()
  {
    return instance != null;
  }

  private static String decodeChars(char[] recodedChars)
  {
    final int length = recodedChars.length;
    for (int i=0; length>i; i++)
    {
      final char _char = recodedChars[i];

      int code;
      switch (i%5)
      {
        case 0: code = 12; break;
        case 1: code = 46; break;
        case 2: code = 10; break;
        case 3: code = 106; break;
        default: code = 15;break;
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
      charArray[0] = (char) (charArray[0] ^ 15);
    }
    return charArray;
  }

  /**
   * <p>
   * Ajoute une alerte de proximité à partir d'une latitude et d'une longitude.
   * </p>
   * 
   * @param p_latitude
   *          la latitude de la position à partir de laquelle ce déclenchera l'alerte.
   * @param p_longitude
   *          la longitude de la position à partir de laquelle ce déclenchera l'alerte.
   * @param p_radius
   *          le rayon définissant la zone dans laquelle ce déclenche l'alerte.
   * @param p_expiration
   *          le délai, en centièmes de seconde, de validité de l'alerte.
   * @param p_label
   *          l'id textuel associé à cette alerte
   * @return l&rsquo;ID associé à l&rsquo;alerte créée.
   * @throws GeoException
   *           exception de géolocalisation.
   */
  public synchronized int addProximityAlert(LocationKey p_label, double p_latitude, double p_longitude, double p_radius, int p_expiration) throws GeoException
  {
    // Si le rayon indiqué est négatif on lève une exception.
    if (p_radius < 0)
    {
      WDErreurManager.signalError(MessageBundle.getMessage(messages[9]));
    }

    // On récupère le callback à exécuter lorsque l'alerte de proximité sera déclenchée.
    // Si ce callback n'est pas défini, alors on lève une exception.
    EventHandler gestionEvnt = EventHandler.getHandler(p_label.toString(), -1);
    if (gestionEvnt == null)
    {
      WDErreurManager.signalError(MessageBundle.formatMessage(messages[0], p_label.toString()));
    }

    // On récupère le locationManager pour associer l'alerte de proximité à ce dernier.
    final LocationManager locationManager = getManager(false);
    final Context context = WDAppManager.getContext();
    // On créé une nouvelle instance de ProximityAlert pour contenir tous les données (id, context, callback,
    // locationManager, etc ...) relatives à cette alerte.
    final ProximityAlertReceiver proximityAlert = new ProximityAlertReceiver(this, context, gestionEvnt);
    // On enregistre cette alerte de proximité auprès du LocationManager.
    float radius = (float) p_radius;
    int expiration = p_expiration * 10;
    locationManager.addProximityAlert(p_latitude, p_longitude, radius, Math.max(-1, expiration), ProximityAlertReceiver
        .getPendingIntent(proximityAlert));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
    {
      context.registerReceiver(proximityAlert, ProximityAlertReceiver.getIntentFilter(proximityAlert),
          Context.RECEIVER_NOT_EXPORTED);
    }
    else
    {
      context.registerReceiver(proximityAlert, ProximityAlertReceiver.getIntentFilter(proximityAlert));
    }

    // Si la liste des alertes de proximité n'a pas encore été instancié, on le créé à cet effet.
    if (proximityAlerts == null)
    {
      proximityAlerts = new LinkedList<ProximityAlertReceiver>();
    }

    // On ajoute l'alerte à cette liste.
    proximityAlerts.add(proximityAlert);

    // On retourne l'id associé à l'alerte de proximité.
    return proximityAlert.getId();
  }

  /**
   * Retourne la localisation courante associée à l'appareil d'exécution.
   * 
   * @param p_timeout
   *          le délai maximal d'attente.
   * @param p_profil
   *          le profil transmis à la tâche de localisation.
   * @throws GeoException
   *           le composant de géolocation n'a pas pu être initialisé.
   */
  public synchronized Location getOneShotLocation(int p_timeout, String p_profil) throws GeoException
  {
    if (p_timeout <= 0)
    {
      WDErreurManager.signalError(MessageBundle.getMessage(messages[10]));
    }

    Location retour = null;
    // On récupère le LocationManager afin de vérifier si le fournisseur courant est bien actif avant de tenter de
    // l'utiliser pour la récupération de la localisation de l'appareil d'exécution.
    LocationManager manager = getManager(true);
    PermissionChecker.checkPermissions();
    BackgroundTask task = new SingleLocationTask(this, manager);
    int timeout = p_timeout * 10;
    try
    {
      task.execute(1, p_profil, timeout);
    }
    catch (Exception e)
    {
      throw new GeoException(e.getMessage());
    }
    finally
    {
      // On s'assure de bien supprimer la mise à jour de localisation.
      manager.removeUpdates(singleLocationListener);
      singleLocationListener = null;
    }

    retour = (Location) task.getResult();
    if (retour == null)
    {
      throw new GeoException(MessageBundle.getMessage(messages[11]));
    }

    return retour;
  }

  /**
   * Stoppe les mises &agrave; jour de la &agrave; position quand elles sont en mode " <i>One Shot</i> ".
   * 
   * @throws GeoException
   *           le composant de géolocation n'a pas pu être initialisé.
   */
  public synchronized void stopOneShotUpdates() throws GeoException
  {
    oneShotCallback = null;
    if (continuousCallback == null)
    {
      getManager(false).removeUpdates(this);
    }
  }

  /**
   * Efface l'alerte de proximité associée à l'ID indiqué.
   * 
   * @param p_id
   *          l'ID de l'alerte de proximité à supprimer.
   */
  public synchronized void removeProximityAlert(int p_id)
  {
    ProximityAlertReceiver aSupprimer = null;
    if (this.proximityAlerts != null)
    {
      // On recherche l'objet ProximityAlert associé à l'ID indiqué.
      for (ProximityAlertReceiver gestProxAlert : this.proximityAlerts)
      {
        if (gestProxAlert != null && gestProxAlert.getId() == p_id)
        {
          aSupprimer = gestProxAlert;
          break;
        }
      }

      if (aSupprimer != null)
      {
        try
        {
          aSupprimer.release(WDAppManager.getContext(), getManager(false));
        }
        catch (GeoException e)
        {
          // On ignore l'erreur si le LocationManager associé à cette instance ne peut pas être récupéré.
        }
        finally
        {
          this.proximityAlerts.remove(aSupprimer);
        }
      }
    }
  }

  /**
   * Permet de définir le mode de localisation avec lequel il sera possible d'obtenir des mises à jour de
   * géolocalisation.
   * 
   * @param p_locationType
   *          le type de localisation.
   * @param p_options
   *          les options.
   * @throws GeoException
   *           le composant de géolocation n'a pas pu être initialisé.
   */
  public synchronized void setCriteria(int p_locationType, int p_options) throws GeoException
  {
    switch (p_locationType)
    {
      case 2:
        this.providerName = messages[1];
        break;
      case 4:
        Criteria criteria = new Criteria();
        // On créé le critère à associer au LocationListener.
        // Récupération de la configuration passée en paramètre du critère.
        if ((p_options & 0x0002) == 0x0002)
        { // Précision fine.
          criteria.setAccuracy(Criteria.ACCURACY_FINE);
        }
        else if ((p_options & 0x0001) == 0x0001)
        {
          criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        }

        if ((p_options & 0x0080) == 0x0080)
        {
          criteria.setPowerRequirement(Criteria.POWER_HIGH);
        }
        else if ((p_options & 0x0040) == 0x0040)
        {
          criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
        }
        else if ((p_options & 0x0020) == 0x0020)
        {
          criteria.setPowerRequirement(Criteria.POWER_LOW);
        }

        criteria.setAltitudeRequired((p_options & 0x0008) == 0x0008);
        criteria.setBearingRequired((p_options & 0x0004) == 0x0004);
        criteria.setSpeedRequired((p_options & 0x0010) == 0x0010);

        // On sélectionne le meilleur fournisseur de position en fonction des critères indiqués par l'utilisateur.
        providerName = getManager(false).getBestProvider(criteria, true);
        break;
      default:
        providerName = messages[2];
        break;
    }
  }

  /**
   * Lance la recherche de mises à jour de la localisation en mode one shot.
   * 
   * @param p_callback
   *          Le callback à appeler lorsque la localisation courante de l'appareil sera déterminée.
   * @throws GeoException
   *           le composant de géolocation n'a pas pu être initialisé.
   */
  public synchronized void startOneShotUpdates(LocationKey p_callback) throws GeoException
  {
    oneShotCallback = EventHandler.getHandler(p_callback.toString(), -1);
    if (oneShotCallback == null)
    {
      WDErreurManager.signalError(MessageBundle.formatMessage(messages[0], p_callback.toString()));
    }
    if (continuousCallback == null)
    {
      PermissionChecker.checkPermissions();
      getManager(false).requestLocationUpdates(getProviderName(), 60000, 100, this);
    }
  }

  /**
   * Lance la recherche de mises à jour de la localisation de manière continue.
   * 
   * @param p_callback
   *          la procédure de rappel à exécuter à chaque nouvelle mise à jour d'information de localisation.
   * @param p_duration
   *          la durée de chaque itération de mise à jour.
   * @param p_minimumDistance
   *          la distance minimale pour une mise à jour.
   * @throws GeoException
   *           le composant de géolocation n'a pas pu être initialisé.
   */
  public synchronized void startContinuousUpdates(LocationKey p_callback, int p_duration, double p_minimumDistance)
      throws GeoException
  {
    if (p_duration <= 0)
    {
      WDErreurManager.signalError(MessageBundle.getMessage(messages[4]));
    }

    if (p_minimumDistance <= 0)
    {
      WDErreurManager.signalError(MessageBundle.getMessage(messages[3]));
    }

    continuousCallback = EventHandler.getHandler(p_callback.toString(), -1);
    if (continuousCallback != null)
    {
      PermissionChecker.checkPermissions();
      getManager(false).requestLocationUpdates(getProviderName(), p_duration * 10, (float) p_minimumDistance,
          this);
    }
    else
    {
      WDErreurManager.signalError(MessageBundle.formatMessage(messages[0], p_callback.toString()));
    }
  }

  /**
   * Retourne la dernière valeur connue du system de géolocalisation.
   * 
   * @return the last known location
   * @throws GeoException
   *           le composant de géolocation n'a pas pu être initialisé.
   */
  public synchronized Location getLastKnownLocation() throws GeoException
  {
    LocationManager manager = getManager(true);
    Location location = manager.getLastKnownLocation(getProviderName());
    if (location == null)
    {
      throw new GeoException(MessageBundle.getMessage(messages[5]));
    }

    return location;
  }

  /**
   * Retourne le nom du fournisseur de géolocalisation pour le terminal d'exécution.
   * 
   * @return le nom du fournisseur de géolocalisation pour le terminal d'exécution.
   */
  public synchronized String getProviderName()
  {
    if (providerName == null || providerName.equals(""))
    {
      try
      {
        if (getManager(false).isProviderEnabled(messages[2]))
        {
          providerName = messages[2];
        }
        else
        {
          providerName = messages[1];
        }
      }
      catch (GeoException e)
      {
        // Le LocationManager n'a pas pu être instancié : on retourne le fournisseur par défaut sans le mémoriser.
        DebugLog.logException(messages[8], e);
        return messages[2];
      }
    }

    // On retourne le nom du fournisseur de position.
    return providerName;
  }

  /**
   * Stoppe toutes les d&eacute;tections de positions et de probl&egrave;mes de localisation.
   * 
   * @throws GeoException
   *           le composant de géolocation n'a pas pu être initialisé.
   */
  public synchronized void stopAll() throws GeoException
  {
    stopOneShotUpdates();
    stopContinuousUpdates();
    if (singleLocationListener != null)
    {
      getManager(false).removeUpdates(singleLocationListener);
    }

    // On supprime toutes les alertes de proximité associées à ce GeoLocator.
    if (proximityAlerts != null)
    {
      final Context context = WDAppManager.getContext();
      LocationManager locationManager = getManager(false);
      for (Iterator<ProximityAlertReceiver> iterator = proximityAlerts.iterator(); iterator.hasNext();)
      {
        final ProximityAlertReceiver proximityAlert = iterator.next();
        iterator.remove();
        proximityAlert.release(context, locationManager);
      }
    }

    providerName = "";
    locationManager = null;
  }

  /**
   * Retourne la précision associée au système de localisation courant.
   * 
   * @return la précision associée au système de localisation courant.
   * @throws GeoException
   *           le composant de géolocation n'a pas pu être initialisé.
   */
  public int getAccuracyLevel() throws GeoException
  {
    int retour = 0;
    LocationManager manager = getManager(true);
    LocationProvider provider = manager.getProvider(getProviderName());
    if (provider != null)
    {
      int accuracy = provider.getAccuracy();
      switch (accuracy)
      {
        case Criteria.ACCURACY_FINE:
          retour = 2;
          break;
        default:
          retour = 1;
          break;
      }
    }

    return retour;
  }

  /**
   * Retourne la puissance requise pour la localisation courante.
   * 
   * @return la puissance requise pour la localisation courante.
   * @throws GeoException
   *           le composant de géolocation n'a pas pu être initialisé.
   */
  public int getPowerLevel() throws GeoException
  {
    int retour = 0;
    LocationManager manager = getManager(true);
    LocationProvider provider = manager.getProvider(getProviderName());
    if (provider != null)
    {
      int power = provider.getPowerRequirement();
      switch (power)
      {
        case Criteria.POWER_LOW:
          retour = 0x0020;
          break;
        case Criteria.POWER_HIGH:
          retour = 0x0080;
          break;
        default:
          retour = 0x0040;
          break;
      }
    }

    return retour;
  }

  /**
   * Retourne la valeur de v&eacute;rit&eacute; indiquant si le GeoLocator supporte l'altitude.
   * 
   * @return true, si le GeoLocator supporte l'altitude.
   * @throws GeoException
   *           le composant de géolocation n'a pas pu être initialisé.
   */
  public boolean supportsAltitude() throws GeoException
  {
    boolean retour = false;
    LocationManager manager = getManager(true);
    LocationProvider provider = manager.getProvider(getProviderName());
    if (provider != null)
    {
      retour = provider.supportsAltitude();
    }

    return retour;
  }

  /**
   * Retourne la valeur indiquant is le GeoLocator supporte 'orientation.
   * 
   * @return the boolean
   * @throws GeoException
   *           le composant de géolocation n'a pas pu être initialisé.
   */
  public boolean supportsBearing() throws GeoException
  {
    boolean retour = false;
    LocationManager manager = getManager(true);
    LocationProvider provider = manager.getProvider(getProviderName());
    if (provider != null)
    {
      retour = provider.supportsBearing();
    }

    return retour;
  }

  /**
   * Retourne le type de fournisseur de position associé au GeoLocator.
   * 
   * @return le type de fournisseur de position associé au GeoLocator.
   */
  public int getProviderKind()
  {
    int retour = 2;
    if (getProviderName().equals(messages[2]))
    {
      retour = 1;
    }

    return retour;
  }

  /**
   * Retourne le status en cours du fournisseur de localisation utilisé pour les géolocalisations de l'appareil
   * d'exécution.
   * 
   * @return un des status possible du fournisseur de localisation utilisé par le GeoLocator.
   * @throws GeoException
   *           le composant de géolocation n'a pas pu être initialisé.
   */
  public synchronized int getProviderStatus() throws GeoException
  {
    return getManager(false).isProviderEnabled(getProviderName()) ? 1 : 2;
  }

  /**
   * Retourne une valeur indiquant is le GeoLocator supporte la vitesse.
   * 
   * @return the boolean
   * @throws GeoException
   *           le composant de géolocation n'a pas pu être initialisé.
   */
  public boolean supportsSpeed() throws GeoException
  {
    boolean retour = false;
    LocationManager manager = getManager(true);
    LocationProvider provider = manager.getProvider(getProviderName());
    if (provider != null)
    {
      retour = provider.supportsSpeed();
    }

    return retour;
  }

  /**
   * Stoppe les mises &agrave; jour de la &agrave; position quand elles sont en mode " <i>Continous/Tracking</i> ".
   * 
   * @throws GeoException
   *           le composant de géolocation n'a pas pu être initialisé.
   */
  public synchronized void stopContinuousUpdates() throws GeoException
  {
    continuousCallback = null;
    if (oneShotCallback == null)
    {
      getManager(false).removeUpdates(this);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public synchronized void onLocationChanged(Location p_location)
  {
    // On exécute le callback associé à ce GeoLocator.
    if (continuousCallback != null)
    {
      final int count = continuousCallback.getParameterCount();
      final WDObjet tabArgs[] = new WDObjet[count];
      if (count >= 1)
      {
        final WDGeoPosition position = new WDGeoPosition(p_location);
        position.setReadOnly(true);
        tabArgs[0] = position;
      }

      try
      {
        continuousCallback.execute(tabArgs, 0);
      }
      catch (Exception e)
      {
        WDErreurManager.signalError(e.getMessage());
      }
    }
  }

  @Override
  public synchronized void onProviderDisabled(String provider)
  {
    notifyStatus(2);
  }

  @Override
  public synchronized void onProviderEnabled(String provider)
  {
    notifyStatus(1);
  }

  /*
   * (non-Javadoc)
   * @see android.location.LocationListener#onStatusChanged(java.lang.String, int, android.os.Bundle)
   */
  @Override
  public synchronized void onStatusChanged(String provider, int status, Bundle extras)
  {
    int sta = 0;
    switch (status)
    {
      case LocationProvider.OUT_OF_SERVICE:
        sta = 3;
        break;
      case LocationProvider.TEMPORARILY_UNAVAILABLE:
        sta = 4;
        break;
      default:
        sta = 5;
        break;
    }
    notifyStatus(sta);
  }
}
