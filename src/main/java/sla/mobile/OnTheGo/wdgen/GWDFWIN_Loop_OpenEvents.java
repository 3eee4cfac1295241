/*
 * A full-screen Android window lists event records from the hf_eventdata file in a looper, one row
 * per record, and offers an upload button and a cancel button. creerChamps builds the control
 * objects. initialiserObjet then configures the window, initialises each control and registers it
 * by name, so creerChamps must run first or every control field is still null. The looper's own
 * initialisation sets up six item attributes and six labels, and each attribute links an
 * hf_eventdata item to a label's value. Selecting a row opens the event-info child window, and
 * when a child window closes the looper is redisplayed.
 */
package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.jauge.WDJauge;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepeteeFichierEnMemoire;

/**
 * The window class answers the base class's layout queries through fixed overrides, and it owns
 * the controls as inner classes so that each control can reach the window through
 * GWDFWIN_Loop_OpenEvents.this.
 */
public class GWDFWIN_Loop_OpenEvents extends WDFenetre {
	// Redéclaration des champs
	public GWDLOOP_Event mWD_LOOP_Event;
	/**
	 * Like the looper, each of these controls is constructed in creerChamps and then initialised
	 * and registered in initialiserObjet. The action bar is the only one registered through
	 * ajouterActionBar instead of ajouter.
	 */
	public GWDBTN_Sync_to_Backend mWD_BTN_Sync_to_Backend;
	public GWDBTN_Cancel mWD_BTN_Cancel;
	public GWDPROGBAR_Progress_bar mWD_PROGBAR_Progress_bar;
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;

	/**
	 * Apart from the base call, the array is only read for its length, and only when an array is
	 * supplied. The window keeps none of the parameters.
	 */
	@Override public void declarerGlobale(WDObjet[] tabParam) {
		super.declarerGlobale(tabParam);
		if (tabParam!= null) {
			int length = tabParam.length;
		}
	}

	@Override public int getModeActionBar() { return 1; }

	// Mode de maximisation
	@Override public boolean isMaximisee() { return true; }
	/**
	 * These are fixed answers that the base class reads when it builds the window: it has a title
	 * bar, no automatic scrollbars and the light theme, and it does not use logical display units.
	 */
	@Override public boolean isAvecBarreDeTitre() { return true; }
	@Override public int getModeBarreSysteme() { return 1; }
	@Override public boolean isAvecAscenseurAuto() { return false; }
	@Override public boolean isThemeDark() { return false; }
	@Override public boolean isUniteAffichageLogique() { return false; }
	/**
	 * The base handling runs first, and then the looper is redisplayed with the option string "P".
	 * Any change made in a child window, such as the event-info window opened from selectionLigne,
	 * then shows in the list.
	 */
	@Override
	public void fermetureFenetreFille() {
		super.fermetureFenetreFille();
		WDAPIZoneRepetee.zoneRepeteeAffiche(mWD_LOOP_Event, new WDChaineA("P"));
	}
	/**
	 * The action bar is never hidden automatically, so its left button stays reachable while the
	 * list scrolls.
	 */
	@Override
	public boolean isMasquageAutomatiqueActionBar() { return false;}
	// Classe contenant l'activité de la fenêtre
	public static class WDActiviteFenetre extends WDActivite {
		/**
		 * The activity does not create a window. It returns the instance held by the project
		 * object, so the activity and the rest of the program share that one window.
		 */
		@Override protected WDFenetre getFenetre() { return GWDPSla_OnTheGo.ms_Project.mWD_WIN_Loop_OpenEvents; }
	}
	

	/**
	 * The window itself registers no listeners. The looper and the two buttons register their own
	 * in their initialiserObjet methods.
	 */
	@Override
	public void activerEcoute() {}

	/**
	 * Only construction happens here. Every property is set later in initialiserObjet, which
	 * dereferences these fields and so depends on this method having run first.
	 */
	@Override
	protected void creerChamps() {
		mWD_LOOP_Event = new GWDLOOP_Event();
		mWD_BTN_Sync_to_Backend = new GWDBTN_Sync_to_Backend();
		mWD_BTN_Cancel = new GWDBTN_Cancel();
		mWD_PROGBAR_Progress_bar = new GWDPROGBAR_Progress_bar();
		mWD_ACTB_ActionBar = new GWDACTB_ActionBar();
	}
	
