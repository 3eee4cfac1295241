/*
 * Builds the Edit Event window, which has six caption labels, six value labels, a set of buttons,
 * an action bar and a main menu. The value labels show copies of static globals on
 * GWDPSla_OnTheGo, such as vWD_gsGUID and the vWD_gsAsset_* values. Setup runs in two stages:
 * creerChamps instantiates every control, then initialiserObjet configures each control and
 * registers it under its name, adding the action bar and menu last. declarerGlobale refreshes the
 * value labels from the globals. Most handlers ask a numbered dialog and branch on the answer,
 * then call global procedures, update the hf_action, hf_eventdata or hf_binfile files, or hand a
 * window name to a predefined action.
 */
package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;

/**
 * The window class owns one field per control, and each control type is an inner class. Those
 * inner classes reach the window through GWDFWIN_Edit_Event.this, so they can only be created from
 * an instance of this window. The state that links the handlers is not held here: it sits in the
 * static globals of GWDPSla_OnTheGo. For example, vWD_gtEndTime is written by BTN_Actions and read
 * by fWD_insert_SQLTime.
 */
@SuppressWarnings("all")
public class GWDFWIN_Edit_Event extends fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre
{
   // Écrit l'heure de fin dans hf_action et hf_eventdata pour l'événement courant
   public void fWD_insert_SQLTime()
   {
      // The local-procedure context is opened here and closed in the finally block. Because of
      // that pairing, it is released even when an HF or dialog call throws part way through.
      initExecProcLocale( "Insert_SQLTime" );
      try
      {
         // Both searches below use this WDChaineA copy of vWD_gsGUID, so hf_action and
         // hf_eventdata are looked up with the same key. The first search tests event_guid and the
         // second tests guid.
         WDObjet vWD_tmpGuid = new WDChaineA();
         vWD_tmpGuid.setValeur(GWDPSla_OnTheGo.vWD_gsGUID );
         // This reads the first hf_action record whose event_guid equals the key. A true result
         // means the file buffer now holds that record, and only then are the field assignments
         // and hModifie below meaningful.
         if( fr.pcsoft.wdjava.api.WDAPIHF.hLitRecherchePremier( fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_action"), fr.pcsoft.wdjava.api.WDAPIHF.getRubriqueSansCasseNiAccent( "event_guid"), vWD_tmpGuid).opEgal( true ) )
         {
            // The value is copied from vWD_gtEndTime as it stands at call time, and this method
            // never sets that global. A caller that wants a fresh time must assign it first, as
            // BTN_Actions does before both of its calls.
            fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_action" ).getRubriqueSansCasseNiAccent( "end_time" ).setValeur(GWDPSla_OnTheGo.vWD_gtEndTime);
            // hModifie writes the loaded buffer back over the record just found. When it returns
            // false, the user sees the text from hErreurInfo(1089). Execution then still moves on
            // to the hf_eventdata update, so a failure in one file does not stop the other from
            // being tried.
            if( fr.pcsoft.wdjava.api.WDAPIHF.hModifie( fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_action" ), 0 ).opEgal( false ) )
            {
               fr.pcsoft.wdjava.api.WDAPIDialogue.info( fr.pcsoft.wdjava.api.WDAPIHF.hErreurInfo( 1089 ).getString() );
            }

            // The hf_eventdata update is nested inside the found branch for hf_action. If no
            // hf_action record matches the GUID, hf_eventdata is never searched. If this inner
            // search fails, no message is shown.
            if( fr.pcsoft.wdjava.api.WDAPIHF.hLitRecherchePremier( fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_eventdata"), fr.pcsoft.wdjava.api.WDAPIHF.getRubriqueSansCasseNiAccent( "guid"), vWD_tmpGuid).opEgal( true ) )
            {
               fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_eventdata" ).getRubriqueSansCasseNiAccent( "end_time" ).setValeur(GWDPSla_OnTheGo.vWD_gtEndTime);
               if( fr.pcsoft.wdjava.api.WDAPIHF.hModifie( fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_eventdata" ), 0 ).opEgal( false ) )
               {
                  fr.pcsoft.wdjava.api.WDAPIDialogue.info( fr.pcsoft.wdjava.api.WDAPIHF.hErreurInfo( 1089 ).getString() );
               }
            }
         }

         else
         {
            // This branch is reached only when no hf_action record carries the GUID. The user sees
            // a message and neither file is modified.
            fr.pcsoft.wdjava.api.WDAPIDialogue.info( fr.pcsoft.wdjava.api.WDAPIHF.hErreurInfo( 1089 ).getString() );
         }
      }
      finally
      {
         // Runs on every exit path, including exceptions from the HF or dialog calls, and closes
         // the context opened by initExecProcLocale.
         finExecProcLocale();
      }
   }

   // Déclaration des champs
   class GWDLBL_OwnerLeasee extends WDLibelle
   {
         /**
          * Champ  : LBL_OwnerLeasee
          * Type   : Libellé
          */
      public GWDLBL_OwnerLeasee() 
      {
      }
      /**
       * It is left empty, so this caption registers no listener and receives no click or other
       * events. The same holds for every other label class in this window.
       */
      public void activerEcoute()
      {
      }
         
      /**
       * The order of calls is fixed. super.initialiserObjet comes first, then setFenetre binds the
       * control to this window, then the layout and style properties are set, and
       * terminerInitialisation comes last. Property setters placed after terminerInitialisation
       * would run after the framework has finished setting up the control.
       */
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876081624013624L );
         super.setChecksum( "883371417" );
         super.setNom( "LBL_OwnerLeasee" );
         super.setType( 3 );
         super.setTypeSaisie( 0 );
         super.setMasqueSaisie( new fr.pcsoft.wdjava.core.types.WDChaineU( "0" ) );
         super.setLibelle( "Owner/Leasee:" );
         super.setNote( "" );
         super.setEtatInitial( 0 );
         // The caption column steps down by 29 pixels per row, from Name at y 8 to this row at y
         // 153. Its height of 22 and the x of 8 put it beside STC_OwnerLeasee, which starts at x
         // 120.
         super.setPositionInitiale( 8, 153 );
         super.setTailleInitiale( 114, 22 );
         super.setPlan( 0 );
         super.setCadrageHorizontal( 0 );
         super.setCadrageVertical( 0 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( 134217727, 134217727 );
         super.setVisibleInitial( true );
         super.setAltitude( 1 );
         super.setAncrageInitial( 0, 1000, 1000, 1000, 1000 );
         super.setEllipse( 0 );
         super.setTauxParallaxe( 0, 0 );
         super.setPresenceLibelle( true );
         super.setStyleLibelle( 2236962, -1, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ), 3 );
         super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1 , 4, 4, 1, 1 ) );
         // activerEcoute runs before terminerInitialisation, the same order used by every control
         // class here, so any listeners are attached before initialisation is completed.
         activerEcoute();
         super.terminerInitialisation();
      }
   }

   /**
    * Every control field must be created here before initialiserObjet runs. initialiserObjet
    * dereferences each field, so a control left out of this list would raise a
    * NullPointerException there. The menu is created last, but its option objects are built by
    * field initializers inside GWDM_Menu when this constructor call runs.
    */
   protected void creerChamps() {
       // Instanciation des champs
       mWD_LBL_OwnerLeasee = new GWDLBL_OwnerLeasee();
       mWD_LBL_GUID = new GWDLBL_GUID();
       mWD_LBL_Description = new GWDLBL_Description();
       mWD_LBL_Id = new GWDLBL_Id();
       mWD_LBL_Location = new GWDLBL_Location();
       mWD_LBL_Name = new GWDLBL_Name();
       mWD_BTN_Android_System_Back_Button_Handler = new GWDBTN_Android_System_Back_Button_Handler();
       mWD_STC_OwnerLeasee = new GWDSTC_OwnerLeasee();
       mWD_STC_GUID = new GWDSTC_GUID();
       mWD_STC_Description = new GWDSTC_Description();
       mWD_STC_Id = new GWDSTC_Id();
       mWD_STC_Location = new GWDSTC_Location();
       mWD_STC_Name = new GWDSTC_Name();
       mWD_BTN_Set_Status_To_Closed = new GWDBTN_Set_Status_To_Closed();
       mWD_BTN_Notes = new GWDBTN_Notes();
       mWD_BTN_Start_A_New_Event = new GWDBTN_Start_A_New_Event();
       mWD_BTN_Add_Items_To_Event = new GWDBTN_Add_Items_To_Event();
       mWD_BTN_Capture_Images = new GWDBTN_Capture_Images();
       mWD_BTN_Actions = new GWDBTN_Actions();
       mWD_BTN_Issues = new GWDBTN_Issues();
       mWD_ACTB_ActionBar = new GWDACTB_ActionBar();

       // The menu instance is built here, but its options are not configured until
       // mWD__Menu.initialiserObjet runs near the end of the window's initialiserObjet.
       mWD__Menu = new GWDM_Menu();

   }
   
   /**
    * Holds the Owner/Leasee caption. It is assigned in creerChamps and is null until then.
    */
   public GWDLBL_OwnerLeasee mWD_LBL_OwnerLeasee;
   /**
    * The caption for the GUID row sits at y 124, one 29-pixel step above the Owner/Leasee row. It
    * is 46 pixels wide, so it ends at x 54, and STC_GUID starts 8 pixels later at x 62.
    */
   class GWDLBL_GUID extends WDLibelle
   {
         /**
          * Champ  : LBL_GUID
          * Type   : Libellé
          */
      public GWDLBL_GUID() 
      {
      }
      public void activerEcoute()
      {
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876081624144712L );
         super.setChecksum( "883502505" );
         super.setNom( "LBL_GUID" );
         super.setType( 3 );
         super.setTypeSaisie( 0 );
         super.setMasqueSaisie( new fr.pcsoft.wdjava.core.types.WDChaineU( "0" ) );
         super.setLibelle( "GUID:" );
         super.setNote( "" );
         super.setEtatInitial( 0 );
         // Here y is 124, which is 153 minus 29, keeping the row spacing used by all six captions.
         super.setPositionInitiale( 8, 124 );
         super.setTailleInitiale( 46, 21 );
         super.setPlan( 0 );
         super.setCadrageHorizontal( 0 );
         super.setCadrageVertical( 0 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( Integer.MAX_VALUE, Integer.MAX_VALUE );
         super.setVisibleInitial( true );
         super.setAltitude( 2 );
         super.setAncrageInitial( 0, 1000, 1000, 1000, 1000 );
         super.setEllipse( 0 );
         super.setTauxParallaxe( 0, 0 );
         super.setPresenceLibelle( true );
         super.setStyleLibelle( 2236962, -1, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ), 3 );
         super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1 , 4, 4, 1, 1 ) );
         activerEcoute();
         super.terminerInitialisation();
      }
   }
   public GWDLBL_GUID mWD_LBL_GUID;
   /**
    * The caption for the Description row sits at y 95. It is 92 wide, so it ends at x 100, and
    * STC_Description starts 8 pixels later at x 108.
    */
   class GWDLBL_Description extends WDLibelle
   {
         /**
          * Champ  : LBL_Description
          * Type   : Libellé
          */
      public GWDLBL_Description() 
      {
      }
      public void activerEcoute()
      {
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876081624275784L );
         super.setChecksum( "883633577" );
         super.setNom( "LBL_Description" );
         super.setType( 3 );
         super.setTypeSaisie( 0 );
         super.setMasqueSaisie( new fr.pcsoft.wdjava.core.types.WDChaineU( "0" ) );
         super.setLibelle( "Description:" );
         super.setNote( "" );
         super.setEtatInitial( 0 );
         super.setPositionInitiale( 8, 95 );
         super.setTailleInitiale( 92, 21 );
         super.setPlan( 0 );
         super.setCadrageHorizontal( 0 );
         super.setCadrageVertical( 0 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( Integer.MAX_VALUE, Integer.MAX_VALUE );
         super.setVisibleInitial( true );
         super.setAltitude( 3 );
         super.setAncrageInitial( 0, 1000, 1000, 1000, 1000 );
         super.setEllipse( 0 );
         super.setTauxParallaxe( 0, 0 );
         super.setPresenceLibelle( true );
         super.setStyleLibelle( 2236962, -1, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ), 3 );
         super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1 , 4, 4, 1, 1 ) );
         activerEcoute();
         super.terminerInitialisation();
      }
   }
   public GWDLBL_Description mWD_LBL_Description;
   /**
    * The caption for the Id row sits at y 66. It is 24 wide, so it ends at x 32, and STC_Id starts
    * at x 40, again leaving an 8-pixel gap.
    */
   class GWDLBL_Id extends WDLibelle
   {
         /**
          * Champ  : LBL_Id
          * Type   : Libellé
          */
      public GWDLBL_Id() 
      {
      }
      public void activerEcoute()
      {
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876081624406856L );
         super.setChecksum( "883764649" );
         super.setNom( "LBL_Id" );
         super.setType( 3 );
         super.setTypeSaisie( 0 );
         super.setMasqueSaisie( new fr.pcsoft.wdjava.core.types.WDChaineU( "0" ) );
         super.setLibelle( "Id:" );
         super.setNote( "" );
         super.setEtatInitial( 0 );
         super.setPositionInitiale( 8, 66 );
         super.setTailleInitiale( 24, 21 );
         super.setPlan( 0 );
         super.setCadrageHorizontal( 0 );
         super.setCadrageVertical( 0 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( Integer.MAX_VALUE, Integer.MAX_VALUE );
         super.setVisibleInitial( true );
         super.setAltitude( 4 );
         super.setAncrageInitial( 0, 1000, 1000, 1000, 1000 );
         super.setEllipse( 0 );
         super.setTauxParallaxe( 0, 0 );
         super.setPresenceLibelle( true );
         super.setStyleLibelle( 2236962, -1, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ), 3 );
         super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1 , 4, 4, 1, 1 ) );
         activerEcoute();
         super.terminerInitialisation();
      }
   }
   public GWDLBL_Id mWD_LBL_Id;
   /**
    * The caption for the Location row sits at y 37. It is 74 wide, so it ends at x 82, and
    * STC_Location starts at x 90.
    */
   class GWDLBL_Location extends WDLibelle
   {
         /**
          * Champ  : LBL_Location
          * Type   : Libellé
          */
      public GWDLBL_Location() 
      {
      }
      public void activerEcoute()
      {
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876081624537943L );
         super.setChecksum( "883895736" );
         super.setNom( "LBL_Location" );
         super.setType( 3 );
         super.setTypeSaisie( 0 );
         super.setMasqueSaisie( new fr.pcsoft.wdjava.core.types.WDChaineU( "0" ) );
         super.setLibelle( "Location:" );
         super.setNote( "" );
         super.setEtatInitial( 0 );
         super.setPositionInitiale( 8, 37 );
         super.setTailleInitiale( 74, 21 );
         super.setPlan( 0 );
         super.setCadrageHorizontal( 0 );
         super.setCadrageVertical( 0 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( Integer.MAX_VALUE, Integer.MAX_VALUE );
         super.setVisibleInitial( true );
         super.setAltitude( 5 );
         super.setAncrageInitial( 0, 1000, 1000, 1000, 1000 );
         super.setEllipse( 0 );
         super.setTauxParallaxe( 0, 0 );
         super.setPresenceLibelle( true );
         super.setStyleLibelle( 2236962, -1, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ), 3 );
         super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1 , 4, 4, 1, 1 ) );
         activerEcoute();
         super.terminerInitialisation();
      }
   }
   public GWDLBL_Location mWD_LBL_Location;
   /**
    * The caption for the Name row is the top row at y 8. It is 52 wide, so it ends at x 60, and
    * STC_Name starts at x 68.
    */
   class GWDLBL_Name extends WDLibelle
   {
         /**
          * Champ  : LBL_Name
          * Type   : Libellé
          */
      public GWDLBL_Name() 
      {
      }
      public void activerEcoute()
      {
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876081624669015L );
         super.setChecksum( "884026808" );
         super.setNom( "LBL_Name" );
         super.setType( 3 );
         super.setTypeSaisie( 0 );
         super.setMasqueSaisie( new fr.pcsoft.wdjava.core.types.WDChaineU( "0" ) );
         super.setLibelle( "Name:" );
         super.setNote( "" );
         super.setEtatInitial( 0 );
         super.setPositionInitiale( 8, 8 );
         super.setTailleInitiale( 52, 21 );
         super.setPlan( 0 );
         super.setCadrageHorizontal( 0 );
         super.setCadrageVertical( 0 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( Integer.MAX_VALUE, Integer.MAX_VALUE );
         super.setVisibleInitial( true );
         super.setAltitude( 6 );
         super.setAncrageInitial( 0, 1000, 1000, 1000, 1000 );
         super.setEllipse( 0 );
         super.setTauxParallaxe( 0, 0 );
         super.setPresenceLibelle( true );
         super.setStyleLibelle( 2236962, -1, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ), 3 );
         super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1 , 4, 4, 1, 1 ) );
         activerEcoute();
         super.terminerInitialisation();
      }
   }
   public GWDLBL_Name mWD_LBL_Name;
   /**
    * This button is never shown on screen: it is placed at a negative position and set invisible.
    * Its hot key and click handler are what give it behaviour. Its handler asks for confirmation
    * before leaving this window for WIN_Main.
    */
   class GWDBTN_Android_System_Back_Button_Handler extends WDBouton
   {
         /**
          * Bouton : BTN_Android_System_Back_Button_Handler
          * Type   : Bouton
          */
      public GWDBTN_Android_System_Back_Button_Handler() 
      {
      }
      public void activerEcoute()
      {
         // Registering the click listener is what makes the framework call clicSurBoutonGauche.
         // The other buttons enable their handlers the same way.
         super.activerEcouteurClic();
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876395165154032L );
         super.setChecksum( "891899746" );
         super.setNom( "BTN_Android_System_Back_Button_Handler" );
         super.setType( 4 );
         super.setLibelle( "Android System Back Button Handler" );
         super.setMenuContextuelSysteme();
         super.setNote( "" );
         super.setNavigable( true );
         super.setEtatInitial( 1 );
         // At x -571 and y -72 with a size of 160 by 48, the button lies wholly outside the 360 by
         // 520 window area, so it never overlaps the visible layout.
         super.setPositionInitiale( -571, -72 );
         super.setTailleInitiale( 160, 48 );
         super.setPlan( 0 );
         super.setImageEtat( 1 );
         super.setImageFondEtat( 5 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( Integer.MAX_VALUE, Integer.MAX_VALUE );
         // It starts invisible, unlike every other control in this window, so only its hot key and
         // handler matter.
         super.setVisibleInitial( false );
         super.setAltitude( 7 );
         super.setAncrageInitial( 0, 1000, 1000, 1000, 1000 );
         // This is tab position 1. The visible buttons follow from 2 to 8 in screen order: Issues,
         // Actions, Capture Images, Add Items, Notes, Start A New Event, Set Status To Closed.
         super.setNumTab( 1 );
         // 27 is the ASCII escape code. The other buttons use 65535 here.
         super.setLettreAppel( 27 );
         super.setTypeBouton( 3 );
         super.setTypeActionPredefinie( 0 );
         super.setBoutonOnOff( false );
         super.setTauxParallaxe( 0, 0 );
         super.setLibelleVAlign( 1 );
         super.setLibelleHAlign( 1 );
         super.setPresenceLibelle( true );
         super.setImage( "" , 0, 2);
         super.setStyleLibelleRepos( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setStyleLibelleSurvol( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setStyleLibelleEnfonce( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setCadreRepos( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setCadreSurvol( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setCadreEnfonce( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setImageFond9Images( new int[]{1, 2, 1, 2, 2, 2, 1, 2, 1}, 10, 10, 10, 10 );
         super.setImageFond( "D:\\Workspace\\My Mobile Projects\\Sla_Loc_Track\\Templates\\WM\\210 Material Design Blue Grey\\Material Design Blue Grey_Btn_Std@dpi160.png?E5_3NP_10_10_10_10", 1 , 0 , 1, 1);
         activerEcoute();
         super.terminerInitialisation();
      }
      /**
       * This handler runs when the button is activated. The base handler is called first, and then
       * the user's answer to dialog 3 decides whether the window is left.
       */
      public void clicSurBoutonGauche()
      {
         super.clicSurBoutonGauche();
                  // The returned answer is compared with the numbers 1 and 2 below. Any other
                  // answer, like 2, leaves the window open and does nothing.
                  WDObjet WD_réponse = fr.pcsoft.wdjava.api.WDAPIDialogue.dialogue( 3 );
                  if( WD_réponse.opEgal( 1 ) )
                  {
                     // The current window is closed before WIN_Main is opened as a child. Both
                     // calls act on the global project instance GWDPSla_OnTheGo.ms_Project, not on
                     // a new window object.
                     fr.pcsoft.wdjava.api.WDAPIFenetre.ferme();
                     fr.pcsoft.wdjava.api.WDAPIFenetre.ouvreFille(GWDPSla_OnTheGo.ms_Project.mWD_WIN_Main );
                  }

                  else if( WD_réponse.opEgal( 2 ) )
                  {
                  }
      }
   }
   public GWDBTN_Android_System_Back_Button_Handler mWD_BTN_Android_System_Back_Button_Handler;
   /**
    * The value label for the Owner/Leasee row. Unlike the other five value labels it has no init
    * override, so its text is set only by declarerGlobale, from vWD_gsOwnerLeasee.
    */
   class GWDSTC_OwnerLeasee extends WDLibelle
   {
         /**
          * Champ  : STC_OwnerLeasee
          * Type   : Libellé
          */
      public GWDSTC_OwnerLeasee() 
      {
      }
      public void activerEcoute()
      {
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876463885105520L );
         super.setChecksum( "892374058" );
         super.setNom( "STC_OwnerLeasee" );
         super.setType( 3 );
         super.setTypeSaisie( 0 );
         super.setMasqueSaisie( new fr.pcsoft.wdjava.core.types.WDChaineU( "0" ) );
         super.setLibelle( "" );
         super.setNote( "" );
         super.setEtatInitial( 0 );
         // It starts at x 120 and is 232 wide, so its right edge is x 352. All six value labels
         // end at x 352, which leaves 8 pixels of margin in the 360-wide window.
         super.setPositionInitiale( 120, 154 );
         super.setTailleInitiale( 232, 21 );
         super.setPlan( 0 );
         super.setCadrageHorizontal( 0 );
         super.setCadrageVertical( 0 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( Integer.MAX_VALUE, Integer.MAX_VALUE );
         super.setVisibleInitial( true );
         super.setAltitude( 8 );
         super.setAncrageInitial( 8, 1000, 1000, 1000, 1000 );
         super.setEllipse( 0 );
         super.setTauxParallaxe( 0, 0 );
         super.setPresenceLibelle( true );
         super.setStyleLibelle( 2236962, -1, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ), 3 );
         super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1 , 4, 4, 1, 1 ) );
         activerEcoute();
         super.terminerInitialisation();
      }
   }
   public GWDSTC_OwnerLeasee mWD_STC_OwnerLeasee;
   /**
    * The value label for the GUID row shows vWD_gsGUID. This is the same global used as the key
    * for the hf_action and hf_eventdata lookups, so the user sees the key the buttons below act
    * on.
    */
   class GWDSTC_GUID extends WDLibelle
   {
         /**
          * Champ  : STC_GUID
          * Type   : Libellé
          */
      public GWDSTC_GUID() 
      {
      }
      public void activerEcoute()
      {
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876463885236592L );
         super.setChecksum( "892505130" );
         super.setNom( "STC_GUID" );
         super.setType( 3 );
         super.setTypeSaisie( 0 );
         super.setMasqueSaisie( new fr.pcsoft.wdjava.core.types.WDChaineU( "0" ) );
         super.setLibelle( "" );
         super.setNote( "" );
         super.setEtatInitial( 0 );
         super.setPositionInitiale( 62, 124 );
         // It spans x 62 to 352, 290 wide. It is 22 high, one pixel taller than most value labels,
         // and it is the only label with a nonzero setEllipse value.
         super.setTailleInitiale( 290, 22 );
         super.setPlan( 0 );
         super.setCadrageHorizontal( 0 );
         super.setCadrageVertical( 0 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( 134217727, 134217727 );
         super.setVisibleInitial( true );
         super.setAltitude( 9 );
         super.setAncrageInitial( 8, 1000, 1000, 1000, 1000 );
         super.setEllipse( 32768 );
         super.setTauxParallaxe( 0, 0 );
         super.setPresenceLibelle( true );
         super.setStyleLibelle( 2236962, -1, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ), 3 );
         super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1 , 4, 4, 1, 1 ) );
         activerEcoute();
         super.terminerInitialisation();
      }
      /**
       * When the framework calls init, the label takes the current value of vWD_gsGUID.
       * declarerGlobale sets the same value, so the text reflects whichever of the two ran last.
       */
      public void init()
      {
         super.init();
         setValeur(GWDPSla_OnTheGo.vWD_gsGUID );
      }
   }
   public GWDSTC_GUID mWD_STC_GUID;
   /**
    * The value label for the Description row. It spans x 108 to 352 and is filled from
    * vWD_gsAsset_Desc.
    */
   class GWDSTC_Description extends WDLibelle
   {
         /**
          * Champ  : STC_Description
          * Type   : Libellé
          */
      public GWDSTC_Description() 
      {
      }
      public void activerEcoute()
      {
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876463885498752L );
         super.setChecksum( "892767290" );
         super.setNom( "STC_Description" );
         super.setType( 3 );
         super.setTypeSaisie( 0 );
         super.setMasqueSaisie( new fr.pcsoft.wdjava.core.types.WDChaineU( "0" ) );
         super.setLibelle( "" );
         super.setNote( "" );
         super.setEtatInitial( 0 );
         super.setPositionInitiale( 108, 95 );
         super.setTailleInitiale( 244, 21 );
         super.setPlan( 0 );
         super.setCadrageHorizontal( 0 );
         super.setCadrageVertical( 0 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( Integer.MAX_VALUE, Integer.MAX_VALUE );
         super.setVisibleInitial( true );
         super.setAltitude( 10 );
         super.setAncrageInitial( 8, 1000, 1000, 1000, 1000 );
         super.setEllipse( 0 );
         super.setTauxParallaxe( 0, 0 );
         super.setPresenceLibelle( true );
         super.setStyleLibelle( 2236962, -1, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ), 3 );
         super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1 , 4, 4, 1, 1 ) );
         activerEcoute();
         super.terminerInitialisation();
      }
      /**
       * Like the other value labels, it calls super.init before setValeur, so the base
       * initialisation cannot overwrite the copied global.
       */
      public void init()
      {
         super.init();
         setValeur(GWDPSla_OnTheGo.vWD_gsAsset_Desc );
      }
   }
   public GWDSTC_Description mWD_STC_Description;
   /**
    * The value label for the Id row, spanning x 40 to 352, 312 wide. Its source, vWD_gsAsset_ID,
    * is also what BTN_Capture_Images checks before taking a photo.
    */
   class GWDSTC_Id extends WDLibelle
   {
         /**
          * Champ  : STC_Id
          * Type   : Libellé
          */
      public GWDSTC_Id() 
      {
      }
      public void activerEcoute()
      {
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876463885629824L );
         super.setChecksum( "892898362" );
         super.setNom( "STC_Id" );
         super.setType( 3 );
         super.setTypeSaisie( 0 );
         super.setMasqueSaisie( new fr.pcsoft.wdjava.core.types.WDChaineU( "0" ) );
         super.setLibelle( "" );
         super.setNote( "" );
         super.setEtatInitial( 0 );
         super.setPositionInitiale( 40, 66 );
         super.setTailleInitiale( 312, 21 );
         super.setPlan( 0 );
         super.setCadrageHorizontal( 0 );
         super.setCadrageVertical( 0 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( Integer.MAX_VALUE, Integer.MAX_VALUE );
         super.setVisibleInitial( true );
         super.setAltitude( 11 );
         super.setAncrageInitial( 8, 1000, 1000, 1000, 1000 );
         super.setEllipse( 0 );
         super.setTauxParallaxe( 0, 0 );
         super.setPresenceLibelle( true );
         super.setStyleLibelle( 2236962, -1, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ), 3 );
         super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1 , 4, 4, 1, 1 ) );
         activerEcoute();
         super.terminerInitialisation();
      }
      public void init()
      {
         super.init();
         // An empty vWD_gsAsset_ID shows as a blank label here. BTN_Capture_Images then refuses to
         // attach photos.
         setValeur(GWDPSla_OnTheGo.vWD_gsAsset_ID );
      }
   }
   public GWDSTC_Id mWD_STC_Id;
   /**
    * The value label for the Location row, spanning x 90 to 352. Its text comes from
    * vWD_gsAsset_Loc.
    */
   class GWDSTC_Location extends WDLibelle
   {
         /**
          * Champ  : STC_Location
          * Type   : Libellé
          */
      public GWDSTC_Location() 
      {
      }
      public void activerEcoute()
      {
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876463885760896L );
         super.setChecksum( "893029434" );
         super.setNom( "STC_Location" );
         super.setType( 3 );
         super.setTypeSaisie( 0 );
         super.setMasqueSaisie( new fr.pcsoft.wdjava.core.types.WDChaineU( "0" ) );
         super.setLibelle( "" );
         super.setNote( "" );
         super.setEtatInitial( 0 );
         super.setPositionInitiale( 90, 37 );
         super.setTailleInitiale( 262, 21 );
         super.setPlan( 0 );
         super.setCadrageHorizontal( 0 );
         super.setCadrageVertical( 0 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( Integer.MAX_VALUE, Integer.MAX_VALUE );
         super.setVisibleInitial( true );
         super.setAltitude( 12 );
         super.setAncrageInitial( 8, 1000, 1000, 1000, 1000 );
         super.setEllipse( 0 );
         super.setTauxParallaxe( 0, 0 );
         super.setPresenceLibelle( true );
         super.setStyleLibelle( 2236962, -1, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ), 3 );
         super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1 , 4, 4, 1, 1 ) );
         activerEcoute();
         super.terminerInitialisation();
      }
      public void init()
      {
         super.init();
         // The global is copied at init time. Later changes to vWD_gsAsset_Loc appear only when
         // init or declarerGlobale runs again.
         setValeur(GWDPSla_OnTheGo.vWD_gsAsset_Loc );
      }
   }
   public GWDSTC_Location mWD_STC_Location;
   /**
    * The value label for the top Name row, spanning x 68 to 352. Its text comes from
    * vWD_gsAsset_Name.
    */
   class GWDSTC_Name extends WDLibelle
   {
         /**
          * Champ  : STC_Name
          * Type   : Libellé
          */
      public GWDSTC_Name() 
      {
      }
      public void activerEcoute()
      {
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876463885891984L );
         super.setChecksum( "893160522" );
         super.setNom( "STC_Name" );
         super.setType( 3 );
         super.setTypeSaisie( 0 );
         super.setMasqueSaisie( new fr.pcsoft.wdjava.core.types.WDChaineU( "0" ) );
         super.setLibelle( "" );
         super.setNote( "" );
         super.setEtatInitial( 0 );
         super.setPositionInitiale( 68, 8 );
         super.setTailleInitiale( 284, 21 );
         super.setPlan( 0 );
         super.setCadrageHorizontal( 0 );
         super.setCadrageVertical( 0 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( Integer.MAX_VALUE, Integer.MAX_VALUE );
         super.setVisibleInitial( true );
         super.setAltitude( 13 );
         super.setAncrageInitial( 8, 1000, 1000, 1000, 1000 );
         super.setEllipse( 0 );
         super.setTauxParallaxe( 0, 0 );
         super.setPresenceLibelle( true );
         super.setStyleLibelle( 2236962, -1, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ), 3 );
         super.setCadreExterieur( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 1, 14803425, 6381921, -1 , 4, 4, 1, 1 ) );
         activerEcoute();
         super.terminerInitialisation();
      }
      public void init()
      {
         super.init();
         setValeur(GWDPSla_OnTheGo.vWD_gsAsset_Name );
      }
   }
   public GWDSTC_Name mWD_STC_Name;
   /**
    * After confirmation, the handler writes the status value "Closed" into the hf_action record
    * and the hf_eventdata record that carry the current GUID. It then calls fWD_insert_SQLTime to
    * write the end time into the same two files.
    */
   class GWDBTN_Set_Status_To_Closed extends WDBouton
   {
         /**
          * Bouton : BTN_Set_Status_To_Closed
          * Type   : Bouton
          */
      public GWDBTN_Set_Status_To_Closed() 
      {
      }
      public void activerEcoute()
      {
         super.activerEcouteurClic();
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876657160841560L );
         super.setChecksum( "894582279" );
         super.setNom( "BTN_Set_Status_To_Closed" );
         super.setType( 4 );
         super.setLibelle( "Set Status To Closed" );
         super.setMenuContextuelSysteme();
         super.setNote( "" );
         super.setNavigable( true );
         super.setEtatInitial( 0 );
         // It sits at y 457, 48 high, and ends at y 505, which leaves 15 pixels at the bottom of
         // the 520-high window. At x 192 with a width of 160 it ends at x 352, matching the right
         // edge of the value labels.
         super.setPositionInitiale( 192, 457 );
         super.setTailleInitiale( 160, 48 );
         super.setPlan( 0 );
         super.setImageEtat( 1 );
         super.setImageFondEtat( 5 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( Integer.MAX_VALUE, Integer.MAX_VALUE );
         super.setVisibleInitial( true );
         super.setAltitude( 14 );
         super.setAncrageInitial( 5, 1000, 1000, 1000, 1000 );
         super.setNumTab( 8 );
         super.setLettreAppel( 65535 );
         super.setTypeBouton( 0 );
         super.setTypeActionPredefinie( 0 );
         super.setBoutonOnOff( false );
         super.setTauxParallaxe( 0, 0 );
         super.setLibelleVAlign( 1 );
         super.setLibelleHAlign( 1 );
         super.setPresenceLibelle( true );
         super.setImage( "" , 0, 2);
         super.setStyleLibelleRepos( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setStyleLibelleSurvol( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setStyleLibelleEnfonce( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setCadreRepos( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setCadreSurvol( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setCadreEnfonce( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setImageFond9Images( new int[]{1, 2, 1, 2, 2, 2, 1, 2, 1}, 10, 10, 10, 10 );
         super.setImageFond( "D:\\Workspace\\My Mobile Projects\\Sla_Loc_Track\\Templates\\WM\\210 Material Design Blue Grey\\Material Design Blue Grey_Btn_Std@dpi160.png?E5_3NP_10_10_10_10", 1 , 0 , 1, 1);
         activerEcoute();
         super.terminerInitialisation();
      }
      /**
       * Only answer 1 to dialog 4 changes data. Answer 2, or any other value, returns without
       * touching the files.
       */
      public void clicSurBoutonGauche()
      {
         super.clicSurBoutonGauche();
                  WDObjet WD_réponse = fr.pcsoft.wdjava.api.WDAPIDialogue.dialogue( 4 );
                  if( WD_réponse.opEgal( 1 ) )
                  {
                           // The GUID is copied once and used for both searches, the same way
                           // fWD_insert_SQLTime does it.
                           WDObjet vWD_tmpGuid = new WDChaineA();
                           vWD_tmpGuid.setValeur(GWDPSla_OnTheGo.vWD_gsGUID );
                           // The status updates below run only if an hf_action record with this
                           // event_guid exists, and the hf_eventdata update is nested inside that
                           // same branch.
                           if( fr.pcsoft.wdjava.api.WDAPIHF.hLitRecherchePremier( fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_action"), fr.pcsoft.wdjava.api.WDAPIHF.getRubriqueSansCasseNiAccent( "event_guid"), vWD_tmpGuid).opEgal( true ) )
                           {
                                  // The field is assigned only in the buffer. Nothing is stored
                                  // until hModifie succeeds on the next line.
                                  fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_action" ).getRubriqueSansCasseNiAccent( "status" ).setValeur("Closed");
                                  if( fr.pcsoft.wdjava.api.WDAPIHF.hModifie( fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_action" ), 0 ).opEgal( false ) )
                                  {
                                     fr.pcsoft.wdjava.api.WDAPIDialogue.info( fr.pcsoft.wdjava.api.WDAPIHF.hErreurInfo( 1089 ).getString() );
                                  }

                                  // This search runs only after the hf_action branch, whether or
                                  // not hModifie succeeded there.
                                  if( fr.pcsoft.wdjava.api.WDAPIHF.hLitRecherchePremier( fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_eventdata"), fr.pcsoft.wdjava.api.WDAPIHF.getRubriqueSansCasseNiAccent( "guid"), vWD_tmpGuid).opEgal( true ) )
                                  {
                                         fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_eventdata" ).getRubriqueSansCasseNiAccent( "status" ).setValeur("Closed");
                                         if( fr.pcsoft.wdjava.api.WDAPIHF.hModifie( fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_eventdata" ), 0 ).opEgal( false ) )
                                         {
                                            fr.pcsoft.wdjava.api.WDAPIDialogue.info( fr.pcsoft.wdjava.api.WDAPIHF.hErreurInfo( 1089 ).getString() );
                                         }

                                  }

                           }

                           else
                           {
                              // This is the not-found path for hf_action. It shows the same
                              // hErreurInfo(1089) text used for write failures.
                              fr.pcsoft.wdjava.api.WDAPIDialogue.info( fr.pcsoft.wdjava.api.WDAPIHF.hErreurInfo( 1089 ).getString() );
                           }
                           // This call sits after the if/else, so it runs whether or not the
                           // status update found a record. It searches both files again and writes
                           // whatever vWD_gtEndTime currently holds, because this handler does not
                           // set that global.
                           fWD_insert_SQLTime();
                  }

                  else if( WD_réponse.opEgal( 2 ) )
                  {
                  }
      }
   }
   public GWDBTN_Set_Status_To_Closed mWD_BTN_Set_Status_To_Closed;
   /**
    * A full-width button spanning x 8 to 352 at y 399. Its only action is to pass the window name
    * WIN_Notes to predefined action 3.
    */
   class GWDBTN_Notes extends WDBouton
   {
         /**
          * Bouton : BTN_Notes
          * Type   : Bouton
          */
      public GWDBTN_Notes() 
      {
      }
      public void activerEcoute()
      {
         super.activerEcouteurClic();
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876657160972647L );
         super.setChecksum( "894713366" );
         super.setNom( "BTN_Notes" );
         super.setType( 4 );
         super.setLibelle( "Notes" );
         super.setMenuContextuelSysteme();
         super.setNote( "" );
         super.setNavigable( true );
         super.setEtatInitial( 0 );
         super.setPositionInitiale( 8, 399 );
         super.setTailleInitiale( 344, 48 );
         super.setPlan( 0 );
         super.setImageEtat( 1 );
         super.setImageFondEtat( 5 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( 134217727, 134217727 );
         super.setVisibleInitial( true );
         super.setAltitude( 15 );
         super.setAncrageInitial( 8, 1000, 1000, 1000, 1000 );
         super.setNumTab( 6 );
         super.setLettreAppel( 65535 );
         super.setTypeBouton( 0 );
         // Action type 3 here matches the 3 passed to executeActionPredefinie in the click
         // handler. Actions and Issues declare the same type.
         super.setTypeActionPredefinie( 3 );
         super.setBoutonOnOff( false );
         super.setTauxParallaxe( 0, 0 );
         super.setLibelleVAlign( 1 );
         super.setLibelleHAlign( 1 );
         super.setPresenceLibelle( true );
         super.setImage( "" , 0, 1);
         super.setStyleLibelleRepos( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setStyleLibelleSurvol( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setStyleLibelleEnfonce( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setCadreRepos( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setCadreSurvol( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setCadreEnfonce( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setImageFond9Images( new int[]{1, 2, 1, 2, 2, 2, 1, 2, 1}, 10, 10, 10, 10 );
         super.setImageFond( "D:\\Workspace\\My Mobile Projects\\Sla_Loc_Track\\Templates\\WM\\210 Material Design Blue Grey\\Material Design Blue Grey_Btn_Std@dpi160.png?E5_3NP_10_10_10_10", 1 , 0 , 1, 1);
         activerEcoute();
         super.terminerInitialisation();
      }
      public void clicSurBoutonGauche()
      {
         super.clicSurBoutonGauche();
                  // The window is named by a string, so it must match the target window's setNom
                  // exactly, including case. This call does not run or check any of this window's
                  // data first.
                  fr.pcsoft.wdjava.action.WDActionPredefinie.executeActionPredefinie( 3, new WDObjet[] { new WDChaineU("WIN_Notes")});
      }
   }
   public GWDBTN_Notes mWD_BTN_Notes;
   /**
    * This button and the AddNewBarcode menu option both ask dialog 5 and call the same scan or
    * manual-ID procedures. A change to one path usually needs the same change in the other.
    */
   class GWDBTN_Start_A_New_Event extends WDBouton
   {
         /**
          * Bouton : BTN_Start_A_New_Event
          * Type   : Bouton
          */
      public GWDBTN_Start_A_New_Event() 
      {
      }
      public void activerEcoute()
      {
         super.activerEcouteurClic();
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876657161103719L );
         super.setChecksum( "894844438" );
         super.setNom( "BTN_Start_A_New_Event" );
         super.setType( 4 );
         super.setLibelle( "Start A New Event" );
         super.setMenuContextuelSysteme();
         super.setNote( "" );
         super.setNavigable( true );
         super.setEtatInitial( 0 );
         super.setPositionInitiale( 8, 457 );
         super.setTailleInitiale( 160, 48 );
         super.setPlan( 0 );
         super.setImageEtat( 1 );
         super.setImageFondEtat( 5 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( Integer.MAX_VALUE, Integer.MAX_VALUE );
         super.setVisibleInitial( true );
         super.setAltitude( 16 );
         // Left half of the bottom row, spanning x 8 to 168 at y 457. Set Status To Closed fills x
         // 192 to 352, leaving a 24-pixel gap between them.
         super.setAncrageInitial( 1, 1000, 1000, 1000, 1000 );
         super.setNumTab( 7 );
         super.setLettreAppel( 65535 );
         super.setTypeBouton( 0 );
         super.setTypeActionPredefinie( 0 );
         super.setBoutonOnOff( false );
         super.setTauxParallaxe( 0, 0 );
         super.setLibelleVAlign( 1 );
         super.setLibelleHAlign( 1 );
         super.setPresenceLibelle( true );
         super.setImage( "" , 0, 2);
         super.setStyleLibelleRepos( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setStyleLibelleSurvol( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setStyleLibelleEnfonce( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setCadreRepos( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setCadreSurvol( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setCadreEnfonce( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setImageFond9Images( new int[]{1, 2, 1, 2, 2, 2, 1, 2, 1}, 10, 10, 10, 10 );
         super.setImageFond( "D:\\Workspace\\My Mobile Projects\\Sla_Loc_Track\\Templates\\WM\\210 Material Design Blue Grey\\Material Design Blue Grey_Btn_Std@dpi160.png?E5_3NP_10_10_10_10", 1 , 0 , 1, 1);
         activerEcoute();
         super.terminerInitialisation();
      }
      public void clicSurBoutonGauche()
      {
         super.clicSurBoutonGauche();
                  // Answer 1 calls fWD_s_ScanID, answer 2 calls fWD_s_ManualID, and answer 3 or
                  // any other value does nothing.
                  WDObjet WD_réponse = fr.pcsoft.wdjava.api.WDAPIDialogue.dialogue( 5 );
                  if( WD_réponse.opEgal( 1 ) )
                  {
                     GWDCPCOL_GlobalProcedures.fWD_s_ScanID();
                  }

                  else if( WD_réponse.opEgal( 2 ) )
                  {
                     GWDCPCOL_GlobalProcedures.fWD_s_ManualID();
                  }

                  else if( WD_réponse.opEgal( 3 ) )
                  {
                  }
      }
   }
   public GWDBTN_Start_A_New_Event mWD_BTN_Start_A_New_Event;
   /**
    * Both branches store an item identifier in vWD_gsItem_ID and then call fWD_addItemsToEvent
    * followed by fWD_insertLocalItems. That global is the only value this handler passes to them,
    * so it must be set before those calls.
    */
   class GWDBTN_Add_Items_To_Event extends WDBouton
   {
         /**
          * Bouton : BTN_Add_Items_To_Event
          * Type   : Bouton
          */
      public GWDBTN_Add_Items_To_Event() 
      {
      }
      public void activerEcoute()
      {
         super.activerEcouteurClic();
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876657161234791L );
         super.setChecksum( "894975510" );
         super.setNom( "BTN_Add_Items_To_Event" );
         super.setType( 4 );
         super.setLibelle( "Add Items To Event" );
         super.setMenuContextuelSysteme();
         super.setNote( "" );
         super.setNavigable( true );
         super.setEtatInitial( 0 );
         super.setPositionInitiale( 8, 343 );
         super.setTailleInitiale( 344, 48 );
         super.setPlan( 0 );
         super.setImageEtat( 1 );
         super.setImageFondEtat( 5 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( Integer.MAX_VALUE, Integer.MAX_VALUE );
         super.setVisibleInitial( true );
         super.setAltitude( 17 );
         super.setAncrageInitial( 8, 1000, 1000, 1000, 1000 );
         super.setNumTab( 5 );
         super.setLettreAppel( 65535 );
         super.setTypeBouton( 0 );
         super.setTypeActionPredefinie( 0 );
         super.setBoutonOnOff( false );
         super.setTauxParallaxe( 0, 0 );
         super.setLibelleVAlign( 1 );
         super.setLibelleHAlign( 1 );
         super.setPresenceLibelle( true );
         super.setImage( "" , 0, 2);
         super.setStyleLibelleRepos( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setStyleLibelleSurvol( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setStyleLibelleEnfonce( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setCadreRepos( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setCadreSurvol( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setCadreEnfonce( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setImageFond9Images( new int[]{1, 2, 1, 2, 2, 2, 1, 2, 1}, 10, 10, 10, 10 );
         super.setImageFond( "D:\\Workspace\\My Mobile Projects\\Sla_Loc_Track\\Templates\\WM\\210 Material Design Blue Grey\\Material Design Blue Grey_Btn_Std@dpi160.png?E5_3NP_10_10_10_10", 1 , 0 , 1, 1);
         activerEcoute();
         super.terminerInitialisation();
      }
      public void clicSurBoutonGauche()
      {
         super.clicSurBoutonGauche();
                  // Answer 1 takes the barcode capture path and answer 2 takes the typed-input
                  // path. Any other answer leaves vWD_gsItem_ID unchanged and calls neither
                  // procedure.
                  WDObjet WD_réponse = fr.pcsoft.wdjava.api.WDAPIDialogue.dialogue( 6 );
                  if( WD_réponse.opEgal( 1 ) )
                  {
                           // A barcode object is wrapped in a WDInstance, so that cbCapture's
                           // result can be assigned to it and its PROP_CONTENU property read back.
                           WDObjet vWD_bItemBC = new WDInstance(new fr.pcsoft.wdjava.media.WDCodeBarres());
                           vWD_bItemBC.setValeur(fr.pcsoft.wdjava.api.WDAPICodeBarres.cbCapture());
                           // Only the content property is kept. If the capture yields empty
                           // content, an empty ID is still passed to the two procedures.
                           GWDPSla_OnTheGo.vWD_gsItem_ID.setValeur(vWD_bItemBC.getProp(EWDPropriete.PROP_CONTENU));
                           // fWD_addItemsToEvent is called before fWD_insertLocalItems in both
                           // branches, and that order should be kept if either branch is edited.
                           GWDCPCOL_GlobalProcedures.fWD_addItemsToEvent();
                           GWDCPCOL_GlobalProcedures.fWD_insertLocalItems();
                  }

                  else if( WD_réponse.opEgal( 2 ) )
                  {
                     // The input buffer starts empty, and saisie writes the typed text into it by
                     // reference.
                     WDObjet vWD_bmItemBC = new WDChaineA();
                     // This nested answer is checked separately from the outer dialog answer. Only
                     // 1 stores the text, while 2 or any other value discards it.
                     WDObjet WD_réponse_1 = fr.pcsoft.wdjava.api.WDAPIDialogue.saisie( 7, vWD_bmItemBC );
                     if( WD_réponse_1.opEgal( 1 ) )
                     {
                              // Unlike the barcode branch, the typed text is copied as is, with no
                              // barcode object involved.
                              GWDPSla_OnTheGo.vWD_gsItem_ID.setValeur( vWD_bmItemBC );
                              GWDCPCOL_GlobalProcedures.fWD_addItemsToEvent();
                              GWDCPCOL_GlobalProcedures.fWD_insertLocalItems();
                     
                     }

                     else if( WD_réponse_1.opEgal( 2 ) )
                     {
                     }

                  }
      }
   }
   public GWDBTN_Add_Items_To_Event mWD_BTN_Add_Items_To_Event;
   /**
    * Saves a photo as a new hf_binfile record linked to the current asset and event. The handler
    * fills the fields, picks a timestamp source, attaches the image file as a memo, and then adds
    * the record.
    */
   class GWDBTN_Capture_Images extends WDBouton
   {
         /**
          * Bouton : BTN_Capture_Images
          * Type   : Bouton
          */
      public GWDBTN_Capture_Images() 
      {
      }
      public void activerEcoute()
      {
         super.activerEcouteurClic();
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876657161365863L );
         super.setChecksum( "895106582" );
         super.setNom( "BTN_Capture_Images" );
         super.setType( 4 );
         super.setLibelle( "Capture Images" );
         super.setMenuContextuelSysteme();
         super.setNote( "" );
         super.setNavigable( true );
         super.setEtatInitial( 0 );
         // Full width at y 287, ending at y 335. Add Items starts 8 pixels lower at y 343, and
         // Notes starts 8 pixels below that at y 399, keeping 8-pixel gaps down the column.
         super.setPositionInitiale( 8, 287 );
         super.setTailleInitiale( 344, 48 );
         super.setPlan( 0 );
         super.setImageEtat( 1 );
         super.setImageFondEtat( 5 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( Integer.MAX_VALUE, Integer.MAX_VALUE );
         super.setVisibleInitial( true );
         super.setAltitude( 18 );
         super.setAncrageInitial( 8, 1000, 1000, 1000, 0 );
         super.setNumTab( 4 );
         super.setLettreAppel( 65535 );
         super.setTypeBouton( 0 );
         super.setTypeActionPredefinie( 0 );
         super.setBoutonOnOff( false );
         super.setTauxParallaxe( 0, 0 );
         super.setLibelleVAlign( 1 );
         super.setLibelleHAlign( 1 );
         super.setPresenceLibelle( true );
         super.setImage( "" , 0, 2);
         super.setStyleLibelleRepos( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setStyleLibelleSurvol( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setStyleLibelleEnfonce( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setCadreRepos( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setCadreSurvol( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setCadreEnfonce( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setImageFond9Images( new int[]{1, 2, 1, 2, 2, 2, 1, 2, 1}, 10, 10, 10, 10 );
         super.setImageFond( "D:\\Workspace\\My Mobile Projects\\Sla_Loc_Track\\Templates\\WM\\210 Material Design Blue Grey\\Material Design Blue Grey_Btn_Std@dpi160.png?E5_3NP_10_10_10_10", 1 , 0 , 1, 1);
         activerEcoute();
         super.terminerInitialisation();
      }
      /**
       * The result is either a message when no asset ID is set, nothing when no photo path comes
       * back, or one added hf_binfile record, with an error dialog if attaching or adding fails.
       */
      public void clicSurBoutonGauche()
      {
         super.clicSurBoutonGauche();
                  WDObjet vWD_sPhoto = new WDChaineA();
                  // An asset ID is required because it becomes the asset_id field of the saved
                  // record. With an empty global, no photo is taken and nothing is written.
                  if(GWDPSla_OnTheGo.vWD_gsAsset_ID.opEgal( "" ) )
                  {
                           fr.pcsoft.wdjava.api.WDAPIDialogue.info( new WDChaineA("No Asset Scanned, Please Enter or Scan a ID").getString() );
                  }

                  else
                  {
                           // photoLanceAppli returns the path of the captured image, which is
                           // later passed to hAttacheMemo.
                           vWD_sPhoto.setValeur(fr.pcsoft.wdjava.api.WDAPICamera.photoLanceAppli());
                                 // In Android simulator mode the returned path is replaced by a
                                 // fixed local file path, so the rest of the flow can run without
                                 // a camera.
                                 if( fr.pcsoft.wdjava.api.WDAPIVM.enModeSimulateurAndroid().opEgal( true ) )
                           {
                                 vWD_sPhoto.setValeur( "c:\\temp\\images\\temp.jpg" );
                           }

                                 // An empty path skips the save entirely, including the SQL
                                 // connection attempt and sqlDeconnecte.
                                 if( vWD_sPhoto.opDiff("" ) )
                           {
                                 // hRaz resets the hf_binfile buffer first, so fields left over
                                 // from an earlier read or add do not carry into the new record.
                                 // It must stay before the assignments below.
                                 fr.pcsoft.wdjava.api.WDAPIHF.hRaz( fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_binfile"));
                                 // Four link fields come from globals: asset_id, event_guid and
                                 // asset_guid, plus the literal bin_type "IMAGE". The record ties
                                 // the photo to both the asset and the current event.
                                 fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_binfile" ).getRubriqueSansCasseNiAccent( "asset_id" ).setValeur(GWDPSla_OnTheGo.vWD_gsAsset_ID);
                                 fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_binfile" ).getRubriqueSansCasseNiAccent( "bin_type" ).setValeur("IMAGE");
                                 fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_binfile" ).getRubriqueSansCasseNiAccent( "event_guid" ).setValeur(GWDPSla_OnTheGo.vWD_gsGUID);
                                 fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_binfile" ).getRubriqueSansCasseNiAccent( "asset_guid" ).setValeur(GWDPSla_OnTheGo.vWD_gsAsset_GUID);
                                  // The timestamp has three possible sources. With internet and a
                                  // nonzero fWD_mSSQLConn result it is server time. With internet
                                  // but a zero result, the user sees a message and device time is
                                  // used. Without internet, device time is used.
                                  if( fr.pcsoft.wdjava.api.WDAPINet.internetConnecte().opEgal( true ))
                                  {
                                      // A zero return from fWD_mSSQLConn is treated as a failed
                                      // connection, and any other value as success.
                                      if( GWDCPCOL_GlobalProcedures.fWD_mSSQLConn().opDiff( 0 ) )
                                      {
                                         fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_binfile" ).getRubriqueSansCasseNiAccent( "time_stamp" ).setValeur(GWDCPCOL_GlobalProcedures.fWD_getSQLDateTime());
                                      }

                                      else
                                      {
                                         // The user is told the server time could not be fetched
                                         // before dateHeureSys is written instead.
                                         fr.pcsoft.wdjava.api.WDAPIDialogue.info( new WDChaineA("Failed SQL Connection, Getting Device Date/Time").getString() );
                                         fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_binfile" ).getRubriqueSansCasseNiAccent( "time_stamp" ).setValeur(fr.pcsoft.wdjava.api.WDAPIDate.dateHeureSys());
                                      }
                                 }

                                  else
                                  {
                                     // When offline, no connection is attempted and device time is
                                     // used.
                                     fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_binfile" ).getRubriqueSansCasseNiAccent( "time_stamp" ).setValeur(fr.pcsoft.wdjava.api.WDAPIDate.dateHeureSys());
                                  }
                                 // sqlDeconnecte runs on all three timestamp paths, after the time
                                 // has been taken and before any HF write.
                                 fr.pcsoft.wdjava.api.WDAPISQLWS.sqlDeconnecte();
                                      // The memo is attached from the file at the photo path. The
                                      // else-if means hAjoute runs only when the attach succeeds,
                                      // so a record is never added without image data.
                                      if( fr.pcsoft.wdjava.api.WDAPIHF.hAttacheMemo( fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_binfile"), fr.pcsoft.wdjava.api.WDAPIHF.getRubriqueSansCasseNiAccent( "bin_data"), vWD_sPhoto.getString(), 20).opEgal( false ) )
                                      {
                                             fr.pcsoft.wdjava.api.WDAPIDialogue.erreur( new WDChaineA("Unable to Add the Photo: ").opPlus(vWD_sPhoto).getString(), new String[]{fr.pcsoft.wdjava.api.WDAPIVM.erreurInfo().getString()} );
                                      }

                                      else if( fr.pcsoft.wdjava.api.WDAPIHF.hAjoute( fr.pcsoft.wdjava.api.WDAPIHF.getFichierSansCasseNiAccent( "hf_binfile")).opEgal( false ) )
                                      {
                                             // Both error dialogs show the photo path. The detail
                                             // here comes from hErreurInfo, while the attach
                                             // failure uses erreurInfo.
                                             fr.pcsoft.wdjava.api.WDAPIDialogue.erreur( new WDChaineA("Unable to Add the Photo: ").opPlus(vWD_sPhoto).getString(), new String[]{fr.pcsoft.wdjava.api.WDAPIHF.hErreurInfo(1089).getString()} );
                                      }

                           }

                  }
      }
   }
   public GWDBTN_Capture_Images mWD_BTN_Capture_Images;
   /**
    * Stamps the end time, when online, into the hf_action and hf_eventdata records for the current
    * GUID, then hands WIN_Actions_Detail to predefined action 3.
    */
   class GWDBTN_Actions extends WDBouton
   {
         /**
          * Bouton : BTN_Actions
          * Type   : Bouton
          */
      public GWDBTN_Actions() 
      {
      }
      public void activerEcoute()
      {
         super.activerEcouteurClic();
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876657161496935L );
         super.setChecksum( "895237654" );
         super.setNom( "BTN_Actions" );
         super.setType( 4 );
         super.setLibelle( "Actions" );
         super.setMenuContextuelSysteme();
         super.setNote( "" );
         super.setNavigable( true );
         super.setEtatInitial( 0 );
         // Right half of the row at y 183, spanning x 210 to 352 with a height of 96. Issues fills
         // x 8 to 150 on the same row.
         super.setPositionInitiale( 210, 183 );
         super.setTailleInitiale( 142, 96 );
         super.setPlan( 0 );
         super.setImageEtat( 1 );
         super.setImageFondEtat( 5 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax(  Integer.MAX_VALUE , Integer.MAX_VALUE );
         super.setVisibleInitial( true );
         super.setAltitude( 19 );
         super.setAncrageInitial( 4, 1000, 1000, 1000, 1000 );
         super.setNumTab( 3 );
         super.setLettreAppel( 65535 );
         super.setTypeBouton( 0 );
         super.setTypeActionPredefinie( 3 );
         super.setBoutonOnOff( false );
         super.setTauxParallaxe( 0, 0 );
         super.setLibelleVAlign( 1 );
         super.setLibelleHAlign( 1 );
         super.setPresenceLibelle( true );
         super.setImage( "" , 0, 2);
         super.setStyleLibelleRepos( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setStyleLibelleSurvol( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setStyleLibelleEnfonce( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setCadreRepos( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setCadreSurvol( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setCadreEnfonce( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setImageFond9Images( new int[]{1, 2, 1, 2, 2, 2, 1, 2, 1}, 10, 10, 10, 10 );
         super.setImageFond( "D:\\Workspace\\My Mobile Projects\\Sla_Loc_Track\\Templates\\WM\\210 Material Design Blue Grey\\Material Design Blue Grey_Btn_Std@dpi160.png?E5_3NP_10_10_10_10", 1 , 0 , 1, 1);
         activerEcoute();
         super.terminerInitialisation();
      }
      public void clicSurBoutonGauche()
      {
         super.clicSurBoutonGauche();
                  // The end time is stamped only when internet is reported as connected. When
                  // offline, neither vWD_gtEndTime nor the files are touched, but the window still
                  // opens.
                  if( fr.pcsoft.wdjava.api.WDAPINet.internetConnecte().opEgal( true ) )
                  {
                     // A nonzero fWD_mSSQLConn result means server time is used. A zero result
                     // falls back to fWD_getDevDateTime.
                     if( GWDCPCOL_GlobalProcedures.fWD_mSSQLConn().opDiff( 0 ) )
                     {
                        // The global must be set before fWD_insert_SQLTime, because that method
                        // copies vWD_gtEndTime into both files and does not compute a time itself.
                        GWDPSla_OnTheGo.vWD_gtEndTime.setValeur(GWDCPCOL_GlobalProcedures.fWD_getSQLDateTime());
                        // Here the disconnect happens right after the time is read and before the
                        // HF updates. The fallback branch makes no sqlDeconnecte call.
                        fr.pcsoft.wdjava.api.WDAPISQLWS.sqlDeconnecte();
                        fWD_insert_SQLTime();
                     }
                                 else
                     {
                        // This handler uses fWD_getDevDateTime for the device-time fallback, while
                        // BTN_Capture_Images uses dateHeureSys directly.
                        GWDPSla_OnTheGo.vWD_gtEndTime.setValeur(GWDCPCOL_GlobalProcedures.fWD_getDevDateTime());
                        fWD_insert_SQLTime();
                     }
                  }
                  // This runs after the if block on every path, whether the stamp succeeded, fell
                  // back to device time or was skipped offline.
                  fr.pcsoft.wdjava.action.WDActionPredefinie.executeActionPredefinie( 3, new WDObjet[] { new WDChaineU("WIN_Actions_Detail")});
      }
   }
   public GWDBTN_Actions mWD_BTN_Actions;
   /**
    * The left half of the row at y 183. It only passes WIN_Issues to predefined action 3 and reads
    * no globals.
    */
   class GWDBTN_Issues extends WDBouton
   {
         /**
          * Bouton : BTN_Issues
          * Type   : Bouton
          */
      public GWDBTN_Issues() 
      {
      }
      public void activerEcoute()
      {
         super.activerEcouteurClic();
      }
         
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3257876657161628023L );
         super.setChecksum( "895368742" );
         super.setNom( "BTN_Issues" );
         super.setType( 4 );
         super.setLibelle( "Issues" );
         super.setMenuContextuelSysteme();
         super.setNote( "" );
         super.setNavigable( true );
         super.setEtatInitial( 0 );
         super.setPositionInitiale( 8, 183 );
         super.setTailleInitiale( 142, 96 );
         super.setPlan( 0 );
         super.setImageEtat( 1 );
         super.setImageFondEtat( 5 );
         super.setTailleMin( 0, 0 );
         super.setTailleMax( 134217727, 134217727 );
         super.setVisibleInitial( true );
         super.setAltitude( 20 );
         super.setAncrageInitial( 0, 1000, 1000, 1000, 1000 );
         super.setNumTab( 2 );
         super.setLettreAppel( 65535 );
         super.setTypeBouton( 0 );
         super.setTypeActionPredefinie( 3 );
         super.setBoutonOnOff( false );
         super.setTauxParallaxe( 0, 0 );
         super.setLibelleVAlign( 1 );
         super.setLibelleHAlign( 1 );
         super.setPresenceLibelle( true );
         super.setImage( "" , 0, 1);
         super.setStyleLibelleRepos( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setStyleLibelleSurvol( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setStyleLibelleEnfonce( 0xFFFFFF, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Roboto", -8.0, 0 ) );
         super.setCadreRepos( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setCadreSurvol( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setCadreEnfonce( fr.pcsoft.wdjava.ui.cadre.WDCadreFactory.creerCadre_GEN( 2, 8753920, 332544, 8753920 , 4, 4, 1, 1 ) );
         super.setImageFond9Images( new int[]{1, 2, 1, 2, 2, 2, 1, 2, 1}, 10, 10, 10, 10 );
         super.setImageFond( "D:\\Workspace\\My Mobile Projects\\Sla_Loc_Track\\Templates\\WM\\210 Material Design Blue Grey\\Material Design Blue Grey_Btn_Std@dpi160.png?E5_3NP_10_10_10_10", 1 , 0 , 1, 1);
         activerEcoute();
         super.terminerInitialisation();
      }
      public void clicSurBoutonGauche()
      {
         super.clicSurBoutonGauche();
                  // As with Notes and Actions, the target is named by a string that must match
                  // that window's name.
                  fr.pcsoft.wdjava.action.WDActionPredefinie.executeActionPredefinie( 3, new WDObjet[] { new WDChaineU("WIN_Issues")});
      }
   }
   public GWDBTN_Issues mWD_BTN_Issues;
   /**
    * The action bar has no constructor or activerEcoute of its own. It is configured by name and
    * styled, then completed with terminerInitialisation.
    */
   class GWDACTB_ActionBar extends fr.pcsoft.wdjava.ui.actionbar.WDActionBar
   {
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setNom( "ACTB_ActionBar" );
         super.setNote( "" );
         // The left-button parameters are enabled and the right button is disabled. Neither has a
         // handler defined in this class.
         super.setParamBoutonGauche( true, 1 , "","" );
         super.setParamBoutonDroit( false, 0, "", "" );
         super.setStyleActionBar( 16777215, 3682854 , true);
         super.setImageFond( "" );
         super.terminerInitialisation();
      }
   }

   public GWDACTB_ActionBar mWD_ACTB_ActionBar;

   /**
    * The main menu holds five options. Each option is created eagerly by a field initializer with
    * automatic adding enabled, then configured and added in initialiserSousObjets.
    */
   class GWDM_Menu extends WDMenuPrincipal
   {
      public GWDM_Menu()
      {
      }
      /**
       * Options are added in the same order as their setNumero values, 1 to 5, so the listed order
       * and the numbering agree.
       */
      public void initialiserSousObjets()
      {
         mWD_OPT_OpenLocalEvents.initialiserObjet();
         super.ajouterMenu( mWD_OPT_OpenLocalEvents );
         mWD_OPT_AddNewBarcode.initialiserObjet();
         super.ajouterMenu( mWD_OPT_AddNewBarcode );
         mWD_OPT_NewClient.initialiserObjet();
         super.ajouterMenu( mWD_OPT_NewClient );
         mWD_OPT_ShowDevID.initialiserObjet();
         super.ajouterMenu( mWD_OPT_ShowDevID );
         mWD_OPT_Asset_Inquiry.initialiserObjet();
         super.ajouterMenu( mWD_OPT_Asset_Inquiry );
      }
      /**
       * The base is initialised and styled first, then the window's activerEcoute runs, and
       * initialiserSousObjets comes last. Options are therefore configured only after the
       * container is set up.
       */
      public void initialiserObjet()
      {
         super.initialiserObjet();
         super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
         super.setQuid( 3024189436375393722L );
         super.setNom( "_Menu" );
         super.setType( 40001 );
         super.setStyleOptionRepos( -150994944, -16777215, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Tahoma", -11.0, 0 ) );
         super.setStyleOptionSurvol( -150994944, -16777215, GWDFWIN_Edit_Event.this.creerPolice_GEN( "Tahoma", -11.0, 0 ) );
         // This calls the window's activerEcoute, not the menu's, and that method is empty in this
         // class.
         GWDFWIN_Edit_Event.this.activerEcoute();
         initialiserSousObjets();
      }
      class GWDMOPT_OpenLocalEvents extends WDOptionMenu
      {
         /**
          * Passing bAjoutAuto on to the base constructor together with true is shared by all five
          * option classes.
          */
         public GWDMOPT_OpenLocalEvents(boolean bAjoutAuto) 
         {
            super(bAjoutAuto, true);
         }
         public void activerEcoute()
         {
            super.activerEcouteurSelectionMenu();
         }
                  
         public void initialiserObjet()
         {
            super.initialiserObjet();
            super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
            // setConteneurMenu ties the option to its enclosing GWDM_Menu instance, so the option
            // must be created inside that menu.
            super.setConteneurMenu( GWDM_Menu.this );
            super.setQuid( 3257880144621819884L );
            super.setNom( "OPT_OpenLocalEvents" );
            super.setType( 40001 );
            super.setLibelle( "Local Open Events" );
            super.setEtat( 0 );
            super.setImage( "" );
            super.setVisible( true );
            super.setCochee( false );
            super.setNumero( 1 );
            super.setAffichageDansActionBar( false );
            super.setIconePredefinie( -1 );
            activerEcoute();
         }
         /**
          * Selection shows WIN_Loop_OpenEvents through predefined action 3 and reads none of this
          * window's state.
          */
         public void selectionOptionMenu() 
         {
            super.selectionOptionMenu();
            fr.pcsoft.wdjava.action.WDActionPredefinie.executeActionPredefinie( 3, new WDObjet[] { new WDChaineU("WIN_Loop_OpenEvents")});
         }

      }

      /**
       * Being a field initializer, this runs when new GWDM_Menu() executes in creerChamps, before
       * initialiserSousObjets configures it.
       */
      public GWDMOPT_OpenLocalEvents mWD_OPT_OpenLocalEvents = new GWDMOPT_OpenLocalEvents(true);
      /**
       * The handler mirrors BTN_Start_A_New_Event but has no explicit branch for answer 3. Any
       * answer other than 1 or 2 does nothing in both cases.
       */
      class GWDMOPT_AddNewBarcode extends WDOptionMenu
      {
         public GWDMOPT_AddNewBarcode(boolean bAjoutAuto) 
         {
            super(bAjoutAuto, true);
         }
         public void activerEcoute()
         {
            super.activerEcouteurSelectionMenu();
         }
                  
         public void initialiserObjet()
         {
            super.initialiserObjet();
            super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
            super.setConteneurMenu( GWDM_Menu.this );
            super.setQuid( 3257880144621885592L );
            super.setNom( "OPT_AddNewBarcode" );
            super.setType( 40001 );
            super.setLibelle( "Add a New Barcode" );
            super.setEtat( 0 );
            super.setImage( "" );
            super.setVisible( true );
            super.setCochee( false );
            super.setNumero( 2 );
            super.setAffichageDansActionBar( false );
            super.setIconePredefinie( -1 );
            activerEcoute();
         }
         public void selectionOptionMenu() 
         {
            super.selectionOptionMenu();
                  // Answer 1 calls fWD_s_ScanID and answer 2 calls fWD_s_ManualID.
                  WDObjet WD_réponse = fr.pcsoft.wdjava.api.WDAPIDialogue.dialogue( 5 );
                  if( WD_réponse.opEgal( 1 ) )
                  {
                     GWDCPCOL_GlobalProcedures.fWD_s_ScanID();
                  }

                  else if( WD_réponse.opEgal( 2 ) )
                  {
                     GWDCPCOL_GlobalProcedures.fWD_s_ManualID();
                  }
         }

      }

      public GWDMOPT_AddNewBarcode mWD_OPT_AddNewBarcode = new GWDMOPT_AddNewBarcode(true);
      /**
       * Selecting this option opens the new-client window by name. No data from this window is
       * passed along.
       */
      class GWDMOPT_NewClient extends WDOptionMenu
      {
         public GWDMOPT_NewClient(boolean bAjoutAuto) 
         {
            super(bAjoutAuto, true);
         }
         public void activerEcoute()
         {
            super.activerEcouteurSelectionMenu();
         }
                  
         public void initialiserObjet()
         {
            super.initialiserObjet();
            super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
            super.setConteneurMenu( GWDM_Menu.this );
            super.setQuid( 3257880144621951175L );
            super.setNom( "OPT_NewClient" );
            super.setType( 40001 );
            super.setLibelle( "Add A New Client" );
            super.setEtat( 0 );
            super.setImage( "" );
            super.setVisible( true );
            super.setCochee( false );
            super.setNumero( 3 );
            super.setAffichageDansActionBar( false );
            super.setIconePredefinie( -1 );
            activerEcoute();
         }
         public void selectionOptionMenu() 
         {
            super.selectionOptionMenu();
            fr.pcsoft.wdjava.action.WDActionPredefinie.executeActionPredefinie( 3, new WDObjet[] { new WDChaineU("WIN_NewClient")});
         }

      }

      public GWDMOPT_NewClient mWD_OPT_NewClient = new GWDMOPT_NewClient(true);
      /**
       * Shows the value of vWD_gsDevID, then offers through dialog 8 to email it.
       */
      class GWDMOPT_ShowDevID extends WDOptionMenu
      {
         public GWDMOPT_ShowDevID(boolean bAjoutAuto) 
         {
            super(bAjoutAuto, true);
         }
         public void activerEcoute()
         {
            super.activerEcouteurSelectionMenu();
         }
                  
         public void initialiserObjet()
         {
            super.initialiserObjet();
            super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
            super.setConteneurMenu( GWDM_Menu.this );
            super.setQuid( 3257880144622016758L );
            super.setNom( "OPT_ShowDevID" );
            super.setType( 40001 );
            super.setLibelle( "Show Device ID" );
            super.setEtat( 0 );
            super.setImage( "" );
            super.setVisible( true );
            super.setCochee( false );
            super.setNumero( 4 );
            super.setAffichageDansActionBar( false );
            super.setIconePredefinie( -1 );
            activerEcoute();
         }
         public void selectionOptionMenu() 
         {
            super.selectionOptionMenu();
            // The ID is shown first in a plain info box, independent of the answer to the dialog
            // that follows.
            fr.pcsoft.wdjava.api.WDAPIDialogue.info( GWDPSla_OnTheGo.vWD_gsDevID.getString() );
                  // Only answer 1 opens the mail composer. Answer 2, or any other value, ends the
                  // handler.
                  WDObjet WD_réponse = fr.pcsoft.wdjava.api.WDAPIDialogue.dialogue( 8 );
                  if( WD_réponse.opEgal( 1 ) )
                  {
                           // The recipient, subject and body are passed as plain strings. The body
                           // is a fixed prefix followed by the device ID string.
                           fr.pcsoft.wdjava.api.WDAPIEmail.emailOuvreMessagerie( new WDChaineA("support@vendor.example").getString(), new WDChaineA("New Device ID").getString(), new WDChaineA("Here is a new Device ID: ").opPlus(GWDPSla_OnTheGo.vWD_gsDevID).getString() );
                  }

                  else if( WD_réponse.opEgal( 2 ) )
                  {
                  }
         }

      }

      public GWDMOPT_ShowDevID mWD_OPT_ShowDevID = new GWDMOPT_ShowDevID(true);
      /**
       * Runs a lookup by scan or by manual entry, then opens WIN_Description as a child of the
       * project instance.
       */
      class GWDMOPT_Asset_Inquiry extends WDOptionMenu
      {
         public GWDMOPT_Asset_Inquiry(boolean bAjoutAuto) 
         {
            super(bAjoutAuto, true);
         }
         public void activerEcoute()
         {
            super.activerEcouteurSelectionMenu();
         }
                  
         public void initialiserObjet()
         {
            super.initialiserObjet();
            super.setFenetre( GWDFWIN_Edit_Event.this.getWDFenetreThis() );
            super.setConteneurMenu( GWDM_Menu.this );
            super.setQuid( 3258041356356031420L );
            super.setNom( "OPT_Asset_Inquiry" );
            super.setType( 40001 );
            super.setLibelle( "Asset Inquiry" );
            super.setEtat( 0 );
            super.setImage( "" );
            super.setVisible( true );
            super.setCochee( false );
            super.setNumero( 5 );
            super.setAffichageDansActionBar( false );
            super.setIconePredefinie( -1 );
            activerEcoute();
         }
         public void selectionOptionMenu() 
         {
            super.selectionOptionMenu();
                  // Answer 1 chooses scanning and answer 2 chooses manual entry. Answer 3, or any
                  // other value, opens nothing.
                  WDObjet WD_réponse = fr.pcsoft.wdjava.api.WDAPIDialogue.dialogue( 5 );
                  if( WD_réponse.opEgal( 1 ) )
                  {
                           // The lookup procedure returns before ouvreFille is called, so
                           // WIN_Description opens only after fWD_scan_ForDescription has run.
                           GWDCPCOL_GlobalProcedures.fWD_scan_ForDescription();
                           fr.pcsoft.wdjava.api.WDAPIFenetre.ouvreFille(GWDPSla_OnTheGo.ms_Project.mWD_WIN_Description );
                  }

                  else if( WD_réponse.opEgal( 2 ) )
                  {
                           // The manual path keeps the same order: the lookup runs first, then the
                           // same child window opens.
                           GWDCPCOL_GlobalProcedures.fWD_manual_ForDescription();
                           fr.pcsoft.wdjava.api.WDAPIFenetre.ouvreFille(GWDPSla_OnTheGo.ms_Project.mWD_WIN_Description );
                  }

                  else if( WD_réponse.opEgal( 3 ) )
                  {
                  }
         }

      }

      public GWDMOPT_Asset_Inquiry mWD_OPT_Asset_Inquiry = new GWDMOPT_Asset_Inquiry(true);
   }

   /**
    * Holds the main menu. It is assigned in creerChamps and added through ajouterMenuPrincipal at
    * the end of initialiserObjet.
    */
   public GWDM_Menu mWD__Menu;

   public GWDFWIN_Edit_Event() 
   {
   }
   /**
    * It is empty, so the window itself registers no listeners. The menu's initialiserObjet still
    * calls it.
    */
   public void activerEcoute()
   {
   }
   /**
    * The activity class does not build a window of its own. getFenetre returns the project's
    * shared mWD_WIN_Edit_Event instance, so every activity for this screen displays that same
    * object.
    */
   public static class WDActiviteFenetre extends fr.pcsoft.wdjava.ui.activite.WDActivite
   {
      @Override
      protected WDFenetre getFenetre()
      {
         return GWDPSla_OnTheGo.ms_Project.mWD_WIN_Edit_Event;
      }
   }               
      
   /**
    * Returning true asks for the window to open maximised, whatever its 360 by 520 design size.
    */
   public boolean isMaximisee()
   {
      return true;
   }

   public boolean isAvecBarreDeTitre()
   {
      return true;
   }
      
   /**
    * These fixed returns, along with the dark-theme and action-bar flags below, describe the
    * window's display mode to the framework instead of reading stored fields.
    */
   public int getModeBarreSysteme()
   {
      return 1;
   }
      
   public boolean isAvecAscenseurAuto()
   {
      return true;
   }       
      
   public boolean isThemeDark()
   {
      return false;
   }
      
   public boolean isMasquageAutomatiqueActionBar()
   {
      return false;
   }

   public boolean isUniteAffichageLogique()
   {
      return false;
   }
      
   public int getModeActionBar()
   {
      return 1;
   }

   /**
    * This name must match the template folder used by the button background images.
    */
   public String getNomGabarit()
   {
      return "210 Material Design Blue Grey";
   }

   /**
    * After the base call, the six value labels are copied from their globals. This is also the
    * only place STC_OwnerLeasee gets its text, from vWD_gsOwnerLeasee.
    */
   public void declarerGlobale( WDObjet[] param )
   {
      super.declarerGlobale(param);
      if( param != null )
      {
         int length = param.length;
      }
      // These setValeur calls use the control fields directly, so they need creerChamps to have
      // run. Otherwise each line throws NullPointerException.
      mWD_STC_Description.setValeur(GWDPSla_OnTheGo.vWD_gsAsset_Desc );
      mWD_STC_GUID.setValeur(GWDPSla_OnTheGo.vWD_gsGUID );
      mWD_STC_Id.setValeur(GWDPSla_OnTheGo.vWD_gsAsset_ID );
      mWD_STC_Location.setValeur(GWDPSla_OnTheGo.vWD_gsAsset_Loc );
      mWD_STC_Name.setValeur(GWDPSla_OnTheGo.vWD_gsAsset_Name );
      mWD_STC_OwnerLeasee.setValeur(GWDPSla_OnTheGo.vWD_gsOwnerLeasee );
   }

   /**
    * Each control is initialised and then added under a name string equal to its setNom value, in
    * declaration order. The action bar is added with ajouterActionBar, the menu with
    * ajouterMenuPrincipal, and terminerInitialisation closes the sequence.
    */
   public void initialiserObjet()
   {
      super.setQuid( 3257875935589455839L );
      super.setChecksum( "883260303" );
      super.setNom( "WIN_Edit_Event" );
      super.setType( 1 );
      super.setMenuContextuelSysteme();
      super.setNote( "" );
      super.setCouleur( 0 );
      super.setCouleurFond( 0xFFFFFF );
      super.setPositionInitiale( 0, 0 );
      // The layout figures elsewhere are based on this 360 by 520 size: value labels end at x 352,
      // and the bottom buttons end at y 505.
      super.setTailleInitiale( 360, 520 );
      super.setTitre( "Edit Event" );
      super.setTailleMin( -1, -1 );
      super.setTailleMax( 20000, 20000 );
      super.setVisibleInitial( true );
      // The window is set as persistent, and the global-input flag is enabled through
      // setGFI(true).
      super.setPersistant( true );
      super.setGFI( true );
      super.setAnimationFenetre( 0 );
      super.setImageFond( "", 1 , 0, 1);
      super.setCouleurTexteAutomatique( -201326592 );
      activerEcoute();
      // Initialising a control before ajouter means the control is fully configured, window bound
      // and terminated, when it is registered.
      mWD_LBL_OwnerLeasee.initialiserObjet();
      super.ajouter( "LBL_OwnerLeasee", mWD_LBL_OwnerLeasee );
      mWD_LBL_GUID.initialiserObjet();
      super.ajouter( "LBL_GUID", mWD_LBL_GUID );
      mWD_LBL_Description.initialiserObjet();
      super.ajouter( "LBL_Description", mWD_LBL_Description );
      mWD_LBL_Id.initialiserObjet();
      super.ajouter( "LBL_Id", mWD_LBL_Id );
      mWD_LBL_Location.initialiserObjet();
      super.ajouter( "LBL_Location", mWD_LBL_Location );
      mWD_LBL_Name.initialiserObjet();
      super.ajouter( "LBL_Name", mWD_LBL_Name );
      mWD_BTN_Android_System_Back_Button_Handler.initialiserObjet();
      super.ajouter( "BTN_Android_System_Back_Button_Handler", mWD_BTN_Android_System_Back_Button_Handler );
      mWD_STC_OwnerLeasee.initialiserObjet();
      super.ajouter( "STC_OwnerLeasee", mWD_STC_OwnerLeasee );
      mWD_STC_GUID.initialiserObjet();
      super.ajouter( "STC_GUID", mWD_STC_GUID );
      mWD_STC_Description.initialiserObjet();
      super.ajouter( "STC_Description", mWD_STC_Description );
      mWD_STC_Id.initialiserObjet();
      super.ajouter( "STC_Id", mWD_STC_Id );
      mWD_STC_Location.initialiserObjet();
      super.ajouter( "STC_Location", mWD_STC_Location );
      mWD_STC_Name.initialiserObjet();
      super.ajouter( "STC_Name", mWD_STC_Name );
      mWD_BTN_Set_Status_To_Closed.initialiserObjet();
      super.ajouter( "BTN_Set_Status_To_Closed", mWD_BTN_Set_Status_To_Closed );
      mWD_BTN_Notes.initialiserObjet();
      super.ajouter( "BTN_Notes", mWD_BTN_Notes );
      mWD_BTN_Start_A_New_Event.initialiserObjet();
      super.ajouter( "BTN_Start_A_New_Event", mWD_BTN_Start_A_New_Event );
      mWD_BTN_Add_Items_To_Event.initialiserObjet();
      super.ajouter( "BTN_Add_Items_To_Event", mWD_BTN_Add_Items_To_Event );
      mWD_BTN_Capture_Images.initialiserObjet();
      super.ajouter( "BTN_Capture_Images", mWD_BTN_Capture_Images );
      mWD_BTN_Actions.initialiserObjet();
      super.ajouter( "BTN_Actions", mWD_BTN_Actions );
      mWD_BTN_Issues.initialiserObjet();
      super.ajouter( "BTN_Issues", mWD_BTN_Issues );
      mWD_ACTB_ActionBar.initialiserObjet();
      // The action bar is registered through its own method, not ajouter, and is not given a name
      // string here.
      super.ajouterActionBar( mWD_ACTB_ActionBar );
      mWD__Menu.initialiserObjet();
      ajouterMenuPrincipal( mWD__Menu );
      // This comes after every control, the action bar and the menu have been added, so the window
      // finishes initialising with its full set of children.
      super.terminerInitialisation();
   }
}
