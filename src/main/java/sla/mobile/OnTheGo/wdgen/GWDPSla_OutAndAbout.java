/*
 * Defines the application's project object: it holds the global variables shared by all windows,
 * builds and registers every window and stored query, and lists the bundled images and data files.
 * A single instance, ms_Project, is created during class loading and then configured by the static
 * block. The nested launcher calls init, which runs initialiserProjet, and then run, which calls
 * lancerProjet. The framework is expected to call initProjet, which replaces each placeholder
 * global with a typed value and registers it by name. Two dialog methods map numeric question ids
 * to message boxes and fall back to the base class for any other id.
 */
package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPISys;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDReel;
import sla.mobile.OnTheGo.R;

public class GWDPSla_OutAndAbout extends WDProjet {
	/**
	 * Every global starts as the shared WDVarNonAllouee.ref placeholder and gets its real typed
	 * object only in initProjet, so code that reads these fields before that method has run sees
	 * the unallocated placeholder and not a string or number.
	 */
	public static WDObjet vWD_gsDevID = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsStatus = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsActions = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsIssues = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsNotes = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsGUID = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsClient_Guid = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsAsset_Name = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsAsset_ID = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsAsset_Loc = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsAsset_Desc = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsAsset_GUID = WDVarNonAllouee.ref;
	/**
	 * gtStartTime and gtEndTime are created in initProjet as WDChaineA strings, not time values,
	 * so anything stored in them is kept as text.
	 */
	public static WDObjet vWD_gtStartTime = WDVarNonAllouee.ref;
	public static WDObjet vWD_gtEndTime = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsAssType = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsItem_ID = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsItem_guid = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsItem_Desc = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsItem_Price = WDVarNonAllouee.ref;
	/**
	 * grLong and grLat are the only globals created as WDReel numbers; all the others become
	 * WDChaineA strings.
	 */
	public static WDObjet vWD_grLong = WDVarNonAllouee.ref;
	public static WDObjet vWD_grLat = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsOwnerLeasee = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsTempDesc = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsTempAssName = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsTempOwnName = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsTempID = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsTempDate = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsTempSec = WDVarNonAllouee.ref;

	/**
	 * Static fields are initialised in textual order, so this instance and all of its windows
	 * exist before the static block below runs and configures it.
	 */
	public static GWDPSla_OutAndAbout ms_Project = new GWDPSla_OutAndAbout();
	
// Déclaration des fenêtres
   public GWDFWIN_Admin_Panel mWD_WIN_Admin_Panel ;
   /**
    * One field per window; the constructor fills each of them, and the getters below hand them out
    * after a check.
    */
   public GWDFWIN_Notes mWD_WIN_Notes ;
   public GWDFWIN_Loop_OpenEvents mWD_WIN_Loop_OpenEvents ;
   public GWDFWIN_Issues mWD_WIN_Issues ;
   public GWDFWIN_AddAsset mWD_WIN_AddAsset ;
   public GWDFWIN_Landing mWD_WIN_Landing ;
   public GWDFWIN_Image_Gallery mWD_WIN_Image_Gallery ;
   public GWDFWIN_Attached_Items mWD_WIN_Attached_Items ;
   public GWDFWIN_Image mWD_WIN_Image ;
   public GWDFWIN_EventInfo mWD_WIN_EventInfo ;
   public GWDFWIN_Loop_Action mWD_WIN_Loop_Action ;
   public GWDFWIN_Actions_Detail mWD_WIN_Actions_Detail ;
   public GWDFWIN_NewClient mWD_WIN_NewClient ;
   public GWDFWIN_Main mWD_WIN_Main ;
   public GWDFWIN_Edit_Event mWD_WIN_Edit_Event ;
   public GWDFWIN_Description mWD_WIN_Description ;

