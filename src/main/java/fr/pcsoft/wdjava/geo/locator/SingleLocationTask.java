package fr.pcsoft.wdjava.geo.locator;

import android.location.LocationManager;

import fr.pcsoft.wdjava.core.collection.BackgroundTask;

/**
 * The Class SingleLocationTask.
 */
class SingleLocationTask extends BackgroundTask
{
  /** The geo locator. */
  final GeoLocator geoLocator;

  /** The manager. */
  final LocationManager manager;

  /**
   * Instantiates a new single location task.
   * 
   * @param p_geoLocator
   *          the geo locator
   * @param p_manager
   *          the manager
   */
  SingleLocationTask(GeoLocator p_geoLocator, LocationManager p_manager)
  {
    geoLocator = p_geoLocator;
    manager = p_manager;
  }

  /**
   * Transmet le résultat de la tâche depuis l'écouteur de position.
   * 
   * @param p_task
   *          la tâche concernée.
   * @param p_result
   *          le résultat obtenu.
   */
  static void deliverResult(SingleLocationTask p_task, Object p_result)
  {
    p_task.setResult(p_result);
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("synthetic-access")
  @Override
  protected void doInBackground()
  {
    geoLocator.singleLocationListener = new SingleLocationListener(this);
    manager.requestLocationUpdates(geoLocator.getProviderName(), 0, 0, geoLocator.singleLocationListener);
  }
}
