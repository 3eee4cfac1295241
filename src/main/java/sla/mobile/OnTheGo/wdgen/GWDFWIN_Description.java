package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * Read-only result of an asset inquiry: the gsTemp* globals that GetRemoteDescription sets just before this window opens.
 */
public class GWDFWIN_Description extends WDFenetre {
	// Redéclaration des champs
	public GWDSTC_AssName mWD_STC_AssName;
	/**
	 * All five labels copy their gsTemp* global in init only, so changing a global afterwards does
	 * not update an open window.
	 */
	public GWDSTC_ID mWD_STC_ID;
	public GWDSTC_Desc mWD_STC_Desc;
	public GWDSTC_OwnName mWD_STC_OwnName;
	public GWDSTC_Date mWD_STC_Date;

	// Classe contenant l'activité de la fenêtre
	public static class WDActiviteFenetre extends WDActivite {
		/**
		 * Returns the project's single instance of this window.
		 */
		@Override protected WDFenetre getFenetre() { return GWDPSla_OnTheGo.ms_Project.mWD_WIN_Description; }
	}

	// Description du libellé
	class GWDSTC_AssName extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Description.this.getWDFenetreThis());
			super.setNom("STC_AssName");
			super.setType(3);
			// Left blank here; init replaces it with gsTempAssName.
			super.setLibelle("");
			super.setPositionInitiale(8, 8);
			super.setTailleInitiale(344, 21);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
		// Shows the value of gsTempAssName each time the window opens.
		@Override
		public void init() {
			super.init();
			setValeur(GWDPSla_OnTheGo.vWD_gsTempAssName);
		}
	} // Fin de la classe Champ

	// Description du libellé
	class GWDSTC_ID extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Description.this.getWDFenetreThis());
			super.setNom("STC_ID");
			super.setType(3);
			super.setLibelle("");
			super.setPositionInitiale(8, 37);
			// The rows step by 29 pixels (21 high plus an 8-pixel gap): y 8, 37, 66, 95 and 124.
			super.setTailleInitiale(344, 21);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
		// Shows the value of gsTempID each time the window opens.
		@Override
		public void init() {
			super.init();
			setValeur(GWDPSla_OnTheGo.vWD_gsTempID);
		}
	} // Fin de la classe Champ

	// Description du libellé
	class GWDSTC_Desc extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Description.this.getWDFenetreThis());
			super.setNom("STC_Desc");
			super.setType(3);
			super.setLibelle("");
			super.setPositionInitiale(8, 66);
			super.setTailleInitiale(344, 21);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
		// Shows the value of gsTempDesc each time the window opens.
		@Override
		public void init() {
			super.init();
			setValeur(GWDPSla_OnTheGo.vWD_gsTempDesc);
		}
	} // Fin de la classe Champ

	// Description du libellé
	class GWDSTC_OwnName extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Description.this.getWDFenetreThis());
			super.setNom("STC_OwnName");
			super.setType(3);
			super.setLibelle("");
			super.setPositionInitiale(8, 95);
			super.setTailleInitiale(344, 21);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
		// Shows the value of gsTempOwnName each time the window opens.
		@Override
		public void init() {
			super.init();
			setValeur(GWDPSla_OnTheGo.vWD_gsTempOwnName);
		}
	} // Fin de la classe Champ

	// Description du libellé
	class GWDSTC_Date extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Description.this.getWDFenetreThis());
			super.setNom("STC_Date");
			super.setType(3);
			super.setLibelle("");
			super.setPositionInitiale(8, 124);
			super.setTailleInitiale(344, 21);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
		// Shows the value of gsTempDate each time the window opens.
		@Override
		public void init() {
			super.init();
			setValeur(GWDPSla_OnTheGo.vWD_gsTempDate);
		}
	} // Fin de la classe Champ

	@Override
	protected void creerChamps() {
		// Must run before initialiserObjet, which calls into these fields.
		mWD_STC_AssName = new GWDSTC_AssName();
		mWD_STC_ID = new GWDSTC_ID();
		mWD_STC_Desc = new GWDSTC_Desc();
		mWD_STC_OwnName = new GWDSTC_OwnName();
		mWD_STC_Date = new GWDSTC_Date();
	}

	@Override
	public void initialiserObjet() {
		super.setNom("WIN_Description");
		super.setTitre("Asset Description");
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(360, 520);
		super.setVisibleInitial(true);
		activerEcoute();
		// Labels are registered from top to bottom; each is initialised before ajouter, and
		// terminerInitialisation comes last.
		mWD_STC_AssName.initialiserObjet();
		super.ajouter("STC_AssName", mWD_STC_AssName);
		mWD_STC_ID.initialiserObjet();
		super.ajouter("STC_ID", mWD_STC_ID);
		mWD_STC_Desc.initialiserObjet();
		super.ajouter("STC_Desc", mWD_STC_Desc);
		mWD_STC_OwnName.initialiserObjet();
		super.ajouter("STC_OwnName", mWD_STC_OwnName);
		mWD_STC_Date.initialiserObjet();
		super.ajouter("STC_Date", mWD_STC_Date);
		super.terminerInitialisation();
	}
}