   // Paramétrage du projet
   static
   {
      // Runs on the instance already built by the ms_Project initializer, so the language,
      // analysis name and file settings are applied to that object before any launcher call.
      ms_Project.setLangueProjet(new int[]{2}, new int[]{0}, 2, false);
      ms_Project.setNomAnalyseProjet("sla_outandabout");
      ms_Project.setModeGestionFichier(false);
      ms_Project.setCreationAutomatiqueFichierDonnees(true);
      // Names the global procedure collection by its class name; renaming that class without
      // changing this string would break the link between the two.
      ms_Project.setNomCollectionProcedure(new String[]{"GWDCPCOL_GlobalProcedures"});
   }

// Constructeur Projet
   public GWDPSla_OutAndAbout()
   {
      // Création de la liste des fenêtres
      mWD_WIN_Admin_Panel = new GWDFWIN_Admin_Panel();
      mWD_WIN_Notes = new GWDFWIN_Notes();
      mWD_WIN_Loop_OpenEvents = new GWDFWIN_Loop_OpenEvents();
      mWD_WIN_Issues = new GWDFWIN_Issues();
      mWD_WIN_AddAsset = new GWDFWIN_AddAsset();
      mWD_WIN_Landing = new GWDFWIN_Landing();
      mWD_WIN_Image_Gallery = new GWDFWIN_Image_Gallery();
      mWD_WIN_Attached_Items = new GWDFWIN_Attached_Items();
      mWD_WIN_Image = new GWDFWIN_Image();
      mWD_WIN_EventInfo = new GWDFWIN_EventInfo();
      mWD_WIN_Loop_Action = new GWDFWIN_Loop_Action();
      mWD_WIN_Actions_Detail = new GWDFWIN_Actions_Detail();
      mWD_WIN_NewClient = new GWDFWIN_NewClient();
      mWD_WIN_Main = new GWDFWIN_Main();
      mWD_WIN_Edit_Event = new GWDFWIN_Edit_Event();
      mWD_WIN_Description = new GWDFWIN_Description();

      // Ajout des fenêtres au projet
      ajouterFenetre("WIN_Admin_Panel", mWD_WIN_Admin_Panel);
      // Each window is registered under a string name that must match what other code uses to look
      // it up; the same object is also kept in its typed field, so both paths refer to one
      // instance.
      ajouterFenetre("WIN_Notes", mWD_WIN_Notes);
      ajouterFenetre("WIN_Loop_OpenEvents", mWD_WIN_Loop_OpenEvents);
      ajouterFenetre("WIN_Issues", mWD_WIN_Issues);
      ajouterFenetre("WIN_AddAsset", mWD_WIN_AddAsset);
      ajouterFenetre("WIN_Landing", mWD_WIN_Landing);
      ajouterFenetre("WIN_Image_Gallery", mWD_WIN_Image_Gallery);
      ajouterFenetre("WIN_Attached_Items", mWD_WIN_Attached_Items);
      ajouterFenetre("WIN_Image", mWD_WIN_Image);
      ajouterFenetre("WIN_EventInfo", mWD_WIN_EventInfo);
      ajouterFenetre("WIN_Loop_Action", mWD_WIN_Loop_Action);
      ajouterFenetre("WIN_Actions_Detail", mWD_WIN_Actions_Detail);
      ajouterFenetre("WIN_NewClient", mWD_WIN_NewClient);
      ajouterFenetre("WIN_Main", mWD_WIN_Main);
      ajouterFenetre("WIN_Edit_Event", mWD_WIN_Edit_Event);
      ajouterFenetre("WIN_Description", mWD_WIN_Description);

      // Ajout des requêtes WDR
      ajouterRequeteWDR(new GWDRWIN_AddAsset_1SQuery());
      // Registers every stored query class with the project; a new query class has to be added
      // here as well or the project will not know about it.
      ajouterRequeteWDR(new GWDRQRY_PullFieldData());
      ajouterRequeteWDR(new GWDRQRY_checkifopen());
      ajouterRequeteWDR(new GWDRQRY_InsrtImg());
      ajouterRequeteWDR(new GWDRQRY_BinFileTest());
      ajouterRequeteWDR(new GWDRQRY_LocalItemGuid());
      ajouterRequeteWDR(new GWDRQRY_BinTest11());

   }


// Accesseurs Fenetres
   public GWDFWIN_Admin_Panel getWIN_Admin_Panel()
   {
      // Every getter follows the same two steps: it calls verifierOuverte on the window and then
      // returns the same instance built in the constructor. No getter ever creates a new window.
      mWD_WIN_Admin_Panel.verifierOuverte();
      return mWD_WIN_Admin_Panel;
   }

   public GWDFWIN_Notes getWIN_Notes()
   {
      mWD_WIN_Notes.verifierOuverte();
      return mWD_WIN_Notes;
   }

   public GWDFWIN_Loop_OpenEvents getWIN_Loop_OpenEvents()
   {
      mWD_WIN_Loop_OpenEvents.verifierOuverte();
      return mWD_WIN_Loop_OpenEvents;
   }

