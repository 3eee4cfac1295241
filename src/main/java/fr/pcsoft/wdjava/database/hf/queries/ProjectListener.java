/*
 * Reacts only to project close, when it releases all cached queries and contexts through
 * QueryCache.releaseAll; title-change and low-memory events do nothing.
 */
package fr.pcsoft.wdjava.database.hf.queries;

import fr.pcsoft.wdjava.core.application.EcouteurProjet;

final class ProjectListener implements EcouteurProjet
{
   ProjectListener()
   {      
   }
   
   public void onChangementTitre(String source)
   {
   }

   public void onFermetureProjet()
   {
      QueryCache.releaseAll();
   }

   public void onLowMemory()
   {
   }
}
