package fr.pcsoft.wdjava.core.application;

/** Screen figures the project class answers for (WDProjet.getInfoPlateforme). */
public enum EWDInfoPlateforme
{
	HAUTEUR_BARRE_TITRE, LARGEUR_ECRAN, HAUTEUR_ECRAN, DPI_ECRAN, HAUTEUR_BARRE_SYSTEME, HAUTEUR_ACTION_BAR, HAUTEUR_BARRE_BAS
}