   public GWDFWIN_Issues getWIN_Issues()
   {
      mWD_WIN_Issues.verifierOuverte();
      return mWD_WIN_Issues;
   }

   public GWDFWIN_AddAsset getWIN_AddAsset()
   {
      mWD_WIN_AddAsset.verifierOuverte();
      return mWD_WIN_AddAsset;
   }

   public GWDFWIN_Landing getWIN_Landing()
   {
      mWD_WIN_Landing.verifierOuverte();
      return mWD_WIN_Landing;
   }

   public GWDFWIN_Image_Gallery getWIN_Image_Gallery()
   {
      mWD_WIN_Image_Gallery.verifierOuverte();
      return mWD_WIN_Image_Gallery;
   }

   public GWDFWIN_Attached_Items getWIN_Attached_Items()
   {
      mWD_WIN_Attached_Items.verifierOuverte();
      return mWD_WIN_Attached_Items;
   }

   public GWDFWIN_Image getWIN_Image()
   {
      mWD_WIN_Image.verifierOuverte();
      return mWD_WIN_Image;
   }

   public GWDFWIN_EventInfo getWIN_EventInfo()
   {
      mWD_WIN_EventInfo.verifierOuverte();
      return mWD_WIN_EventInfo;
   }

   public GWDFWIN_Loop_Action getWIN_Loop_Action()
   {
      mWD_WIN_Loop_Action.verifierOuverte();
      return mWD_WIN_Loop_Action;
   }

   public GWDFWIN_Actions_Detail getWIN_Actions_Detail()
   {
      mWD_WIN_Actions_Detail.verifierOuverte();
      return mWD_WIN_Actions_Detail;
   }

   public GWDFWIN_NewClient getWIN_NewClient()
   {
      mWD_WIN_NewClient.verifierOuverte();
      return mWD_WIN_NewClient;
   }

   public GWDFWIN_Main getWIN_Main()
   {
      mWD_WIN_Main.verifierOuverte();
      return mWD_WIN_Main;
   }

   public GWDFWIN_Edit_Event getWIN_Edit_Event()
   {
      mWD_WIN_Edit_Event.verifierOuverte();
      return mWD_WIN_Edit_Event;
   }

   public GWDFWIN_Description getWIN_Description()
   {
      mWD_WIN_Description.verifierOuverte();
      return mWD_WIN_Description;
   }




// Déclaration des ressources (images et fichiers de données)
    @Override
    protected void declarerRessources()
    {
        // Each image entry pairs a source image name, sometimes carrying a suffix after '?', with
        // a generated drawable resource id. The empty third argument gives no copy destination,
        // unlike the data file entries below.
        super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_PICT_SAVE_16_5.PNG", R.drawable.material_design_blue_grey_pict_save_16_5_28 , "");
        super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_PICT_DELETE_16_5.PNG", R.drawable.material_design_blue_grey_pict_delete_16_5_27 , "");
        super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_ROLLOVER.PNG", R.drawable.material_design_blue_grey_rollover_26 , "");
        super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_BREAK_PICT.PNG?E2_", R.drawable.material_design_blue_grey_break_pict_25_selector , "");
        super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_BREAK.PNG", R.drawable.material_design_blue_grey_break_24 , "");
        super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_COMBO.PNG?E5_3NP_32_6_42_6", R.drawable.material_design_blue_grey_combo_23_np3_32_6_42_6_selector , "");
        super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_CBOX.PNG?E12_Radio", R.drawable.material_design_blue_grey_cbox_22_selector , "");
        super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_PICT_CANCEL_16_5.PNG", R.drawable.material_design_blue_grey_pict_cancel_16_5_21 , "");
        super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_EDT.PNG?E5_3NP_8_8_8_8", R.drawable.material_design_blue_grey_edt_20_np3_8_8_8_8_selector , "");
        super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_BTN_STD.PNG?E5_3NP_10_10_10_10", R.drawable.material_design_blue_grey_btn_std_19_np3_10_10_10_10_selector , "");
        super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_BTN_CANCEL.PNG?E5_3NP_8_8_8_8", R.drawable.material_design_blue_grey_btn_cancel_18_np3_8_8_8_8_selector , "");
        // Data file entries map a bundled raw resource to a target under the ##BDD## location.
        // Each table ships as a .fic file plus its .ndx file, and both must be listed for the
        // table to be complete.
        super.ajouterFichierAssocie("HF_Asset.fic", R.raw.hf_asset_17, "##BDD##/hf_asset.fic");
        super.ajouterFichierAssocie("HF_Asset.ndx", R.raw.hf_asset_16, "##BDD##/hf_asset.ndx");
        super.ajouterFichierAssocie("HF_EventData.fic", R.raw.hf_eventdata_15, "##BDD##/hf_eventdata.fic");
        super.ajouterFichierAssocie("HF_EventData.ndx", R.raw.hf_eventdata_14, "##BDD##/hf_eventdata.ndx");
        super.ajouterFichierAssocie("HF_Client.fic", R.raw.hf_client_13, "##BDD##/hf_client.fic");
        super.ajouterFichierAssocie("HF_Client.ndx", R.raw.hf_client_12, "##BDD##/hf_client.ndx");
        super.ajouterFichierAssocie("HF_Action.fic", R.raw.hf_action_11, "##BDD##/hf_action.fic");
        super.ajouterFichierAssocie("HF_Action.ndx", R.raw.hf_action_10, "##BDD##/hf_action.ndx");
        super.ajouterFichierAssocie("HF_BinFile.fic", R.raw.hf_binfile_9, "##BDD##/hf_binfile.fic");
        super.ajouterFichierAssocie("HF_BinFile.ndx", R.raw.hf_binfile_8, "##BDD##/hf_binfile.ndx");
        // HF_BinFile is the only table that also ships a .mmo file, so adding a table of that kind
        // means listing all three of its parts.
        super.ajouterFichierAssocie("HF_BinFile.mmo", R.raw.hf_binfile_7, "##BDD##/hf_binfile.mmo");
        super.ajouterFichierAssocie("HF_Settings.fic", R.raw.hf_settings_6, "##BDD##/hf_settings.fic");
        super.ajouterFichierAssocie("HF_Settings.ndx", R.raw.hf_settings_5, "##BDD##/hf_settings.ndx");
        super.ajouterFichierAssocie("HF_Item.fic", R.raw.hf_item_4, "##BDD##/hf_item.fic");
        super.ajouterFichierAssocie("HF_Item.ndx", R.raw.hf_item_3, "##BDD##/hf_item.ndx");
    }

