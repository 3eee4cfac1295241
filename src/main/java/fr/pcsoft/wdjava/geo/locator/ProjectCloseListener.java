/*
 * Stops all geolocation activity when the project closes. GeoLocator registers this listener from
 * its static initializer. On close, it calls stopAll on the shared instance if one exists, and it
 * logs any GeoException instead of propagating it. The title-change and low-memory callbacks do
 * nothing.
 */
package fr.pcsoft.wdjava.geo.locator;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.geo.GeoException;

final class ProjectCloseListener implements fr.pcsoft.wdjava.core.application.ProjectListener
{
  private static final String logTag = decodeChars(toCharArray(""));

  @Override
  public void onChangementTitre(String p_title)
  {
  }

  @Override
  public void onLowMemory()
  {
  }

  @Override
  public void onFermetureProjet()
  {
    try
    {
      // The static field is read directly because getInstance would create a locator just to stop
      // it.
      if (GeoLocator.instance != null)
      {
        // On arrête toutes les détections de position en cours.
        GeoLocator.instance.stopAll();
      }
    }
    catch (GeoException e)
    {
      // The exception is logged, not rethrown, so it does not leave this callback.
      DebugLog.logException(logTag, e);
    }
  }

  /**
   * Each char is XORed with a key picked by its index modulo 5; for example, index 7 has remainder
   * 2 and uses key 115.
   */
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
          code = 10;
          break;
        case 1:
          code = 18;
          break;
        case 2:
          code = 115;
          break;
        case 3:
          code = 16;
          break;
        default:
          code = 68;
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
      // Input shorter than two chars gets an extra XOR with 68, the same key as remainder 4.
      charArray[0] = (char) (charArray[0] ^ 68);
    }
    return charArray;
  }
}
