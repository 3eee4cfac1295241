package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Items attached to the event; nothing opens it.
 */
public class GWDFWIN_Attached_Items extends WDFenetre {
	// Classe contenant l'activité de la fenêtre
	public static class WDActiviteFenetre extends WDActivite {
		/**
		 * Returns the project's single instance of this window.
		 */
		@Override protected WDFenetre getFenetre() { return GWDPSla_OnTheGo.ms_Project.mWD_WIN_Attached_Items; }
	}

	/**
	 * A window with no fields: only its name, title and 360 by 520 frame are set.
	 */
	@Override
	public void initialiserObjet() {
		super.setNom("WIN_Attached_Items");
		super.setTitre("Attached Items");
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(360, 520);
		super.setVisibleInitial(true);
		activerEcoute();
		super.terminerInitialisation();
	}
}
