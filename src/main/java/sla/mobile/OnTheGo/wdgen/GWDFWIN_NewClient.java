/*
 * Builds a form window of nine stacked text fields, one empty label and a button, all 344 wide at
 * x 8, so each sits 8 px in from both edges of the 360-wide window (8 + 344 + 8 = 360). Controls
 * are created in creerChamps, then set up and registered in initialiserObjet in screen order from
 * top to bottom. The button's click hands the work to a shared procedure. The activity class
 * builds no window of its own but returns the one held by the project object.
 */
package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;

/**
 * Form for a new client; its button runs AddNewClient, which reads these fields.
 */
public class GWDFWIN_NewClient extends WDFenetre {
	// Redéclaration des champs
	public GWDEDT_ClientName mWD_EDT_ClientName;
	public GWDEDT_ClientID mWD_EDT_ClientID;
	public GWDEDT_ClientAddress mWD_EDT_ClientAddress;
	public GWDEDT_ClientCity mWD_EDT_ClientCity;
	public GWDEDT_ClientState mWD_EDT_ClientState;
	public GWDEDT_ClientZip mWD_EDT_ClientZip;
	public GWDEDT_Agent mWD_EDT_Agent;
	public GWDEDT_Phone mWD_EDT_Phone;
	public GWDEDT_ClientNotes mWD_EDT_ClientNotes;
	public GWDSTC_NewClientGuid mWD_STC_NewClientGuid;
	public GWDBTN_AddClient mWD_BTN_AddClient;

	// Classe contenant l'activité de la fenêtre
	public static class WDActiviteFenetre extends WDActivite {
		/**
		 * Returns the instance held by ms_Project, so the activity shows the same window object
		 * whose fields the rest of the project reaches through that field.
		 */
		@Override protected WDFenetre getFenetre() { return GWDPSla_OnTheGo.ms_Project.mWD_WIN_NewClient; }
	}

	// Description du champ de saisie
	class GWDEDT_ClientName extends WDChampSaisieSimple {
		@Override
		public void initialiserObjet() {
			// Each control runs the base setup before its own setters and calls
			// terminerInitialisation last; every control in this window keeps that order.
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_NewClient.this.getWDFenetreThis());
			super.setNom("EDT_ClientName");
			super.setType(2);
			super.setLibelle("Client Name");
			// Fields step down by 44 px: 8, 52, 96 and so on up to 360. With a height of 40, each
			// field leaves a 4 px gap above the next.
			super.setPositionInitiale(8, 8);
			super.setTailleInitiale(344, 40);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
	} // Fin de la classe Champ