	/**
     * Initialisation des variables globales du projet
     */
    @Override
    public void initProjet()
    {
        // The device id is read first from WDAPISys.sysIdentifiant and registered. The checks
        // below then overwrite it through setValeur on the same object, so the registered global
        // already reflects the simulator or emulator label.
        vWD_gsDevID = new WDChaineA();
            vWD_gsDevID.setValeur(WDAPISys.sysIdentifiant()) ;

        // ajouterVariableGlobale exposes each object under the name given here, which is the field
        // name without its vWD_ prefix; a global whose string and field disagree would be
        // registered under the string name.
        ajouterVariableGlobale("gsDevID", vWD_gsDevID);
        // If both checks were true, only the simulator label would be applied, because the else-if
        // skips the emulator test. On a real device the system id is left unchanged.
        if (WDAPIVM.enModeSimulateurAndroid().opEgal(true)) {
          vWD_gsDevID.setValeur("AND-SIMULATOR") ;
        } else if (WDAPIVM.enModeEmulateurAndroid().opEgal(true)) {
          vWD_gsDevID.setValeur("AND-EMULATOR") ;
        }
        // gsStatus is the only string global with a starting value, "Open"; every other WDChaineA
        // is created without setValeur and so keeps the type's default value.
        vWD_gsStatus = new WDChaineA();
            vWD_gsStatus.setValeur("Open") ;

        ajouterVariableGlobale("gsStatus", vWD_gsStatus);
        vWD_gsActions = new WDChaineA();
            

        ajouterVariableGlobale("gsActions", vWD_gsActions);
        vWD_gsIssues = new WDChaineA();
            

        ajouterVariableGlobale("gsIssues", vWD_gsIssues);
        vWD_gsNotes = new WDChaineA();
            

        ajouterVariableGlobale("gsNotes", vWD_gsNotes);
        vWD_gsGUID = new WDChaineA();
            

        ajouterVariableGlobale("gsGUID", vWD_gsGUID);
        vWD_gsClient_Guid = new WDChaineA();
            

        ajouterVariableGlobale("gsClient_Guid", vWD_gsClient_Guid);
        vWD_gsAsset_Name = new WDChaineA();
            

        ajouterVariableGlobale("gsAsset_Name", vWD_gsAsset_Name);
        vWD_gsAsset_ID = new WDChaineA();
            

        ajouterVariableGlobale("gsAsset_ID", vWD_gsAsset_ID);
        vWD_gsAsset_Loc = new WDChaineA();
            

        ajouterVariableGlobale("gsAsset_Loc", vWD_gsAsset_Loc);
        vWD_gsAsset_Desc = new WDChaineA();
            

        ajouterVariableGlobale("gsAsset_Desc", vWD_gsAsset_Desc);
        vWD_gsAsset_GUID = new WDChaineA();
            

        ajouterVariableGlobale("gsAsset_GUID", vWD_gsAsset_GUID);
        // From here on the same pattern repeats: create the typed object, then register it. A new
        // global needs a static field above, a creation line and a registration line here.
        vWD_gtStartTime = new WDChaineA();
            

        ajouterVariableGlobale("gtStartTime", vWD_gtStartTime);
        vWD_gtEndTime = new WDChaineA();
            

        ajouterVariableGlobale("gtEndTime", vWD_gtEndTime);
        vWD_gsAssType = new WDChaineA();
            

        ajouterVariableGlobale("gsAssType", vWD_gsAssType);
        vWD_gsItem_ID = new WDChaineA();
            

        ajouterVariableGlobale("gsItem_ID", vWD_gsItem_ID);
        vWD_gsItem_guid = new WDChaineA();
            

        ajouterVariableGlobale("gsItem_guid", vWD_gsItem_guid);
        vWD_gsItem_Desc = new WDChaineA();
            

        ajouterVariableGlobale("gsItem_Desc", vWD_gsItem_Desc);
        vWD_gsItem_Price = new WDChaineA();
            

        ajouterVariableGlobale("gsItem_Price", vWD_gsItem_Price);
        // WDReel is used here in place of WDChaineA, so grLong and grLat hold numeric values.
        vWD_grLong = new WDReel();
            

        ajouterVariableGlobale("grLong", vWD_grLong);
        vWD_grLat = new WDReel();
            

        ajouterVariableGlobale("grLat", vWD_grLat);
        vWD_gsOwnerLeasee = new WDChaineA();
            

        ajouterVariableGlobale("gsOwnerLeasee", vWD_gsOwnerLeasee);
        vWD_gsTempDesc = new WDChaineA();
            

        ajouterVariableGlobale("gsTempDesc", vWD_gsTempDesc);
        vWD_gsTempAssName = new WDChaineA();
            

        ajouterVariableGlobale("gsTempAssName", vWD_gsTempAssName);
        vWD_gsTempOwnName = new WDChaineA();
            

        ajouterVariableGlobale("gsTempOwnName", vWD_gsTempOwnName);
        vWD_gsTempID = new WDChaineA();
            

        ajouterVariableGlobale("gsTempID", vWD_gsTempID);
        vWD_gsTempDate = new WDChaineA();
            

        ajouterVariableGlobale("gsTempDate", vWD_gsTempDate);
        vWD_gsTempSec = new WDChaineA();
            

        ajouterVariableGlobale("gsTempSec", vWD_gsTempSec);

    }

