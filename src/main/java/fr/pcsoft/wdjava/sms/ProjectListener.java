package fr.pcsoft.wdjava.sms;

import fr.pcsoft.wdjava.core.application.ProjectEventListener;

final class ProjectListener implements ProjectEventListener
{
  /**
   * Cette méthode est appelé si la mémoire est insuffisante<br>
   */
  @Override
  public void onLowMemory()
  {
  }

  /**
   * Cette méthode est appelé quand le projet se ferme<br>
   */
  @Override
  public void onFermetureProjet()
  {
    SmsService.release();
  }

  /**
   * Cette méthode est appelé quand le titre du projet change<br>
   * 
   * @param strNouveauTitre String
   */
  @Override
  public void onChangementTitre(String strNouveauTitre)
  {
  }
}