	/**
	 * Window properties are set first, and then each control is initialised and registered in
	 * turn. terminerInitialisation comes last, once every child exists. The sizes fit together:
	 * the window is 360 by 520, the looper fills 0 to 450 from the top, and the buttons sit at y
	 * 463 with height 48, so they end at 511, inside the 520 height.
	 */
	@Override
	public void initialiserObjet() {
		super.setQuid(3091270078794255117l);
		super.setChecksum("1385072536");
		super.setNom("WIN_Loop_OpenEvents");
		super.setType(1);
		super.setMenuContextuelSysteme();
		super.setNote("");
		super.setCouleur(0);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0, 0);
		super.setTailleInitiale(360, 520);
		super.setTitre("Open Events");

		super.setTailleMin(-1, -1);
		super.setTailleMax(20000, 20000);
		super.setVisibleInitial(true);
		// Unlike this window, the looper is set non-persistent in its own initialisation.
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond("", 1, 0, 1);
		super.setCouleurTexteAutomatique(-201326592);
		// This call has no effect here because activerEcoute is empty. It only keeps the same call
		// order that every control follows.
		activerEcoute();
		mWD_LOOP_Event.initialiserObjet();
		super.ajouter("LOOP_Event", mWD_LOOP_Event);
		mWD_BTN_Sync_to_Backend.initialiserObjet();
		super.ajouter("BTN_Sync_to_Backend", mWD_BTN_Sync_to_Backend);
		mWD_BTN_Cancel.initialiserObjet();
		super.ajouter("BTN_Cancel", mWD_BTN_Cancel);
		mWD_PROGBAR_Progress_bar.initialiserObjet();
		super.ajouter("PROGBAR_Progress_bar", mWD_PROGBAR_Progress_bar);
		mWD_ACTB_ActionBar.initialiserObjet();
		super.ajouterActionBar(mWD_ACTB_ActionBar);
		super.terminerInitialisation();
	}

	// Description de la zone répétée
	class GWDLOOP_Event extends WDZoneRepeteeFichierEnMemoire {
		/**
		 * The attribute and label fields are created by field initialisers when the looper is
		 * constructed. Each attribute's initialiserObjet refers to a label declared further down,
		 * and this works because those methods only run later from initialiserSousObjets, when
		 * every label field has already been assigned.
		 */
		public GWDATT_TicPk mWD_ATT_TicPk = new GWDATT_TicPk();
		/**
		 * This attribute links the pk item of hf_eventdata to the value property of the STC_PK
		 * label. Like every attribute here, it calls the looper's activerEcoute, which registers
		 * the selection listener again.
		 */
		class GWDATT_TicPk extends WDAttributZR {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setNom("ATT_TicPk");
				super.setLiaisonFichier("hf_eventdata","pk");
				super.setChampAssocie(GWDLOOP_Event.this.mWD_STC_PK);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDLOOP_Event.this.activerEcoute();
				super.terminerInitialisation();
			}
		}
		/**
		 * This attribute links the guid item to the STC_TicGuid label, which shows it as the
		 * second line of each row.
		 */
		public GWDATT_TicGuid mWD_ATT_TicGuid = new GWDATT_TicGuid();
		class GWDATT_TicGuid extends WDAttributZR {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setNom("ATT_TicGuid");
				super.setLiaisonFichier("hf_eventdata","guid");
				super.setChampAssocie(GWDLOOP_Event.this.mWD_STC_TicGuid);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDLOOP_Event.this.activerEcoute();
				super.terminerInitialisation();
			}
		}
		/**
		 * This attribute links the asset_name item to the STC_AssName label at the top right of
		 * each row.
		 */
		public GWDATT_AssName mWD_ATT_AssName = new GWDATT_AssName();
		class GWDATT_AssName extends WDAttributZR {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setNom("ATT_AssName");
				super.setLiaisonFichier("hf_eventdata","asset_name");
				super.setChampAssocie(GWDLOOP_Event.this.mWD_STC_AssName);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDLOOP_Event.this.activerEcoute();
				super.terminerInitialisation();
			}
		}
		/**
		 * This attribute links the start_time item to the STC_StartTime label, even though the two
		 * names differ.
		 */
		public GWDATT_TicStartTime mWD_ATT_TicStartTime = new GWDATT_TicStartTime();
		class GWDATT_TicStartTime extends WDAttributZR {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setNom("ATT_TicStartTime");
				super.setLiaisonFichier("hf_eventdata","start_time");
				super.setChampAssocie(GWDLOOP_Event.this.mWD_STC_StartTime);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDLOOP_Event.this.activerEcoute();
				super.terminerInitialisation();
			}
		}
		/**
		 * This attribute links the end_time item to the STC_EndTime label, which is placed just
		 * right of the start-time label.
		 */
		public GWDATT_TicEndTime mWD_ATT_TicEndTime = new GWDATT_TicEndTime();
		class GWDATT_TicEndTime extends WDAttributZR {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setNom("ATT_TicEndTime");
				super.setLiaisonFichier("hf_eventdata","end_time");
				super.setChampAssocie(GWDLOOP_Event.this.mWD_STC_EndTime);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDLOOP_Event.this.activerEcoute();
				super.terminerInitialisation();
			}
		}
		/**
		 * This attribute links the status item to the STC_Status label at the bottom left of each
		 * row.
		 */
		public GWDATT_Status mWD_ATT_Status = new GWDATT_Status();
		class GWDATT_Status extends WDAttributZR {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setNom("ATT_Status");
				super.setLiaisonFichier("hf_eventdata","status");
				super.setChampAssocie(GWDLOOP_Event.this.mWD_STC_Status);
				super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDLOOP_Event.this.activerEcoute();
				super.terminerInitialisation();
			}
		}
		public GWDSTC_AssName mWD_STC_AssName = new GWDSTC_AssName();
		/**
		 * The asset-name label also binds asset_name directly through setLiaisonFichier, so the
		 * label and ATT_AssName refer to the same item. It starts at x 50, just past the PK label,
		 * which covers x 8 to 42 (8 + 34).
		 */
		class GWDSTC_AssName extends WDLibelle {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(GWDFWIN_Loop_OpenEvents.this.getWDFenetreThis());
				super.setQuid(3091270078794713869l);
				super.setChecksum("1379972647");
				super.setNom("STC_AssName");
				super.setType(3);
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("");
				super.setEtatInitial(0);
				super.setPositionInitiale(50, 3);
				super.setTailleInitiale(305, 22);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setLiaisonFichier("hf_eventdata","asset_name");
				super.setTailleMin(0, 0);
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(1);
				super.setAncrageInitial(8, 1000, 1000, 1000, 1000);
				super.setEllipse(32768);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(2236962, -1, creerPolice_GEN("Arial", -8d, 1), 3);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 4, 4, 1, 1));
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute() {}
		}
		public GWDSTC_TicGuid mWD_STC_TicGuid = new GWDSTC_TicGuid();
		/**
		 * The guid line spans almost the whole row, from x 4 to 355 (4 + 351) at y 33. It uses a
		 * smaller font than the asset name above it.
		 */
		class GWDSTC_TicGuid extends WDLibelle {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(GWDFWIN_Loop_OpenEvents.this.getWDFenetreThis());
				super.setQuid(3091270078794779405l);
				super.setChecksum("1380038183");
				super.setNom("STC_TicGuid");
				super.setType(3);
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("");
				super.setEtatInitial(0);
				super.setPositionInitiale(4, 33);
				super.setTailleInitiale(351, 19);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setLiaisonFichier("hf_eventdata","guid");
				super.setTailleMin(0, 0);
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(2);
				super.setAncrageInitial(10, 1000, 1000, 1000, 1000);
				super.setEllipse(0);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(9342607, -1, creerPolice_GEN("Arial", -7d, 0), 3);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 4, 4, 1, 1));
				activerEcoute();
				super.terminerInitialisation();
			}
			@Override
			public void activerEcoute() {}
		}
		public GWDSTC_EndTime mWD_STC_EndTime = new GWDSTC_EndTime();
		/**
		 * The end-time label covers x 233 to 351 (233 + 118). The start-time label ends at 225,
		 * which leaves an 8-pixel gap between them on the third line at y 60.
		 */
		class GWDSTC_EndTime extends WDLibelle {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(GWDFWIN_Loop_OpenEvents.this.getWDFenetreThis());
				super.setQuid(3091270078794844941l);
				super.setChecksum("1380103719");
				super.setNom("STC_EndTime");
				super.setType(3);
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("");
				super.setEtatInitial(0);
				super.setPositionInitiale(233, 60);
				super.setTailleInitiale(118, 19);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setLiaisonFichier("hf_eventdata","end_time");
				super.setTailleMin(0, 0);
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(3);
				super.setAncrageInitial(6, 1000, 1000, 1000, 1000);
				super.setEllipse(0);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(2236962, -1, creerPolice_GEN("Arial", -5d, 0), 3);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 4, 4, 1, 1));
				activerEcoute();
				super.terminerInitialisation();
			}
			@Override
			public void activerEcoute() {}
		}
		public GWDSTC_StartTime mWD_STC_StartTime = new GWDSTC_StartTime();
		/**
		 * The start-time label covers x 99 to 225 (99 + 126), to the right of the status label,
		 * which ends at x 91. It binds start_time directly as well as through ATT_TicStartTime.
		 */
		class GWDSTC_StartTime extends WDLibelle {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(GWDFWIN_Loop_OpenEvents.this.getWDFenetreThis());
				super.setQuid(3091270078794910477l);
				super.setChecksum("1380169255");
				super.setNom("STC_StartTime");
				super.setType(3);
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("");
				super.setEtatInitial(0);
				super.setPositionInitiale(99, 60);
				super.setTailleInitiale(126, 19);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setLiaisonFichier("hf_eventdata","start_time");
				super.setTailleMin(0, 0);
				super.setTailleMax(134217727, 134217727);
				super.setVisibleInitial(true);
				super.setAltitude(4);
				super.setAncrageInitial(6, 1000, 1000, 1000, 1000);
				super.setEllipse(0);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(2236962, -1, creerPolice_GEN("Roboto", -5d, 0), 3);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 4, 4, 1, 1));
				activerEcoute();
				super.terminerInitialisation();
			}
			@Override public void activerEcoute() {}
		}
		public GWDSTC_PK mWD_STC_PK = new GWDSTC_PK();
		/**
		 * The PK label is the smallest in the row, 34 by 18 at the top left. It is the control
		 * that ATT_TicPk writes the record key into.
		 */
		class GWDSTC_PK extends WDLibelle {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(GWDFWIN_Loop_OpenEvents.this.getWDFenetreThis());
				super.setQuid(3091270078794976013l);
				super.setChecksum("1380234791");
				super.setNom("STC_PK");
				super.setType(3);
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("");
				super.setEtatInitial(0);
				super.setPositionInitiale(8, 7);
				super.setTailleInitiale(34, 18);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setLiaisonFichier("hf_eventdata","pk");
				super.setTailleMin(0, 0);
				super.setTailleMax(134217727, 134217727);
				super.setVisibleInitial(true);
				super.setAltitude(5);
				super.setAncrageInitial(0, 1000, 1000, 1000, 1000);
				super.setEllipse(0);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(2236962, -1, creerPolice_GEN("Roboto", -8d, 0), 3);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 4, 4, 1, 1));
				activerEcoute();
				super.terminerInitialisation();
			}
			@Override public void activerEcoute() {}
		}
		public GWDSTC_Status mWD_STC_Status = new GWDSTC_Status();
		/**
		 * The status label covers x 4 to 91 (4 + 87) at y 58. It is 21 high, so it ends at 79 like
		 * the time labels, which end at 60 + 19.
		 */
		class GWDSTC_Status extends WDLibelle {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				super.setFenetre(GWDFWIN_Loop_OpenEvents.this.getWDFenetreThis());
				super.setQuid(3257571164835763378l);
				super.setChecksum("1003262401");
				super.setNom("STC_Status");
				super.setType(3);
				super.setTypeSaisie(0);
				super.setMasqueSaisie(new WDChaineU("0"));
				super.setLibelle("");
				super.setNote("");
				super.setEtatInitial(0);
				super.setPositionInitiale(4, 58);
				super.setTailleInitiale(87, 21);
				super.setPlan(0);
				super.setCadrageHorizontal(0);
				super.setCadrageVertical(0);
				super.setLiaisonFichier("hf_eventdata","status");
				super.setTailleMin(0, 0);
				super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
				super.setVisibleInitial(true);
				super.setAltitude(6);
				super.setAncrageInitial(0, 1000, 1000, 1000, 1000);
				super.setEllipse(0);
				super.setTauxParallaxe(0, 0);
				super.setPresenceLibelle(true);
				super.setStyleLibelle(2236962, -1, creerPolice_GEN("Roboto", -8d, 0), 3);
				super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 14803425, 6381921, -1, 4, 4, 1, 1));
				activerEcoute();
				super.terminerInitialisation();
			}
			@Override public void activerEcoute() {}
		}

		/**
		 * All six attributes are initialised and registered before any label. An attribute only
		 * stores a reference to its label, so the label can still be uninitialised at that point.
		 * creerAttributAuto runs last, after every explicit attribute and label has been added.
		 */
		@Override public void initialiserSousObjets() {
			super.initialiserSousObjets();
			mWD_ATT_TicPk.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_TicPk);
			mWD_ATT_TicGuid.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_TicGuid);
			mWD_ATT_AssName.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_AssName);
			mWD_ATT_TicStartTime.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_TicStartTime);
			mWD_ATT_TicEndTime.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_TicEndTime);
			mWD_ATT_Status.initialiserObjet();
			super.ajouterAttributZR(mWD_ATT_Status);
			mWD_STC_AssName.initialiserObjet();
			super.ajouterChamp("STC_AssName", mWD_STC_AssName);
			mWD_STC_TicGuid.initialiserObjet();
			super.ajouterChamp("STC_TicGuid", mWD_STC_TicGuid);
			mWD_STC_EndTime.initialiserObjet();
			super.ajouterChamp("STC_EndTime", mWD_STC_EndTime);
			mWD_STC_StartTime.initialiserObjet();
			super.ajouterChamp("STC_StartTime", mWD_STC_StartTime);
			mWD_STC_PK.initialiserObjet();
			super.ajouterChamp("STC_PK", mWD_STC_PK);
			mWD_STC_Status.initialiserObjet();
			super.ajouterChamp("STC_Status", mWD_STC_Status);
			creerAttributAuto();
		}

		/**
		 * The looper is filled from hf_eventdata, with pk and guid passed as the two item
		 * arguments. The row template is 87 high (setRectCompPrincipal and setParamAffichage), and
		 * the lowest labels end at y 79.
		 */
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Loop_OpenEvents.this.getWDFenetreThis());
			super.setRectCompPrincipal(1, 1, 359, 87);
			super.setQuid(3091270078794320653l);
			super.setChecksum("1379591743");
			super.setNom("LOOP_Event");
			super.setType(30);
			super.setLibelle("");
			super.setMenuContextuelSysteme();
			super.setNote("");
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(0, 0);
			super.setTailleInitiale(360, 450);
			super.setValeurInitiale("");
			super.setPlan(0);
			super.setSourceRemplissage("hf_eventdata", "pk", "guid", true, "", false);
			super.setTailleMin(0, 0);
			super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
			super.setVisibleInitial(true);
			super.setAltitude(1);
			super.setAncrageInitial(10, 1000, 1000, 1000, 1000);
			super.setNumTab(1);
			super.setModeAscenseur(1, 1);
			super.setModeSelection(99);
			super.setSaisieEnCascade(false);
			super.setLettreAppel(65535);
			super.setEnregistrementSortieLigne(true);
			super.setPersistant(false);
			super.setParamAffichage(0, 1, 355, 87);
			super.setBtnEnrouleDeroule(true);
			super.setScrollRapide(false, null);
			super.setDeplacementParDnd(0);
			super.setSwipe(0, "", false, false, "", false, false);
			super.setRecyclageChamp(true);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(2236962, creerPolice_GEN("Roboto", -8d, 0), -1);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(2, 14803425, 6381921, -1, 4, 4, 1, 1));
			super.setStyleSeparateurVerticaux(true, 14803425);
			super.setStyleSeparateurHorizontaux(1, 2236962);
			super.setDessinerLigneVide(false);
			super.setCouleurCellule(16777215, 16777215, 2236962, 14869218);
			super.setCadreFondLigne(WDCadreFactory.creerCadre_GEN("", new int[]{1, 4, 1, 2, 2, 2, 1, 4, 1}, new int[]{4, 4, 4, 4}, -1, 0, 5));
			super.setImagePlusMoins("D:\\Workspace\\My Mobile Projects\\Sla_Loc_Track\\Templates\\WM\\210 Material Design Blue Grey\\Material Design Blue Grey_Break_Pict@dpi160.png?E2_");
			// The selection listener is registered before initialiserSousObjets runs, so it is
			// already active when the attributes call activerEcoute again during their own setup.
			activerEcoute();
			initialiserSousObjets();
			super.terminerInitialisation();
		}

		/**
		 * The base selection handling runs first, and then the event-info window opens as a child.
		 * When that child closes, fermetureFenetreFille on the parent window redisplays this
		 * looper.
		 */
		@Override
		public void selectionLigne() {
			super.selectionLigne();
			WDAPIFenetre.ouvreFille(GWDPSla_OnTheGo.ms_Project.mWD_WIN_EventInfo);
		}

		/**
		 * This registers the selection listener that selectionLigne depends on. Without it,
		 * selecting a row would not open the event-info window.
		 */
		@Override
		public void activerEcoute() {
			super.activerEcouteurSelection();
		}
	} // Fin de la classe Champ

	// Description du bouton
	class GWDBTN_Sync_to_Backend extends WDBouton {
		/**
		 * The answer from dialogue(10) decides the path. Answer 1 runs the backend sync, the photo
		 * upload and the local clear in that order, wrapped in the hourglass. Answer 2 only shows
		 * a reminder. Any other answer does neither. In every case the window closes at the end.
		 */
		@Override
		public void clicSurBoutonGauche() {
			super.clicSurBoutonGauche();
			WDObjet vL_Answer = WDAPIDialogue.dialogue(10);
			if (vL_Answer.opEgal(1)) {
				WDAPIDivers.sablier(true);
				GWDCPCOL_GlobalProcedures.fWD_u_SyncToBackend();
				GWDCPCOL_GlobalProcedures.fWD_u_PhotoUpload();
				// The multitask call runs while the hourglass is still shown, after both uploads
				// have returned.
				WDAPIVM.multitache(-1);
				WDAPIDivers.sablier(false);
				// The local database is cleared only after the backend sync and the photo upload
				// have returned. Moving this call earlier would clear the local data before it is
				// uploaded. Nothing checks whether the uploads succeeded before
				// clearing.
				GWDCPCOL_GlobalProcedures.fWD_hF_ClearLocalDB();
				WDAPIDialogue.info(new WDChaineA("All Data Uploaded").getString());
			}else
			if (vL_Answer.opEgal(2)) {
				WDAPIDialogue.info(new WDChaineA("Start Anytime that is convenient").getString());
			}
			// The window closes whatever the answer was, including after the upload path has
			// finished.
			WDAPIFenetre.ferme();
		}
		/**
		 * This sets up the upload button, labelled for SQL upload, at x 12 to 162 and tab order 2.
		 * It is anchored by a different value from the cancel button, so the two buttons follow
		 * the window differently when it is resized.
		 */
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Loop_OpenEvents.this.getWDFenetreThis());
			super.setQuid(3091270078795041549l);
			super.setChecksum("1380300783");
			super.setNom("BTN_Sync_to_Backend");
			super.setType(4);
			super.setLibelle("Upload All to SQL");
			super.setMenuContextuelSysteme();
			super.setNote("");
			super.setNavigable(true);
			super.setEtatInitial(0);
			super.setPositionInitiale(12, 463);
			super.setTailleInitiale(150, 48);
			super.setPlan(0);
			super.setImageEtat(1);
			super.setImageFondEtat(5);
			super.setTailleMin(0, 0);
			super.setTailleMax(134217727, 134217727);
			super.setVisibleInitial(true);
			super.setAltitude(2);
			super.setAncrageInitial(9, 1000, 1000, 1000, 1000);
			super.setNumTab(2);
			super.setLettreAppel(65535);
			super.setTypeBouton(1);
			super.setTypeActionPredefinie(0);
			super.setBoutonOnOff(false);
			super.setTauxParallaxe(0, 0);
			super.setLibelleVAlign(1);
			super.setLibelleHAlign(5);
			super.setPresenceLibelle(true);
			super.setImage("D:\\Workspace\\My Mobile Projects\\Sla_Loc_Track\\Templates\\WM\\210 Material Design Blue Grey\\Material Design Blue Grey_Pict_Save_16_5@dpi160.png", 0, 1);
			super.setStyleLibelleRepos(16777215, creerPolice_GEN("Roboto", -8d, 0));
			super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Roboto", -8d, 0));
			super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Roboto", -8d, 0));
			super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2, 8753920, 332544, 8753920, 4, 4, 1, 1));
			super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2, 8753920, 332544, 15255216, 4, 4, 1, 1));
			super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2, 8753920, 332544, 14869218, 4, 4, 1, 1));
			super.setImageFond9Images(new int[]{1, 2, 1, 2, 2, 2, 1, 2, 1}, 10, 10, 10, 10);
			super.setImageFond("D:\\Workspace\\My Mobile Projects\\Sla_Loc_Track\\Templates\\WM\\210 Material Design Blue Grey\\Material Design Blue Grey_Btn_Std@dpi160.png?E5_3NP_10_10_10_10", 1, 0, 1, 1);
			activerEcoute();
			super.terminerInitialisation();
		}

		@Override
		public void activerEcoute() {
			super.activerEcouteurClic();
		}
	} // Fin de la classe Champ

  // Description du bouton
  class GWDBTN_Cancel extends WDBouton {
    /**
     * Cancel only closes the window. It changes no data, and the looper and local database stay as
     * they are.
     */
    @Override
    public void clicSurBoutonGauche() {
      super.clicSurBoutonGauche();
      WDAPIFenetre.ferme();
    }
    /**
     * The cancel button covers x 195 to 346 (195 + 151) at the same y 463 as the upload button and
     * comes third in tab order. Its label and frame styles match the upload button, with a smaller
     * nine-image margin.
     */
    @Override
    public void initialiserObjet() {
      super.initialiserObjet();
      super.setFenetre(GWDFWIN_Loop_OpenEvents.this.getWDFenetreThis());
      super.setQuid(3091270078795107085l);
      super.setChecksum("1380366319");
      super.setNom("BTN_Cancel");
      super.setType(4);
      super.setLibelle("Cancel");
      super.setMenuContextuelSysteme();
      super.setNote("");
      super.setNavigable(true);
      super.setEtatInitial(0);
      super.setPositionInitiale(195, 463);
      super.setTailleInitiale(151, 48);
      super.setPlan(0);
      super.setImageEtat(1);
      super.setImageFondEtat(5);
      super.setTailleMin(0, 0);
      super.setTailleMax(134217727, 134217727);
      super.setVisibleInitial(true);
      super.setAltitude(3);
      super.setAncrageInitial(5, 1000, 1000, 1000, 1000);
      super.setNumTab(3);
      super.setLettreAppel(65535);
      super.setTypeBouton(3);
      super.setTypeActionPredefinie(0);
      super.setBoutonOnOff(false);
      super.setTauxParallaxe(0, 0);
      super.setLibelleVAlign(1);
      super.setLibelleHAlign(5);
      super.setPresenceLibelle(true);
      super.setImage("D:\\Workspace\\My Mobile Projects\\Sla_Loc_Track\\Templates\\WM\\210 Material Design Blue Grey\\Material Design Blue Grey_Pict_Cancel_16_5@dpi160.png", 0, 1);
      super.setStyleLibelleRepos(16777215, creerPolice_GEN("Roboto", -8d, 0));
      super.setStyleLibelleSurvol(16777215, creerPolice_GEN("Roboto", -8d, 0));
      super.setStyleLibelleEnfonce(16777215, creerPolice_GEN("Roboto", -8d, 0));
      super.setCadreRepos(WDCadreFactory.creerCadre_GEN(2, 8753920, 332544, 8753920, 4, 4, 1, 1));
      super.setCadreSurvol(WDCadreFactory.creerCadre_GEN(2, 8753920, 332544, 15255216, 4, 4, 1, 1));
      super.setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2, 8753920, 332544, 14869218, 4, 4, 1, 1));
      super.setImageFond9Images(new int[]{1, 2, 1, 2, 2, 2, 1, 2, 1}, 8, 8, 8, 8);
      super.setImageFond("D:\\Workspace\\My Mobile Projects\\Sla_Loc_Track\\Templates\\WM\\210 Material Design Blue Grey\\Material Design Blue Grey_Btn_Cancel@dpi160.png?E5_3NP_8_8_8_8", 1, 0, 1, 1);
      activerEcoute();
      super.terminerInitialisation();
    }
    @Override public void activerEcoute() {
      super.activerEcouteurClic();
    }
  } // Fin de la classe Champ

	// Description de la jauge
	class GWDPROGBAR_Progress_bar extends WDJauge {
		/**
		 * The gauge is 343 by 28 at x 9, y 221, roughly in the middle of the list area. With
		 * setNavigable(false) it cannot take focus.
		 */
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Loop_OpenEvents.this.getWDFenetreThis());
			super.setRectCompPrincipal(0, 0, 343, 28);
			super.setQuid(3091270078795172621l);
			super.setChecksum("1380434591");
			super.setNom("PROGBAR_Progress_bar");
			super.setType(10);
			super.setLibelle("Progress bar");
			super.setNote("");
			super.setNavigable(false);
			super.setEtatInitial(0);
			super.setPositionInitiale(9, 221);
			super.setTailleInitiale(343, 28);
			super.setPlan(0);
			super.setTailleMin(0, 0);
			super.setTailleMax(134217727, 134217727);
			// The gauge starts hidden with a range of 0 to 100. Nothing shows or
			// updates it, and the upload handler uses the hourglass instead.
			super.setVisibleInitial(false);
			super.setAltitude(4);
			super.setAncrageInitial(0, 1000, 1000, 1000, 1000);
			super.setNumTab(-1);
			super.setParamJauge(0, 100, 0, false, false);
			super.setImage("", 1, 0, 1);
			super.setImageFond("", 1, 0, 1);
			super.setStyleJauge(8753920, 8753920, 8753920, 14474460, true);
			super.setTauxParallaxe(0, 0);
			super.setPresenceLibelle(false);
			super.setStyleLibelle(7171437, creerPolice_GEN("Roboto", -11d, 0), -1);
			super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -1, -1, -1, 4, 4, 1, 1));
			super.setCadreInterne(WDCadreFactory.creerCadre_GEN(1, -1, -1, 14474460, 4, 4, 1, 1));
			super.setParamAnimationChamp(21, 1202, 300);
			activerEcoute();
			super.terminerInitialisation();
		}
		@Override
		public void activerEcoute() {}
	} // Fin de la classe Champ

	// Description de l'action bar
	class GWDACTB_ActionBar extends WDActionBar {
		/**
		 * Only the left action-bar button is enabled. The right one is switched off, and no
		 * background image is set.
		 */
		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			super.setFenetre(GWDFWIN_Loop_OpenEvents.this.getWDFenetreThis());
			super.setNom("ACTB_ActionBar");
			super.setNote("");
			super.setParamBoutonGauche(true, 1, "", "");
			super.setParamBoutonDroit(false, 0, "", "");
			super.setStyleActionBar(16777215, 3682854, true);
			super.setImageFond("");
			super.terminerInitialisation();
		}
	} // Fin de la classe Champ

	/**
	 * The base class reads this template name as the window's visual template. It matches the
	 * template that the control images belong to.
	 */
	@Override
	public String getNomGabarit() {
		return "210 Material Design Blue Grey";
	}
}
