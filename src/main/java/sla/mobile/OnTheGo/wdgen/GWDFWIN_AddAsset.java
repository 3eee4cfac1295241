package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * Shows an asset ID the back end does not know and the kind chosen for it; AddAnAsset writes both labels.
 */
public class GWDFWIN_AddAsset extends WDFenetre {
	// Redéclaration des champs
	public GWDSTC_NewID mWD_STC_NewID;
	/**
	 * Neither label overrides init, so they show only what AddAnAsset writes and are blank
	 * otherwise.
	 */
	public GWDSTC_Type mWD_STC_Type;

	// Classe contenant l'activité de la fenêtre
	public static class WDActiviteFenetre extends WDActivite {
		/**
		 * Returns the project's single instance of this window.
		 */
		@Override protected WDFenetre getFenetre() { return GWDPSla_OnTheGo.ms_Project.mWD_WIN_AddAsset; }
	}

	// Description du libellé
	class GWDSTC_NewID extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_AddAsset.this.getWDFenetreThis());
			super.setNom("STC_NewID");
			super.setType(3);
			// Starts blank; the text is set from outside this window.
			super.setLibelle("");
			super.setPositionInitiale(8, 8);
			super.setTailleInitiale(344, 21);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
	} // Fin de la classe Champ

	// Description du libellé
	class GWDSTC_Type extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_AddAsset.this.getWDFenetreThis());
			super.setNom("STC_Type");
			super.setType(3);
			super.setLibelle("");
			// y 37 = 8 + 21 + 8, the first label's top and height plus an 8-pixel gap.
			super.setPositionInitiale(8, 37);
			super.setTailleInitiale(344, 21);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
	} // Fin de la classe Champ

	@Override
	protected void creerChamps() {
		// Must run before initialiserObjet, which calls into these fields.
		mWD_STC_NewID = new GWDSTC_NewID();
		mWD_STC_Type = new GWDSTC_Type();
	}

	@Override
	public void initialiserObjet() {
		super.setNom("WIN_AddAsset");
		super.setTitre("Add Asset");
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(360, 520);
		super.setVisibleInitial(true);
		activerEcoute();
		// Each label is initialised before ajouter registers it, and terminerInitialisation comes
		// last.
		mWD_STC_NewID.initialiserObjet();
		super.ajouter("STC_NewID", mWD_STC_NewID);
		mWD_STC_Type.initialiserObjet();
		super.ajouter("STC_Type", mWD_STC_Type);
		super.terminerInitialisation();
	}
}
