/*
 * Declares an empty window named WIN_Loop_Action, 360 by 520. Its title is Actions, the same title
 * WIN_Actions_Detail uses, so only the name distinguishes the two.
 */
package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * List of the actions; nothing opens it.
 */
public class GWDFWIN_Loop_Action extends WDFenetre {
	// Classe contenant l'activité de la fenêtre
	public static class WDActiviteFenetre extends WDActivite {
		@Override protected WDFenetre getFenetre() { return GWDPSla_OnTheGo.ms_Project.mWD_WIN_Loop_Action; }
	}

	@Override
	public void initialiserObjet() {
		super.setNom("WIN_Loop_Action");
		super.setTitre("Actions");
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(360, 520);
		super.setVisibleInitial(true);
		activerEcoute();
		super.terminerInitialisation();
	}
}