	/**
     * Retourne le numero de version du projet
     */
   public String getVersionApplication()
   {
      return "1.5.5.0";
   }   

	/**
     * Retourne le nom de la societe associé au projet.
     */
   public String getNomSociete()
   {
      return "Exemplar Labs";
   }   

	/**
     * Retourne le nom de l'APK
     */
   public String getNomAPK()
   {
      return "OnTheGo";
   }   

	/**
     * Retourne l'identifiant du nom de l'application.
     */
   public int getIdNomApplication()
   {
      // Returns a generated resource id, not the text itself; the application name is resolved
      // from the Android string resources.
      return R.string.app_name;
   }   

	/**
     * Informe si le mode ANSI est activé
     */
   public boolean isModeAnsi()
   {
      // Both this flag and the next one are fixed answers to the base class; they are not read
      // from any setting.
      return true;
   }   

	/**
     * Informe si l'affectation des tableaux se fait par copie.
     */
   public boolean isAffectationTableauParCopie()
   {
      return true;
   }   

	/**
     * Informe si l'assistance automatique HFSQL est activée
     */
   public boolean isAssistanceAutoHFActive()
   {
      return true;
   }   

	/**
     * Retourne le nom du package racine
     */
   public String getPackageRacine()
   {
      return "sla.mobile.OnTheGo";
   }   

