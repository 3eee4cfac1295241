package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;

/**
 * Writes the notes of the current event (gsGUID); the upload sends hf_eventdata.field_notes to the back end.
 */
public class GWDFWIN_Notes extends WDFenetre {
	// Redéclaration des champs
	public GWDEDT_Notes mWD_EDT_Notes;
	public GWDBTN_Save mWD_BTN_Save;

	// Classe contenant l'activité de la fenêtre
	public static class WDActiviteFenetre extends WDActivite {
		@Override protected WDFenetre getFenetre() { return GWDPSla_OnTheGo.ms_Project.mWD_WIN_Notes; }
	}

	// Description du champ de saisie
	class GWDEDT_Notes extends WDChampSaisieSimple {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Notes.this.getWDFenetreThis());
			super.setNom("EDT_Notes");
			super.setType(2);
			super.setLibelle("Notes");
			super.setPositionInitiale(8, 8);
			// From y = 8 and 447 high, the field ends at 455. That leaves an 8 px gap above the
			// button at 463.
			super.setTailleInitiale(344, 447);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
		// Holds the current event's text, kept in gsNotes.
		@Override
		public void init() {
			super.init();
			setValeur(GWDPSla_OnTheGo.vWD_gsNotes);
		}
	} // Fin de la classe Champ

	// Description du bouton
	class GWDBTN_Save extends WDBouton {
		@Override
		public void clicSurBoutonGauche() {
			super.clicSurBoutonGauche();
			// Keeps the text in gsNotes and in hf_eventdata.field_notes of the current event's record, then closes.
			GWDPSla_OnTheGo.vWD_gsNotes.setValeur(mWD_EDT_Notes);
			// The search loads the matching record into the file buffer. field_notes must be set
			// after it, or the read would overwrite the new text.
			if (WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata"), WDAPIHF.getRubriqueSansCasseNiAccent("guid"), GWDPSla_OnTheGo.vWD_gsGUID).opEgal(true)) {
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("field_notes").setValeur(GWDPSla_OnTheGo.vWD_gsNotes);
				// hModifie writes back the record that the search positioned on.
				if (WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata"), 0).opEgal(false)) {
					WDAPIDialogue.info(WDAPIHF.hErreurInfo(1089).getString());
				}
			}
			else {
				// Both failure paths show the same message and still close the window. The text
				// then survives only in gsNotes.
				WDAPIDialogue.info(WDAPIHF.hErreurInfo(1089).getString());
			}
			WDAPIFenetre.ferme();
		}
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Notes.this.getWDFenetreThis());
			super.setNom("BTN_Save");
			super.setType(4);
			super.setLibelle("Save");
			super.setPositionInitiale(8, 463);
			super.setTailleInitiale(344, 48);
			super.setVisibleInitial(true);
			activerEcoute();
			super.terminerInitialisation();
		}
		@Override
		public void activerEcoute() {
			super.activerEcouteurClic();
		}
	} // Fin de la classe Champ

	@Override
	protected void creerChamps() {
		mWD_EDT_Notes = new GWDEDT_Notes();
		mWD_BTN_Save = new GWDBTN_Save();
	}

	@Override
	public void initialiserObjet() {
		super.setNom("WIN_Notes");
		super.setTitre("Notes");
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(360, 520);
		super.setVisibleInitial(true);
		activerEcoute();
		mWD_EDT_Notes.initialiserObjet();
		super.ajouter("EDT_Notes", mWD_EDT_Notes);
		mWD_BTN_Save.initialiserObjet();
		super.ajouter("BTN_Save", mWD_BTN_Save);
		super.terminerInitialisation();
	}
}