	// Description du champ de saisie
	class GWDEDT_ClientID extends WDChampSaisieSimple {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_NewClient.this.getWDFenetreThis());
			super.setNom("EDT_ClientID");
			super.setType(2);
			super.setLibelle("Client ID");
			// Second row: 8 + 44 = 52.
			super.setPositionInitiale(8, 52);
			super.setTailleInitiale(344, 40);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
	} // Fin de la classe Champ

	// Description du champ de saisie
	class GWDEDT_ClientAddress extends WDChampSaisieSimple {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_NewClient.this.getWDFenetreThis());
			super.setNom("EDT_ClientAddress");
			super.setType(2);
			super.setLibelle("Address");
			super.setPositionInitiale(8, 96);
			super.setTailleInitiale(344, 40);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
	} // Fin de la classe Champ

	// Description du champ de saisie
	class GWDEDT_ClientCity extends WDChampSaisieSimple {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_NewClient.this.getWDFenetreThis());
			super.setNom("EDT_ClientCity");
			super.setType(2);
			super.setLibelle("City");
			super.setPositionInitiale(8, 140);
			super.setTailleInitiale(344, 40);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
	} // Fin de la classe Champ

	// Description du champ de saisie
	class GWDEDT_ClientState extends WDChampSaisieSimple {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_NewClient.this.getWDFenetreThis());
			super.setNom("EDT_ClientState");
			super.setType(2);
			super.setLibelle("State");
			super.setPositionInitiale(8, 184);
			super.setTailleInitiale(344, 40);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
	} // Fin de la classe Champ

	// Description du champ de saisie
	class GWDEDT_ClientZip extends WDChampSaisieSimple {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_NewClient.this.getWDFenetreThis());
			super.setNom("EDT_ClientZip");
			super.setType(2);
			super.setLibelle("Zip");
			// Sixth row: 8 + 5 × 44 = 228, ending at 268.
			super.setPositionInitiale(8, 228);
			super.setTailleInitiale(344, 40);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
	} // Fin de la classe Champ

	// Description du champ de saisie
	class GWDEDT_Agent extends WDChampSaisieSimple {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_NewClient.this.getWDFenetreThis());
			super.setNom("EDT_Agent");
			super.setType(2);
			super.setLibelle("Agent");
			super.setPositionInitiale(8, 272);
			super.setTailleInitiale(344, 40);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
	} // Fin de la classe Champ

	// Description du champ de saisie
	class GWDEDT_Phone extends WDChampSaisieSimple {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_NewClient.this.getWDFenetreThis());
			super.setNom("EDT_Phone");
			super.setType(2);
			super.setLibelle("Phone");
			super.setPositionInitiale(8, 316);
			super.setTailleInitiale(344, 40);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
	} // Fin de la classe Champ

	// Description du champ de saisie
	class GWDEDT_ClientNotes extends WDChampSaisieSimple {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_NewClient.this.getWDFenetreThis());
			super.setNom("EDT_ClientNotes");
			super.setType(2);
			super.setLibelle("Notes");
			// Last field: 8 + 8 × 44 = 360, ending at 400. The label below keeps the same 44 px
			// step.
			super.setPositionInitiale(8, 360);
			super.setTailleInitiale(344, 40);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
	} // Fin de la classe Champ

	// Description du libellé
	class GWDSTC_NewClientGuid extends WDLibelle {
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_NewClient.this.getWDFenetreThis());
			super.setNom("STC_NewClientGuid");
			// Type code 3 is used for the label here, where the edit fields use 2 and the button
			// uses 4.
			super.setType(3);
			// Starts with no text, and no code in this file sets it later, so any value it shows
			// comes from outside the window.
			super.setLibelle("");
			// 404 = 360 + 44 continues the field spacing. At 21 px tall, the label ends at 425.
			super.setPositionInitiale(8, 404);
			super.setTailleInitiale(344, 21);
			super.setVisibleInitial(true);
			super.terminerInitialisation();
		}
	} // Fin de la classe Champ

	// Description du bouton
	class GWDBTN_AddClient extends WDBouton {
		@Override
		public void clicSurBoutonGauche() {
			// The base click handling runs first, before the procedure reads the form.
			super.clicSurBoutonGauche();
			// AddNewClient reads the fields, sends the client to the back end and closes this window.
			GWDCPCOL_GlobalProcedures.fWD_addNewClient();
		}
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_NewClient.this.getWDFenetreThis());
			super.setNom("BTN_AddClient");
			super.setType(4);
			super.setLibelle("Add Client");
			// 463 + 48 = 511 leaves 9 px below the button inside the 520-high window, and 38 px
			// above it after the label ends at 425.
			super.setPositionInitiale(8, 463);
			super.setTailleInitiale(344, 48);
			super.setVisibleInitial(true);
			// Registers the click listener through the override below, before
			// terminerInitialisation. The label and edit fields make no such call, so the button
			// is the only control here that asks for one.
			activerEcoute();
			super.terminerInitialisation();
		}
		/**
		 * Overridden so that enabling listening on this button means enabling its click listener.
		 */
		@Override
		public void activerEcoute() {
			super.activerEcouteurClic();
		}
	} // Fin de la classe Champ

	/**
	 * initialiserObjet dereferences every one of these fields, so it needs this method to have run
	 * first; each field is null until then.
	 */
	@Override
	protected void creerChamps() {
		mWD_EDT_ClientName = new GWDEDT_ClientName();
		mWD_EDT_ClientID = new GWDEDT_ClientID();
		mWD_EDT_ClientAddress = new GWDEDT_ClientAddress();
		mWD_EDT_ClientCity = new GWDEDT_ClientCity();
		mWD_EDT_ClientState = new GWDEDT_ClientState();
		mWD_EDT_ClientZip = new GWDEDT_ClientZip();
		mWD_EDT_Agent = new GWDEDT_Agent();
		mWD_EDT_Phone = new GWDEDT_Phone();
		mWD_EDT_ClientNotes = new GWDEDT_ClientNotes();
		mWD_STC_NewClientGuid = new GWDSTC_NewClientGuid();
		mWD_BTN_AddClient = new GWDBTN_AddClient();
	}

	@Override
	public void initialiserObjet() {
		super.setNom("WIN_NewClient");
		super.setTitre("New Client");
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(360, 520);
		super.setVisibleInitial(true);
		activerEcoute();
		// Each control is set up before it is added, and the name passed to ajouter matches its
		// setNom value, so keep both in step when renaming a control.
		mWD_EDT_ClientName.initialiserObjet();
		super.ajouter("EDT_ClientName", mWD_EDT_ClientName);
		mWD_EDT_ClientID.initialiserObjet();
		super.ajouter("EDT_ClientID", mWD_EDT_ClientID);
		mWD_EDT_ClientAddress.initialiserObjet();
		super.ajouter("EDT_ClientAddress", mWD_EDT_ClientAddress);
		mWD_EDT_ClientCity.initialiserObjet();
		super.ajouter("EDT_ClientCity", mWD_EDT_ClientCity);
		mWD_EDT_ClientState.initialiserObjet();
		super.ajouter("EDT_ClientState", mWD_EDT_ClientState);
		mWD_EDT_ClientZip.initialiserObjet();
		super.ajouter("EDT_ClientZip", mWD_EDT_ClientZip);
		mWD_EDT_Agent.initialiserObjet();
		super.ajouter("EDT_Agent", mWD_EDT_Agent);
		mWD_EDT_Phone.initialiserObjet();
		super.ajouter("EDT_Phone", mWD_EDT_Phone);
		mWD_EDT_ClientNotes.initialiserObjet();
		super.ajouter("EDT_ClientNotes", mWD_EDT_ClientNotes);
		mWD_STC_NewClientGuid.initialiserObjet();
		super.ajouter("STC_NewClientGuid", mWD_STC_NewClientGuid);
		mWD_BTN_AddClient.initialiserObjet();
		super.ajouter("BTN_AddClient", mWD_BTN_AddClient);
		// Runs once every control has been added, closing the window's setup.
		super.terminerInitialisation();
	}
}