	/**
     * Retourne l'identifiant de l'icone de l'application fourni dans le projet
     */
   public int getIdIconeApplication()
   {
      // Returns the generated drawable id for the icon resource; the resource must exist in R or
      // the build fails.
      return R.drawable.i_c_o_n_e________2;
   }   

	/**
     * Retourne les informations de la plateforme
     */
   public int getInfoPlateforme(EWDInfoPlateforme nInfo)
   {
      // Each listed enum case returns a fixed value. For example, HAUTEUR_ECRAN returns 667 and
      // LARGEUR_ECRAN returns 373, and DPI_ECRAN returns 240. Because this is a switch on an enum,
      // a null argument throws a NullPointerException.
      switch(nInfo)
      {
         case DPI_ECRAN: return 240; 
         case HAUTEUR_ACTION_BAR: return 48; 
         // HAUTEUR_BARRE_BAS explicitly returns 0, which is the same value as the fallback below,
         // so callers cannot tell it apart from an unlisted case.
         case HAUTEUR_BARRE_BAS: return 0; 
         case HAUTEUR_BARRE_SYSTEME: return 24; 
         case HAUTEUR_BARRE_TITRE: return 48; 
         case HAUTEUR_ECRAN: return 667; 
         case LARGEUR_ECRAN: return 373; 
      }
      // Any enum value without a case, including constants added to the enum later, ends here with
      // 0.
      return 0;
   }

	/**
     * Informe si le thème Material Design est activé
     */
   public boolean isActiveThemeMaterialDesign()
   {
      return true;
   }   

	/**
     * Informe s'il faut ignorer ou non les erreurs de certificat HTTPS
     */
   public boolean isIgnoreErreurCertificatHTTPS()
   {
      return false;
   }   

	/**
     * Informe si l'unité d'affichage logique est utilisée
     */
   public boolean isUniteAffichageLogique()
   {
      return false;
   }   



