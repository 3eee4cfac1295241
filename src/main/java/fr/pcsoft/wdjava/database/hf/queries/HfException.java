/*
 * Signals an error with a short message and an optional detailed message, both passed unchanged to
 * DetailedException's constructors.
 */
package fr.pcsoft.wdjava.database.hf.queries;

import fr.pcsoft.wdjava.core.exceptions.DetailedException;

public class HfException  extends DetailedException
{
   public HfException(String message)
   {
      super(message);
   }

   public HfException(String message, String messageDetaille)
   {
      super(message, messageDetaille);
   }
   
}
