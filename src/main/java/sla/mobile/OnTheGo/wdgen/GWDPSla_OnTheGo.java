/*
 * Holds the single project object through which the wdjava runtime configures and starts the
 * Android application. Loading the class creates that instance and sets its project options. The
 * constructor registers the window instances and queries with the base project. initProjet creates
 * the shared global variables, and declarerRessources binds data files and images to Android
 * resource ids. The two dialog overrides turn a question number into prompt text and button
 * labels. WDLanceur drives startup in two steps: init prepares the static instance, then run
 * starts it.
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

public class GWDPSla_OnTheGo extends WDProjet
{
	/**
	 * Every global starts as the shared WDVarNonAllouee.ref placeholder. initProjet replaces each
	 * one with a real typed object, so code that reads one of these fields before initProjet gets
	 * the placeholder and not a value.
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
	public static WDObjet vWD_gtStartTime = WDVarNonAllouee.ref;
	public static WDObjet vWD_gtEndTime = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsAssType = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsItem_ID = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsItem_guid = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsItem_Desc = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsItem_Price = WDVarNonAllouee.ref;
	public static WDObjet vWD_grLong = WDVarNonAllouee.ref;
	public static WDObjet vWD_grLat = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsEventStatus = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsOwnerLeasee = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsTempDesc = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsTempAssName = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsTempOwnName = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsTempID = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsTempDate = WDVarNonAllouee.ref;

	/**
	 * This field initializer sits above the static block, so Java runs it first and ms_Project
	 * already exists when the block configures it. Placed below the block, the block would
	 * dereference null.
	 */
	public static GWDPSla_OnTheGo ms_Project = new GWDPSla_OnTheGo();

	static
	{
		// The language arrays and flags are passed to setLangueProjet exactly as given.
		// setNomAnalyseProjet names the data description the project uses for its files.
		ms_Project.setLangueProjet(new int[]
		{ 2 }, new int[]
		{ 0 }, 2, false);
		ms_Project.setNomAnalyseProjet("sla_onthego");
		ms_Project.setModeGestionFichier(false);
		// Lets the runtime create missing data files automatically, together with the associated
		// files declared in declarerRessources.
		ms_Project.setCreationAutomatiqueFichierDonnees(true);
		
		// Registers the global procedure collection by name, so the project can resolve its
		// procedures.
		ms_Project.setNomCollectionProcedure(new String [] { "GWDCPCOL_GlobalProcedures" });
	}

	/**
	 * Each window field is initialized before the constructor body runs, so every instance is
	 * non-null when ajouterFenetre registers it. One instance per window is shared between the
	 * registry and the matching getter.
	 */
	public GWDFWIN_Admin_Panel mWD_WIN_Admin_Panel = new GWDFWIN_Admin_Panel();

	public GWDFWIN_Notes mWD_WIN_Notes = new GWDFWIN_Notes();

	public GWDFWIN_Loop_OpenEvents mWD_WIN_Loop_OpenEvents = new GWDFWIN_Loop_OpenEvents();

	public GWDFWIN_Issues mWD_WIN_Issues = new GWDFWIN_Issues();

	public GWDFWIN_AddAsset mWD_WIN_AddAsset = new GWDFWIN_AddAsset();

	public GWDFWIN_Landing mWD_WIN_Landing = new GWDFWIN_Landing();

	public GWDFWIN_Image_Gallery mWD_WIN_Image_Gallery = new GWDFWIN_Image_Gallery();

	public GWDFWIN_Attached_Items mWD_WIN_Attached_Items = new GWDFWIN_Attached_Items();

	public GWDFWIN_Image mWD_WIN_Image = new GWDFWIN_Image();

	public GWDFWIN_EventInfo mWD_WIN_EventInfo = new GWDFWIN_EventInfo();

	public GWDFWIN_Loop_Action mWD_WIN_Loop_Action = new GWDFWIN_Loop_Action();

	public GWDFWIN_Actions_Detail mWD_WIN_Actions_Detail = new GWDFWIN_Actions_Detail();

	public GWDFWIN_NewClient mWD_WIN_NewClient = new GWDFWIN_NewClient();

	public GWDFWIN_Main mWD_WIN_Main = new GWDFWIN_Main();

	public GWDFWIN_Edit_Event mWD_WIN_Edit_Event = new GWDFWIN_Edit_Event();

	public GWDFWIN_Description mWD_WIN_Description = new GWDFWIN_Description();

	/**
	 * Registers each window under a string name, paired with the same object its getter returns.
	 * Adding a window needs both a field and an ajouterFenetre call here. The query objects are
	 * created and registered in the same pass, so they exist from construction onward.
	 */
	public GWDPSla_OnTheGo()
	{
		ajouterFenetre("WIN_Admin_Panel", mWD_WIN_Admin_Panel);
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
		// Each ajouterRequeteWDR call registers a new query instance with the base project.
		// Nothing else here keeps a reference to them.
		ajouterRequeteWDR(new GWDRWIN_AddAsset_1SQuery());
		ajouterRequeteWDR(new GWDRQRY_PullFieldData());
		ajouterRequeteWDR(new GWDRQRY_checkifopen());
		ajouterRequeteWDR(new GWDRQRY_InsrtImg());
		ajouterRequeteWDR(new GWDRQRY_BinFileTest());
		ajouterRequeteWDR(new GWDRQRY_LocalItemGuid());
		ajouterRequeteWDR(new GWDRQRY_BinTest11());
	}

	/**
	 * Calls verifierOuverte on the shared window before handing it back. Every getter below
	 * follows these same two steps for its own window, and what happens on a closed window is
	 * decided by verifierOuverte.
	 */
	public GWDFWIN_Admin_Panel getWIN_Admin_Panel()
	{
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

	/**
	 * Each global is built as a new WDChaineA, or a WDReel for the two coordinates, and registered
	 * by name with ajouterVariableGlobale. The static field and the registered global are then the
	 * same object, so setValeur calls after registration are seen through both. Assigning a new
	 * object to a static field later would break that link.
	 */
	public void initProjet()
	{
		vWD_gsDevID = new WDChaineA();
		// Starts the device id from sysIdentifiant. The two platform checks below can overwrite it
		// on a simulator or an emulator.
		vWD_gsDevID.setValeur(WDAPISys.sysIdentifiant());
		super.ajouterVariableGlobale("gsDevID", vWD_gsDevID);
		// The simulator check comes first, and the emulator check runs only in the else branch. If
		// both tests answered true, the id would end as AND-SIMULATOR.
		if (WDAPIVM.enModeSimulateurAndroid().opEgal(true))
		{
			vWD_gsDevID.setValeur("AND-SIMULATOR");
		}
		else
		{
			if (WDAPIVM.enModeEmulateurAndroid().opEgal(true))
			{
				vWD_gsDevID.setValeur("AND-EMULATOR");
			}
		}
		// gsStatus is the only string global given a starting text ("Open"). The other string
		// globals receive no setValeur call here.
		vWD_gsStatus = new WDChaineA();
		vWD_gsStatus.setValeur("Open");
		super.ajouterVariableGlobale("gsStatus", vWD_gsStatus);
		vWD_gsActions = new WDChaineA();
		super.ajouterVariableGlobale("gsActions", vWD_gsActions);
		vWD_gsIssues = new WDChaineA();
		super.ajouterVariableGlobale("gsIssues", vWD_gsIssues);
		vWD_gsNotes = new WDChaineA();
		super.ajouterVariableGlobale("gsNotes", vWD_gsNotes);
		vWD_gsGUID = new WDChaineA();
		super.ajouterVariableGlobale("gsGUID", vWD_gsGUID);
		vWD_gsClient_Guid = new WDChaineA();
		super.ajouterVariableGlobale("gsClient_Guid", vWD_gsClient_Guid);
		vWD_gsAsset_Name = new WDChaineA();
		super.ajouterVariableGlobale("gsAsset_Name", vWD_gsAsset_Name);
		vWD_gsAsset_ID = new WDChaineA();
		super.ajouterVariableGlobale("gsAsset_ID", vWD_gsAsset_ID);
		vWD_gsAsset_Loc = new WDChaineA();
		super.ajouterVariableGlobale("gsAsset_Loc", vWD_gsAsset_Loc);
		vWD_gsAsset_Desc = new WDChaineA();
		super.ajouterVariableGlobale("gsAsset_Desc", vWD_gsAsset_Desc);
		vWD_gsAsset_GUID = new WDChaineA();
		super.ajouterVariableGlobale("gsAsset_GUID", vWD_gsAsset_GUID);
		// gtStartTime and gtEndTime are created as WDChaineA like the string globals, not as a
		// date or time type.
		vWD_gtStartTime = new WDChaineA();
		super.ajouterVariableGlobale("gtStartTime", vWD_gtStartTime);
		vWD_gtEndTime = new WDChaineA();
		super.ajouterVariableGlobale("gtEndTime", vWD_gtEndTime);
		vWD_gsAssType = new WDChaineA();
		super.ajouterVariableGlobale("gsAssType", vWD_gsAssType);
		vWD_gsItem_ID = new WDChaineA();
		super.ajouterVariableGlobale("gsItem_ID", vWD_gsItem_ID);
		vWD_gsItem_guid = new WDChaineA();
		super.ajouterVariableGlobale("gsItem_guid", vWD_gsItem_guid);
		vWD_gsItem_Desc = new WDChaineA();
		super.ajouterVariableGlobale("gsItem_Desc", vWD_gsItem_Desc);
		vWD_gsItem_Price = new WDChaineA();
		super.ajouterVariableGlobale("gsItem_Price", vWD_gsItem_Price);
		// grLong and grLat are the only WDReel globals. Every other global in this method is a
		// WDChaineA.
		vWD_grLong = new WDReel();
		super.ajouterVariableGlobale("grLong", vWD_grLong);
		vWD_grLat = new WDReel();
		super.ajouterVariableGlobale("grLat", vWD_grLat);
		vWD_gsEventStatus = new WDChaineA();
		super.ajouterVariableGlobale("gsEventStatus", vWD_gsEventStatus);
		vWD_gsOwnerLeasee = new WDChaineA();
		super.ajouterVariableGlobale("gsOwnerLeasee", vWD_gsOwnerLeasee);
		vWD_gsTempDesc = new WDChaineA();
		super.ajouterVariableGlobale("gsTempDesc", vWD_gsTempDesc);
		vWD_gsTempAssName = new WDChaineA();
		super.ajouterVariableGlobale("gsTempAssName", vWD_gsTempAssName);
		vWD_gsTempOwnName = new WDChaineA();
		super.ajouterVariableGlobale("gsTempOwnName", vWD_gsTempOwnName);
		vWD_gsTempID = new WDChaineA();
		super.ajouterVariableGlobale("gsTempID", vWD_gsTempID);
		vWD_gsTempDate = new WDChaineA();
		super.ajouterVariableGlobale("gsTempDate", vWD_gsTempDate);
	}

	public String getVersionApplication()
	{
		// Returns the application version string shown here, as a constant.
		return "1.5.5.0";
	}

	public String getNomSociete()
	{
		return "ExampleSoft";
	}

	public String getNomAPK()
	{
		return "OnTheGo";
	}

	public int getIdNomApplication()
	{
		// The name and the icon further down come from Android resources (R.string, R.drawable),
		// not from literal strings.
		return R.string.app_name;
	}

	public boolean isModeAnsi()
	{
		return true;
	}

	/**
	 * Returning true makes array assignment copy contents rather than share them.
	 */
	public boolean isAffectationTableauParCopie()
	{
		return true;
	}

	/**
	 * Returns true, which keeps the runtime's automatic HF assistance switched on.
	 */
	public boolean isAssistanceAutoHFActive()
	{
		return true;
	}

	public String getPackageRacine()
	{
		// Must match the Java package of this class and of the generated R class imported above.
		return "sla.mobile.OnTheGo";
	}

	public int getIdIconeApplication()
	{
		return R.drawable.i_c_o_n_e________2;
	}

	/**
	 * Maps each platform metric to a fixed number, independent of the device at run time. For
	 * example, LARGEUR_ECRAN gives 373, HAUTEUR_ECRAN 667 and DPI_ECRAN 240. HAUTEUR_BARRE_BAS and
	 * the default branch both give 0, so a caller cannot tell an unlisted metric from a
	 * zero-height bottom bar.
	 */
	public int getInfoPlateforme(EWDInfoPlateforme _nInfo)
	{
		int nInfo;
		switch (_nInfo)
		{
			case HAUTEUR_BARRE_TITRE:
				nInfo = 48;
				break;
			case LARGEUR_ECRAN:
				nInfo = 373;
				break;
			case HAUTEUR_ECRAN:
				nInfo = 667;
				break;
			case DPI_ECRAN:
				nInfo = 240;
				break;
			case HAUTEUR_BARRE_SYSTEME:
				nInfo = 24;
				break;
			case HAUTEUR_ACTION_BAR:
				nInfo = 48;
				break;
			case HAUTEUR_BARRE_BAS:
				nInfo = 0;
				break;
			default:
				nInfo = 0;
				break;
		}
		return nInfo;
	}

	public boolean isActiveThemeMaterialDesign()
	{
		return true;
	}

	/**
	 * Returning false means HTTPS certificate errors are not ignored.
	 */
	public boolean isIgnoreErreurCertificatHTTPS()
	{
		return false;
	}

	public boolean isUniteAffichageLogique()
	{
		// Returns false for logical display units.
		return false;
	}

	// Chargement des ressources
	protected void declarerRessources()
	{
		// Each call links a file name to a compiled resource id and a target path. Image entries
		// carry an empty target. Text after a '?' in a name is passed on unchanged as part of the
		// key.
		super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_PICT_SAVE_16_5.PNG", R.drawable.material_design_blue_grey_pict_save_16_5_35, "");
		super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_PICT_DELETE_16_5.PNG", R.drawable.material_design_blue_grey_pict_delete_16_5_34, "");
		super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_ROLLOVER.PNG", R.drawable.material_design_blue_grey_rollover_33, "");
		super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_BREAK_PICT.PNG?E2_", R.drawable.material_design_blue_grey_break_pict_32_selector, "");
		super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_BREAK.PNG", R.drawable.material_design_blue_grey_break_31, "");
		super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_COMBO.PNG?E5_3NP_32_6_42_6", R.drawable.material_design_blue_grey_combo_30_np3_32_6_42_6_selector, "");
		super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_CBOX.PNG?E12_Radio", R.drawable.material_design_blue_grey_cbox_29_selector, "");
		super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_PICT_CANCEL_16_5.PNG", R.drawable.material_design_blue_grey_pict_cancel_16_5_28, "");
		super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_EDT.PNG?E5_3NP_8_8_8_8", R.drawable.material_design_blue_grey_edt_27_np3_8_8_8_8_selector, "");
		super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_EDT.PNG?E5_3NP_8_8_8_8", R.drawable.material_design_blue_grey_edt_27_np3_8_8_8_8_selector, "");
		super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_BTN_STD.PNG?E5_3NP_10_10_10_10", R.drawable.material_design_blue_grey_btn_std_26_np3_10_10_10_10_selector, "");
		super.ajouterFichierAssocie("D:\\WORKSPACE\\MY MOBILE PROJECTS\\SLA_LOC_TRACK\\TEMPLATES\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_BTN_CANCEL.PNG?E5_3NP_8_8_8_8", R.drawable.material_design_blue_grey_btn_cancel_25_np3_8_8_8_8_selector, "");
		// Each data table is declared twice: once under a lower-case name with an empty target,
		// and once under a mixed-case name whose target starts with ##BDD##. Tables are listed as
		// .fic and .ndx pairs, and the binfile table also has a .mmo file. The ##BDD## token is
		// handed to the runtime unresolved.
		super.ajouterFichierAssocie("HF_EventData.fic", R.raw.hf_eventdata_24, "##BDD##/hf_eventdata.fic");
		super.ajouterFichierAssocie("HF_EventData.ndx", R.raw.hf_eventdata_23, "##BDD##/hf_eventdata.ndx");
		super.ajouterFichierAssocie("hf_client.fic", R.raw.hf_client_22, "");
		super.ajouterFichierAssocie("hf_client.ndx", R.raw.hf_client_21, "");
		super.ajouterFichierAssocie("hf_action.fic", R.raw.hf_action_20, "");
		super.ajouterFichierAssocie("hf_action.ndx", R.raw.hf_action_19, "");
		super.ajouterFichierAssocie("HF_Client.fic", R.raw.hf_client_18, "##BDD##/hf_client.fic");
		super.ajouterFichierAssocie("HF_Client.ndx", R.raw.hf_client_17, "##BDD##/hf_client.ndx");
		super.ajouterFichierAssocie("HF_Action.fic", R.raw.hf_action_16, "##BDD##/hf_action.fic");
		super.ajouterFichierAssocie("HF_Action.ndx", R.raw.hf_action_15, "##BDD##/hf_action.ndx");
		super.ajouterFichierAssocie("hf_binfile.fic", R.raw.hf_binfile_14, "");
		super.ajouterFichierAssocie("hf_binfile.ndx", R.raw.hf_binfile_13, "");
		super.ajouterFichierAssocie("hf_item.fic", R.raw.hf_item_12, "");
		super.ajouterFichierAssocie("hf_item.ndx", R.raw.hf_item_11, "");
		super.ajouterFichierAssocie("hf_binfile.mmo", R.raw.hf_binfile_10, "");
		super.ajouterFichierAssocie("HF_BinFile.fic", R.raw.hf_binfile_9, "##BDD##/hf_binfile.fic");
		super.ajouterFichierAssocie("HF_BinFile.ndx", R.raw.hf_binfile_8, "##BDD##/hf_binfile.ndx");
		super.ajouterFichierAssocie("HF_BinFile.mmo", R.raw.hf_binfile_7, "##BDD##/hf_binfile.mmo");
		super.ajouterFichierAssocie("hf_eventdata.fic", R.raw.hf_eventdata_6, "");
		super.ajouterFichierAssocie("hf_eventdata.ndx", R.raw.hf_eventdata_5, "");
		super.ajouterFichierAssocie("HF_Item.fic", R.raw.hf_item_4, "##BDD##/hf_item.fic");
		super.ajouterFichierAssocie("HF_Item.ndx", R.raw.hf_item_3, "##BDD##/hf_item.ndx");
	}

	/**
	 * Selects a prompt by question number 0 to 11 and shows it through WDAPIDialogue.dialogue. Any
	 * other number falls through to the base class. Each case passes its labels with a parallel
	 * int array of the same length. For example, question 1 pairs Thing, Place and Cancel with 1,
	 * 2 and 3.
	 */
	@Override
	public WDObjet afficherDialogue(int nIdQuestion, String... tabParametres)
	{
		WDObjet wdResult;
		switch (nIdQuestion)
		{
			case 0:
				// The later numeric arguments differ between cases; questions 1 and 5 pass values
				// that no other case uses. They are given here exactly as they stand.
				wdResult = WDAPIDialogue.dialogue("The Data already exists, Would you like to start a new Event?", new String [] { "&Start", "Do &not start" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, tabParametres);
				break;
			case 1:
				wdResult = WDAPIDialogue.dialogue("Is This A Thing, Or Place?", new String [] { "Thing", "Place", "Cancel" }, new int [] { 1, 2, 3 }, 0, 2, 0, "", 1, tabParametres);
				break;
			case 2:
				wdResult = WDAPIDialogue.dialogue("Please Enter Barcode ID", new String [] { "&Enter", "&Cancel" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, tabParametres);
				break;
			case 3:
				wdResult = WDAPIDialogue.dialogue("Are you sure you want to exit?", new String [] { "Yes", "No" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, tabParametres);
				break;
			case 4:
				wdResult = WDAPIDialogue.dialogue("Would you like sto set the status to closed?", new String [] { "Close Event", "Keep Open" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, tabParametres);
				break;
			case 5:
				wdResult = WDAPIDialogue.dialogue("Would you like to Manually Enter or Scan Barcode?", new String [] { "Scan", "Manual Entry", "Cancel" }, new int [] { 1, 2, 3 }, 0, 2, 1, "", 1, tabParametres);
				break;
			case 6:
				wdResult = WDAPIDialogue.dialogue("Scan or Enter Item ID", new String [] { "Scan", "Manual Entry" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, tabParametres);
				break;
			case 7:
				wdResult = WDAPIDialogue.dialogue("Enter Item ID", new String [] { "Enter", "Cancel" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, tabParametres);
				break;
			case 8:
				wdResult = WDAPIDialogue.dialogue("Would you like to E-Mail this Id To The Office?", new String [] { "Yes", "No" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, tabParametres);
				break;
			case 9:
				wdResult = WDAPIDialogue.dialogue("Confirm Photo Deletion", new String [] { "Delete", "Do Not Delete" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, tabParametres);
				break;
			case 10:
				wdResult = WDAPIDialogue.dialogue("Are you sure?", new String [] { "Upload", "Not Now" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, tabParametres);
				break;
			case 11:
				wdResult = WDAPIDialogue.dialogue("Password", new String [] { "Confirm", "Cancel" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, tabParametres);
				break;
			default:
				// Numbers outside 0 to 11 are handled by WDProjet, so adding a question means
				// adding a case here.
				wdResult = super.afficherDialogue(nIdQuestion, tabParametres);
				break;
		}
		return wdResult;
	}

	/**
	 * Same question table as afficherDialogue, with the same texts, labels and numbers. It calls
	 * WDAPIDialogue.saisie instead and forwards wdSaisie, the input value. A question changed in
	 * one method and not the other would make the two paths show different prompts for the same
	 * number.
	 */
	@Override
	public WDObjet afficherSaisie(int nIdQuestion, final WDObjet wdSaisie, String... tabParametres)
	{
		WDObjet wdResult;
		switch (nIdQuestion)
		{
			case 0:
				// Each case mirrors the case with the same number in afficherDialogue. wdSaisie is
				// inserted just before tabParametres.
				wdResult = WDAPIDialogue.saisie("The Data already exists, Would you like to start a new Event?", new String [] { "&Start", "Do &not start" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, wdSaisie, tabParametres);
				break;
			case 1:
				wdResult = WDAPIDialogue.saisie("Is This A Thing, Or Place?", new String [] { "Thing", "Place", "Cancel" }, new int [] { 1, 2, 3 }, 0, 2, 0, "", 1, wdSaisie, tabParametres);
				break;
			case 2:
				wdResult = WDAPIDialogue.saisie("Please Enter Barcode ID", new String [] { "&Enter", "&Cancel" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, wdSaisie, tabParametres);
				break;
			case 3:
				wdResult = WDAPIDialogue.saisie("Are you sure you want to exit?", new String [] { "Yes", "No" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, wdSaisie, tabParametres);
				break;
			case 4:
				wdResult = WDAPIDialogue.saisie("Would you like sto set the status to closed?", new String [] { "Close Event", "Keep Open" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, wdSaisie, tabParametres);
				break;
			case 5:
				wdResult = WDAPIDialogue.saisie("Would you like to Manually Enter or Scan Barcode?", new String [] { "Scan", "Manual Entry", "Cancel" }, new int [] { 1, 2, 3 }, 0, 2, 1, "", 1, wdSaisie, tabParametres);
				break;
			case 6:
				wdResult = WDAPIDialogue.saisie("Scan or Enter Item ID", new String [] { "Scan", "Manual Entry" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, wdSaisie, tabParametres);
				break;
			case 7:
				wdResult = WDAPIDialogue.saisie("Enter Item ID", new String [] { "Enter", "Cancel" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, wdSaisie, tabParametres);
				break;
			case 8:
				wdResult = WDAPIDialogue.saisie("Would you like to E-Mail this Id To The Office?", new String [] { "Yes", "No" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, wdSaisie, tabParametres);
				break;
			case 9:
				wdResult = WDAPIDialogue.saisie("Confirm Photo Deletion", new String [] { "Delete", "Do Not Delete" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, wdSaisie, tabParametres);
				break;
			case 10:
				wdResult = WDAPIDialogue.saisie("Are you sure?", new String [] { "Upload", "Not Now" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, wdSaisie, tabParametres);
				break;
			case 11:
				wdResult = WDAPIDialogue.saisie("Password", new String [] { "Confirm", "Cancel" }, new int [] { 1, 2 }, 0, 1, 1, "", 1, wdSaisie, tabParametres);
				break;
			default:
				// Unknown numbers go to the base implementation together with wdSaisie.
				wdResult = super.afficherSaisie(nIdQuestion, wdSaisie, tabParametres);
				break;
		}
		return wdResult;
	}

	// Initialisation du project
	static void GWDPSla_OnTheGo_InitProjet(String[] tChaineLancement)
	{
		// Runs initialiserProjet on the static instance with the project name, the display title
		// and the launch strings. WDLanceur.init passes null for those strings.
		ms_Project.initialiserProjet("Sla_OnTheGo", "Android On The Go", tChaineLancement);
	}

	// Terminaison du projet
	protected static void GWDPSla_OnTheGo_TermineProjet()
	{
		// Clears the only reference to the project. Static initialization never runs again, so any
		// later use of ms_Project, such as WDLanceur.run, fails with a NullPointerException.
		ms_Project = null;
	}

	/**
	 * Entry point for the runtime launcher. init prepares the project through initialiserProjet,
	 * and run then starts it with lancerProjet; both act on the same static instance created at
	 * class load.
	 */
	public static class WDLanceur extends WDAbstractLanceur
	{
		public void init()
		{
			GWDPSla_OnTheGo_InitProjet(null);
		}

		public void run()
		{
			// Starts the project on ms_Project, so it depends on GWDPSla_OnTheGo_TermineProjet not
			// having cleared that field.
			ms_Project.lancerProjet();
		}
	}
}