      /**
       * Maps question ids 0 to 16 to a message, a set of button labels and a parallel int array of
       * the same length, with the entries paired by position. sParam is passed through unchanged
       * with each call.
       */
      public WDObjet afficherDialogue(int nIdQuestion, String ... sParam) 
      {
         WDObjet resultat = null;
         // The ids here must match those in afficherSaisie, which repeats the same messages and
         // buttons. Adding or changing a question in one switch without the other makes the two
         // paths disagree.
         switch (nIdQuestion) 
         {
            case 0: 
                  // The '&' characters in the labels are passed as written. In the two-button
                  // cases the arrays are {1, 2}, so the first label is paired with 1 and the
                  // second with 2.
                  resultat = WDAPIDialogue.dialogue("The Data already exists, Would you like to start a new Event?", 
                 new String[]{"&Start", "Do &not start"}, new int[]{1, 2}, 0, 1, 1, "", 1, sParam);
               break;
            case 1: 
                  resultat = WDAPIDialogue.dialogue("Is This A Thing, Or Place?", 
                 new String[]{"Thing", "Place", "Cancel"}, new int[]{1, 2, 3}, 0, 2, 0, "", 1, sParam);
               break;
            case 2: 
                  resultat = WDAPIDialogue.dialogue("Please Enter Barcode ID", 
                 new String[]{"Enter", "Cancel"}, new int[]{1, 2}, 0, 1, 1, "", 1, sParam);
               break;
            case 3: 
                  resultat = WDAPIDialogue.dialogue("Enter Barcode ID", 
                 new String[]{"Confirm", "Cancel"}, new int[]{1, 2}, 0, 1, 1, "", 1, sParam);
               break;
            case 4: 
                  resultat = WDAPIDialogue.dialogue("Password?", 
                 new String[]{"Confirm", "Cancel"}, new int[]{1, 2}, 0, 1, 1, "", 1, sParam);
               break;
            case 5: 
                  resultat = WDAPIDialogue.dialogue("Are you sure you want to exit?", 
                 new String[]{"Yes", "No"}, new int[]{1, 2}, 0, 1, 1, "", 1, sParam);
               break;
            case 6: 
                  resultat = WDAPIDialogue.dialogue("Would you like to set the status to closed?", 
                 new String[]{"Close Event", "Keep Open"}, new int[]{1, 2}, 0, 1, 1, "", 1, sParam);
               break;
            case 7: 
                  // Case 7 differs from the other three-button case, case 1, in its fourth
                  // argument (1 instead of 0); any edit should keep these values as given.
                  resultat = WDAPIDialogue.dialogue("Would you like to Manually Enter or Scan Barcode?", 
                 new String[]{"Scan", "Manual Entry", "Cancel"}, new int[]{1, 2, 3}, 1, 2, 1, "", 1, sParam);
               break;
            case 8: 
                  resultat = WDAPIDialogue.dialogue("Scan or Enter Item ID", 
                 new String[]{"Scan", "Manual Entry"}, new int[]{1, 2}, 0, 1, 1, "", 1, sParam);
               break;
            case 9: 
                  resultat = WDAPIDialogue.dialogue("Enter Item ID", 
                 new String[]{"Enter", "Cancel"}, new int[]{1, 2}, 0, 1, 1, "", 1, sParam);
               break;
            case 10: 
                  resultat = WDAPIDialogue.dialogue("Would you like to E-Mail this Id To The Office?", 
                 new String[]{"Yes", "No"}, new int[]{1, 2}, 0, 1, 1, "", 1, sParam);
               break;
            case 11: 
                  resultat = WDAPIDialogue.dialogue("Confirm Event Deletion", 
                 new String[]{"Delete", "Do Not Delete"}, new int[]{1, 2}, 0, 1, 1, "", 1, sParam);
               break;
            case 12: 
                  resultat = WDAPIDialogue.dialogue("Change Status?", 
                 new String[]{"Yes", "No"}, new int[]{1, 2}, 0, 1, 1, "", 1, sParam);
               break;
            case 13: 
                  resultat = WDAPIDialogue.dialogue("Pass?", 
                 new String[]{"Confirm", "Cancel"}, new int[]{1, 2}, 0, 1, 1, "", 1, sParam);
               break;
            case 14: 
                  resultat = WDAPIDialogue.dialogue("Are you sure?", 
                 new String[]{"Upload", "Not Now"}, new int[]{1, 2}, 0, 1, 1, "", 1, sParam);
               break;
            case 15: 
                  resultat = WDAPIDialogue.dialogue("Password?", 
                 new String[]{"Confirm", "Cancel"}, new int[]{1, 2}, 0, 1, 1, "", 1, sParam);
               break;
            case 16: 
                  resultat = WDAPIDialogue.dialogue("Password", 
                 new String[]{"Confirm", "Cancel"}, new int[]{1, 2}, 0, 1, 1, "", 1, sParam);
               break;
            // Any id outside 0 to 16, including negative ones, goes to the base class, so its
            // behaviour there is not set by this class.
            default:
                  resultat = super.afficherDialogue(nIdQuestion, sParam);
               break;
         }
         return resultat;
      }
      /**
       * Does the same as afficherDialogue but calls WDAPIDialogue.saisie and passes vReponse
       * through, with the same ids, texts, labels and numeric arguments case by case.
       */
      public WDObjet afficherSaisie(int nIdQuestion, WDObjet vReponse, String ... sParam) 
      {
         WDObjet resultat = null;
         switch (nIdQuestion) 
         {
            // Each case here must stay identical to the same id in afficherDialogue, apart from
            // the added vReponse argument.
            case 0: 
                  resultat = WDAPIDialogue.saisie("The Data already exists, Would you like to start a new Event?", 
                 new String[]{"&Start", "Do &not start"}, new int[]{1, 2}, 0, 1, 1, "", 1, vReponse, sParam);
               break;
            case 1: 
                  resultat = WDAPIDialogue.saisie("Is This A Thing, Or Place?", 
                 new String[]{"Thing", "Place", "Cancel"}, new int[]{1, 2, 3}, 0, 2, 0, "", 1, vReponse, sParam);
               break;
            case 2: 
                  resultat = WDAPIDialogue.saisie("Please Enter Barcode ID", 
                 new String[]{"Enter", "Cancel"}, new int[]{1, 2}, 0, 1, 1, "", 1, vReponse, sParam);
               break;
            case 3: 
                  resultat = WDAPIDialogue.saisie("Enter Barcode ID", 
                 new String[]{"Confirm", "Cancel"}, new int[]{1, 2}, 0, 1, 1, "", 1, vReponse, sParam);
               break;
            case 4: 
                  resultat = WDAPIDialogue.saisie("Password?", 
                 new String[]{"Confirm", "Cancel"}, new int[]{1, 2}, 0, 1, 1, "", 1, vReponse, sParam);
               break;
            case 5: 
                  resultat = WDAPIDialogue.saisie("Are you sure you want to exit?", 
                 new String[]{"Yes", "No"}, new int[]{1, 2}, 0, 1, 1, "", 1, vReponse, sParam);
               break;
            case 6: 
                  resultat = WDAPIDialogue.saisie("Would you like to set the status to closed?", 
                 new String[]{"Close Event", "Keep Open"}, new int[]{1, 2}, 0, 1, 1, "", 1, vReponse, sParam);
               break;
            case 7: 
                  resultat = WDAPIDialogue.saisie("Would you like to Manually Enter or Scan Barcode?", 
                 new String[]{"Scan", "Manual Entry", "Cancel"}, new int[]{1, 2, 3}, 1, 2, 1, "", 1, vReponse, sParam);
               break;
            case 8: 
                  resultat = WDAPIDialogue.saisie("Scan or Enter Item ID", 
                 new String[]{"Scan", "Manual Entry"}, new int[]{1, 2}, 0, 1, 1, "", 1, vReponse, sParam);
               break;
            case 9: 
                  resultat = WDAPIDialogue.saisie("Enter Item ID", 
                 new String[]{"Enter", "Cancel"}, new int[]{1, 2}, 0, 1, 1, "", 1, vReponse, sParam);
               break;
            case 10: 
                  resultat = WDAPIDialogue.saisie("Would you like to E-Mail this Id To The Office?", 
                 new String[]{"Yes", "No"}, new int[]{1, 2}, 0, 1, 1, "", 1, vReponse, sParam);
               break;
            case 11: 
                  resultat = WDAPIDialogue.saisie("Confirm Event Deletion", 
                 new String[]{"Delete", "Do Not Delete"}, new int[]{1, 2}, 0, 1, 1, "", 1, vReponse, sParam);
               break;
            case 12: 
                  resultat = WDAPIDialogue.saisie("Change Status?", 
                 new String[]{"Yes", "No"}, new int[]{1, 2}, 0, 1, 1, "", 1, vReponse, sParam);
               break;
            case 13: 
                  resultat = WDAPIDialogue.saisie("Pass?", 
                 new String[]{"Confirm", "Cancel"}, new int[]{1, 2}, 0, 1, 1, "", 1, vReponse, sParam);
               break;
            case 14: 
                  resultat = WDAPIDialogue.saisie("Are you sure?", 
                 new String[]{"Upload", "Not Now"}, new int[]{1, 2}, 0, 1, 1, "", 1, vReponse, sParam);
               break;
            case 15: 
                  resultat = WDAPIDialogue.saisie("Password?", 
                 new String[]{"Confirm", "Cancel"}, new int[]{1, 2}, 0, 1, 1, "", 1, vReponse, sParam);
               break;
            case 16: 
                  resultat = WDAPIDialogue.saisie("Password", 
                 new String[]{"Confirm", "Cancel"}, new int[]{1, 2}, 0, 1, 1, "", 1, vReponse, sParam);
               break;
            default:
                  // As in afficherDialogue, ids that are not handled here, together with their
                  // vReponse, go to the base implementation.
                  resultat = super.afficherSaisie(nIdQuestion, vReponse, sParam);
               break;
         }
         return resultat;
      }


