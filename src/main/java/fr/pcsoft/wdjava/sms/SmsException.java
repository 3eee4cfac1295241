/*
 * Exception for SMS errors, built from a message and optional detail text handed to
 * DetailedException.
 */
package fr.pcsoft.wdjava.sms;

import fr.pcsoft.wdjava.core.exceptions.DetailedException;

public class SmsException extends DetailedException
{
  public SmsException(String message)
  {
    super(message);
  }

  public SmsException(String message,String strDetailInformation)
  {
    super(message,strDetailInformation);
  }

}
