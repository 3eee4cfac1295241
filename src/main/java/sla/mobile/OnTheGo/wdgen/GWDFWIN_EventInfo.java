package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * Shows the hf_eventdata record that the tapped row of WIN_Loop_OpenEvents is on.
 */
public class GWDFWIN_EventInfo extends WDFenetre {
	// Redéclaration des champs
	public GWDSTC_AssName mWD_STC_AssName;
	/**
	 * Every label reads the current hf_eventdata record at init, so the record has to be
	 * positioned before this window opens.
	 */
	public GWDSTC_Guid mWD_STC_Guid;
	public GWDSTC_Status mWD_STC_Status;
	public GWDSTC_StartTime mWD_STC_StartTime;
	public GWDSTC_EndTime mWD_STC_EndTime;

	// Classe contenant l'activité de la fenêtre
	public static class WDActiviteFenetre extends WDActivite {
		/**
		 * Returns the project's single instance of this window.
		 */
		@Override protected WDFenetre getFenetre() { return GWDPSla_OnTheGo.ms_Project.mWD_WIN_EventInfo; }
	}

	// Description du libellé
	class GWDSTC_AssName extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_EventInfo.this.getWDFenetreThis());
			super.setNom("STC_AssName");
			super.setType(3);
			// Left blank here; init replaces it with the asset_name item.
			super.setLibelle("");
			super.setPositionInitiale(8, 8);
			super.setTailleInitiale(344, 21);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
		// Shows the asset_name item of the hf_eventdata record the loop row is on.
		@Override
		public void init() {
			super.init();
			// Reads the file's current record directly, not a copy, so any read of hf_eventdata
			// between the tap and the opening changes what appears.
			setValeur(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("asset_name"));
		}
	} // Fin de la classe Champ

	// Description du libellé
	class GWDSTC_Guid extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_EventInfo.this.getWDFenetreThis());
			super.setNom("STC_Guid");
			super.setType(3);
			super.setLibelle("");
			super.setPositionInitiale(8, 37);
			// The rows step by 29 pixels (21 high plus an 8-pixel gap): y 8, 37, 66, 95 and 124.
			super.setTailleInitiale(344, 21);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
		// Shows the guid item of the hf_eventdata record the loop row is on.
		@Override
		public void init() {
			super.init();
			setValeur(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("guid"));
		}
	} // Fin de la classe Champ

	// Description du libellé
	class GWDSTC_Status extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_EventInfo.this.getWDFenetreThis());
			super.setNom("STC_Status");
			super.setType(3);
			super.setLibelle("");
			super.setPositionInitiale(8, 66);
			super.setTailleInitiale(344, 21);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
		// Shows the status item of the hf_eventdata record the loop row is on.
		@Override
		public void init() {
			super.init();
			setValeur(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("status"));
		}
	} // Fin de la classe Champ

	// Description du libellé
	class GWDSTC_StartTime extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_EventInfo.this.getWDFenetreThis());
			super.setNom("STC_StartTime");
			super.setType(3);
			super.setLibelle("");
			super.setPositionInitiale(8, 95);
			super.setTailleInitiale(344, 21);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
		// Shows the start_time item of the hf_eventdata record the loop row is on.
		@Override
		public void init() {
			super.init();
			setValeur(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("start_time"));
		}
	} // Fin de la classe Champ

	// Description du libellé
	class GWDSTC_EndTime extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_EventInfo.this.getWDFenetreThis());
			super.setNom("STC_EndTime");
			super.setType(3);
			super.setLibelle("");
			super.setPositionInitiale(8, 124);
			super.setTailleInitiale(344, 21);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
		// Shows the end_time item of the hf_eventdata record the loop row is on.
		@Override
		public void init() {
			super.init();
			setValeur(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("end_time"));
		}
	} // Fin de la classe Champ

	@Override
	protected void creerChamps() {
		// Must run before initialiserObjet, which calls into these fields.
		mWD_STC_AssName = new GWDSTC_AssName();
		mWD_STC_Guid = new GWDSTC_Guid();
		mWD_STC_Status = new GWDSTC_Status();
		mWD_STC_StartTime = new GWDSTC_StartTime();
		mWD_STC_EndTime = new GWDSTC_EndTime();
	}

	@Override
	public void initialiserObjet() {
		super.setNom("WIN_EventInfo");
		super.setTitre("Event Info");
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(360, 520);
		super.setVisibleInitial(true);
		activerEcoute();
		// Labels are registered from top to bottom; each is initialised before ajouter, and
		// terminerInitialisation comes last.
		mWD_STC_AssName.initialiserObjet();
		super.ajouter("STC_AssName", mWD_STC_AssName);
		mWD_STC_Guid.initialiserObjet();
		super.ajouter("STC_Guid", mWD_STC_Guid);
		mWD_STC_Status.initialiserObjet();
		super.ajouter("STC_Status", mWD_STC_Status);
		mWD_STC_StartTime.initialiserObjet();
		super.ajouter("STC_StartTime", mWD_STC_StartTime);
		mWD_STC_EndTime.initialiserObjet();
		super.ajouter("STC_EndTime", mWD_STC_EndTime);
		super.terminerInitialisation();
	}
}
