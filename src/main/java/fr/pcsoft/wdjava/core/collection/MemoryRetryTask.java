package fr.pcsoft.wdjava.core.collection;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;

public abstract class MemoryRetryTask<T> extends ResultTask<T>
{
   private static final String[] messages =
   { decode(toChars("")),
         decode(toChars(""))
   };

   /* (non-Javadoc)
    * @see fr.pcsoft.wdjava.core.collection.ResultTask#run()
    */
   protected void runOnce()
   {
      super.run();
   }

   @Override
   public void run()
   {
      try
      {
         // On essaie d'exécuter normalement.
         super.run();
      }
      catch (OutOfMemoryError eOOM)
      {
         WDProjet.getInstance().notifSaturationMemoire();
         
         // En cas d'erreur de mémoire, on essaie de forcer le garbage collector et on relance.
         DebugLog.log(messages[0]);
         // On force le gc
         System.gc();

         try
         {
            this.runOnce();
         }
         catch (OutOfMemoryError eOOM2)
         {      
            // On s'est planté deux fois d'affilé de suite, on n'a plus rien à faire...
            WDErreurManager.displayError(MessageBundle.getMessage(messages[1]));
         }
      }
   }

   /**
    * Déchiffre une chaîne codée par XOR.
    */
   private static String decode(char[] chars)
   {
      int length = chars.length;
      for (int i = 0; length > i; i++)
      {
         char c = chars[i];
         int key;
         switch (i % 5)
         {
            case 0:
               key = 40;
               break;
            case 1:
               key = 122;
               break;
            case 2:
               key = 66;
               break;
            case 3:
               key = 6;
               break;
            default:
               key = 38;
               break;
         }
         chars[i] = (char) (key ^ c);
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String s)
   {
      char[] chars = s.toCharArray();
      if (chars.length < 2)
      {
         chars[0] ^= 0x26;
      }
      return chars;
   }

}
