/*
 * Sets up a window titled Image Gallery with no controls, sized 360 by 520. Setup follows the
 * usual order: name, title, position, size, visibility and listening, then terminerInitialisation
 * to finish.
 */
package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Photo gallery window; nothing opens it.
 */
public class GWDFWIN_Image_Gallery extends WDFenetre {
	// Classe contenant l'activité de la fenêtre
	public static class WDActiviteFenetre extends WDActivite {
		@Override protected WDFenetre getFenetre() { return GWDPSla_OnTheGo.ms_Project.mWD_WIN_Image_Gallery; }
	}

	@Override
	public void initialiserObjet() {
		super.setNom("WIN_Image_Gallery");
		super.setTitre("Image Gallery");
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(360, 520);
		super.setVisibleInitial(true);
		activerEcoute();
		super.terminerInitialisation();
	}
}