	/**
     * Initialisation du projet
     */
   static void GWDPSla_OutAndAbout_InitProjet(String [] sParamsLigneCommande)
   {
      // Passes the project name, a second label and the command-line parameters to
      // initialiserProjet. The launcher below passes null for the parameters, so this path has to
      // accept a null array.
      ms_Project.initialiserProjet("Sla_OutAndAbout", "Android On The Go", sParamsLigneCommande);
   }
	/**
     * Destruction du projet
     */
   protected static void GWDPSla_OutAndAbout_TermineProjet()
   {
      // Only clears the static reference; after this, any call that dereferences ms_Project, such
      // as the launcher's run, throws a NullPointerException.
      ms_Project = null;
   }

	/**
     * Classe WDLanceur
     * Lance la classe projet
     */

   public static class WDLanceur extends WDAbstractLanceur
   {
      /**
       * init must be called before run: it passes null to the project init routine, while run only
       * starts the project that init has prepared.
       */
      public void init() 
      {
         GWDPSla_OutAndAbout_InitProjet(null);
      }      
      public void run() 
      {
         // Runs on the shared static instance. This succeeds only between class loading and the
         // call to GWDPSla_OutAndAbout_TermineProjet, because that method sets the field to null.
         ms_Project.lancerProjet();
      }            
   }
}
