/*
 * Captures an asset ID by barcode scan or typed entry, looks it up in a remote SQL Server database
 * through the SQL web service, and records events, actions and items in local HF files opened on
 * the connection AndHFSQLCon1 for later upload. The procedures pass data to each other through
 * project globals on GWDPSla_OnTheGo.ms_Project, such as gsAsset_ID, gsGUID, gsDevID and
 * gtStartTime, so those must be filled before the insert and upload procedures run. The upload
 * procedures walk the local files, build INSERT text with single quotes doubled, and send photos
 * over FTP. Each procedure calls initExecProcGlobale on entry, and most end with
 * finExecProcGlobale in a finally block.
 */
package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPICodeBarres;
import fr.pcsoft.wdjava.api.WDAPIDate;
import fr.pcsoft.wdjava.api.WDAPIDessin;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPIFtp;
import fr.pcsoft.wdjava.api.WDAPIGPS;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPINet;
import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.api.WDAPISQLWS;
import fr.pcsoft.wdjava.api.WDAPISys;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.media.WDCodeBarres;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

/**
 * Holds only static procedures and declares no fields, so all shared state lives in the ms_Project
 * globals, the named SQL queries and the current record buffers of the local HF files.
 */
class GWDCPCOL_GlobalProcedures extends WDCollProcAndroid
{
	/**
	 * Returns the server's current date and time as text, so events started online get a
	 * server-side timestamp. If the query fails, the error dialog is shown and the still-empty
	 * string is returned.
	 */
	public static WDObjet fWD_getSQLDateTime()
	{
		// Registers the procedure with the runtime. The matching finExecProcGlobale in the finally
		// block runs on the normal return and on any exception.
		initExecProcGlobale("GetSQLDateTime");
		try
		{
			WDObjet lvSQLDT=new WDChaineA();
			
			WDObjet vWD_sSQLDateQuery=new WDChaineA();
			// CONVERT style 121 renders GETDATE() as yyyy-mm-dd hh:mi:ss.mmm. That is 23
			// characters, so it fits in VARCHAR(26) without truncation.
			vWD_sSQLDateQuery.setValeur("SELECT CONVERT(VARCHAR(26),GETDATE(),121)");
			// The result set is named QRY_DATETIME. Every later call on it must use the same name,
			// which is why the literal is repeated.
			if(WDAPISQLWS.sqlExec(vWD_sSQLDateQuery.getString(),new WDChaineA("QRY_DATETIME").getString()).getBoolean())
			{
				WDAPISQLWS.sqlPremier(new WDChaineA("QRY_DATETIME").getString());
				// EnDehors is the out-of-range flag that sqlPremier and sqlSuivant set. The query
				// yields a single row, so the loop normally runs once; if it ever returned several
				// rows, the last one would win.
				while(WDAPISQL.EnDehors.opEgal(false))
				{
					lvSQLDT.setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_DATETIME").getString(),1));
					WDAPISQLWS.sqlSuivant(new WDChaineA("QRY_DATETIME").getString());
				}
			}
			else
			{
				// sqlInfoGene refreshes the SQL error variables, so MesErreur in the next line
				// describes this failure.
				WDAPISQLWS.sqlInfoGene();
				WDAPIDialogue.erreur(new WDChaineA("Error running the query").getString(),new String[]{WDAPISQL.MesErreur.getString()});
			}
			
			// The query is closed on both the success path and the failure path, so the name
			// QRY_DATETIME is free for the next call.
			WDAPISQLWS.sqlFerme(new WDChaineA("QRY_DATETIME").getString());
			return lvSQLDT;
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	
	
	//------------------------------------------------------------------------------------------------------------
	public static void fWD_getGPSLoc()
	{
		initExecProcGlobale("GetGPSLoc");
		try
		{
			WDObjet vWD_MyPosition=new WDInstance(new WDGeoPosition());
			
			// Waits for a position fix, using the timeout and on-screen message passed here. The
			// returned position is copied into the geo instance, and its properties are read
			// below.
			vWD_MyPosition.setValeur(WDAPIGPS.gpsRecuperePosition(1000,new WDChaineA("Getting GPS Location").getString()));
			
			// Writing to globals rather than returning a value means a failed fix leaves whatever
			// the geo instance reports. The caller never checks the result.
			GWDPSla_OnTheGo.ms_Project.vWD_grLat.setValeur(vWD_MyPosition.getProp(EWDPropriete.PROP_LATITUDE));
			GWDPSla_OnTheGo.ms_Project.vWD_grLong.setValeur(vWD_MyPosition.getProp(EWDPropriete.PROP_LONGITUDE));
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//------------------------------------------------------------------------------------------------------------
	public static WDObjet fWD_getGUIDInfo()
	{
		initExecProcGlobale("GetGUIDInfo");
		try
		{
			WDObjet vWD_MyGUID=new WDChaineA();
			WDObjet vWD_sNewGUID=new WDChaineA();
			
			// Upper-casing happens before the brace removal. The order does not matter for braces,
			// but it keeps every stored GUID in one letter case for string comparisons.
			vWD_MyGUID.setValeur(WDAPIChaine.majuscule(WDAPIDiversSTD.donneGUID()));
			// When remplace is given a list of two search strings, it replaces each of them with
			// the empty string in a single call.
			vWD_sNewGUID.setValeur(WDAPIChaine.remplace(vWD_MyGUID,new WDSerie(new WDObjet[]{new WDChaineA("{"),new WDChaineA("}")}),new WDChaineA("")));
			
			return vWD_sNewGUID;
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	
	//------------------------------------------------------------------------------------------------------------
	public static WDObjet fWD_getDevDateTime()
	{
		initExecProcGlobale("GetDevDateTime");
		try
		{

			WDObjet lvDevTime=new WDDateHeure();
			WDObjet lsDevTime=new WDChaineA();
			
			// Reads the system date and time into a date-time variable, so the formatting below
			// works on a typed value.
			lvDevTime.setValeur(WDAPIDate.dateHeureSys());
			// In this mask MM is the month and mm is the minutes, so the letter case matters. A
			// quarter past two in the afternoon ends in 14:15.
			lsDevTime.setValeur(WDAPIDate.dateVersChaine(lvDevTime,new WDChaineA("YYYY-MM-DD HH:mm").getString()));
			return lsDevTime;
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//----------------------------------------------------------------------------------------------------
	public static WDObjet fWD_getAssetStatus()
	{
		initExecProcGlobale("GetAssetStatus");
		try
		{
			// Opens the local connection on every call. The callers later insert into hf_eventdata
			// through that same connection.
			WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("AndHFSQLCon1"));
			while(true)
			{
				// Searches hf_eventdata on barcode_id for the global gsAsset_ID. When no record
				// matches, the method goes straight to the final return and shows no dialog.
				if (WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata"),new WDChaineA("barcode_id"),GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_ID).getBoolean())
				{
					// Answer 1 falls through to the final return, so the caller goes on and
					// creates the event. Answer 2 reports that no new data is created and returns
					// 2.
					WDObjet iResult=WDAPIDialogue.dialogue(0);
					if (!iResult.opEgal(1))
					{
						if (iResult.opEgal(2))
						{
							WDAPIDialogue.info(new WDChaineA("No New Data Created").getString());
							// Callers test for exactly this value to abandon the scan, so changing
							// it means changing fWD_s_ManualID and fWD_s_ScanID as well.
							return new WDEntier(2);
						}
						//any other answer asks again
						continue;
					}
				}
				// Reached when the asset is not stored locally or when the answer was 1. The
				// result is not 2, so the callers carry on.
				return new WDVoid("fWD_getAssetStatus");
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//-------------------------------------------------------------------------------------------------
	public static void fWD_resetNotes()
	{
		initExecProcGlobale("ResetNotes");
		try
		{
			WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsActions);
			WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsNotes);
			WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsIssues);
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	// ---------------------------------------------------------------------------------------------
	public static void fWD_addAnAsset()
	{
		initExecProcGlobale("AddAnAsset");
		try
		{
			WDObjet iResult;
			// The child window must be open before its controls are written, which is why
			// ouvreFille comes first.
			WDAPIFenetre.ouvreFille(GWDPSla_OnTheGo.ms_Project.mWD_WIN_AddAsset);
			// Shows the scanned or typed ID in the window so the user can see which asset is being
			// added.
			GWDPSla_OnTheGo.ms_Project.getWIN_AddAsset().mWD_STC_NewID.setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_ID);
			WDAPIDialogue.info(new WDChaineA("Asset Not Found in Database").getString());
			// Answer 1 sets the asset type to T and the label to Thing. Answer 2 sets type P and
			// the label Place. Answer 3 closes the window. Any other answer leaves the window open
			// with no type set.
			iResult=WDAPIDialogue.dialogue(1);
			if (iResult.opEgal(1))
			{
				GWDPSla_OnTheGo.ms_Project.vWD_gsAssType.setValeur("T");
				GWDPSla_OnTheGo.ms_Project.getWIN_AddAsset().mWD_STC_Type.setValeur("Thing");
			}
			else if (iResult.opEgal(2))
			{
				GWDPSla_OnTheGo.ms_Project.vWD_gsAssType.setValeur("P");
				GWDPSla_OnTheGo.ms_Project.getWIN_AddAsset().mWD_STC_Type.setValeur("Place");
			}
			else if (iResult.opEgal(3))
			{
				// Closing here means the asset is not added. The global gsAssType keeps its
				// previous value.
				WDAPIFenetre.ferme(GWDPSla_OnTheGo.ms_Project.mWD_WIN_AddAsset);
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//----------------------------------------------------------------------------------------------------------
	public static void fWD_addToLocalDB()
	{
		initExecProcGlobale("AddToLocalDB");
		try
		{
			WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("AndHFSQLCon1"));
			// hRaz resets the record buffer, so any item not assigned below gets its default value
			// instead of the value of the last record read. If hRaz fails, nothing is written.
			if(WDAPIHF.hRaz(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata")).opEgal(true))
			{
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("guid").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsGUID);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("barcode_id").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_ID);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("asset_desc").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_Desc);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("asset_loc").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_Loc);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("asset_name").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_Name);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("asset_guid").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_GUID);
				// gtStartTime holds either server text from fWD_getSQLDateTime or device text from
				// fWD_getDevDateTime, depending on how the event began.
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("start_time").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gtStartTime);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("device_id").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsDevID);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("latitude").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_grLat);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("longitude").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_grLong);
				// Clearing the notes globals here does not change the record, because none of
				// those globals is copied into it.
				fWD_resetNotes();
				if(WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata")).opEgal(false))
				{
					// On failure the HF error text is shown, and the method returns normally
					// either way.
					WDAPIDialogue.info(WDAPIHF.hErreurInfo(1089).getString());
				}
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------
	public static WDObjet fWD_mSSQLConn()
	{
		initExecProcGlobale("MSSQLConn");
		try
		{
			WDObjet vWD_connectionnum=new WDEntier();
			
			vWD_connectionnum.setValeur(WDAPISQLWS.sqlConnecteWS(new WDChaineA("https://appserver.example/WDSOAPDB_WEB/").getString(), new WDChaineA("OutAndAboutApp").getString(), new WDChaineA("YOUR_USERNAME").getString(), new WDChaineA("YOUR_PASSWORD").getString(), new WDChaineA("").getString(), new WDChaineA("").getString(), new WDChaineA("MSDASQL").getString()));
			
			return vWD_connectionnum;
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//-------------------------------------------------------------------------------------------------------------------
	public static void fWD_u_PhotoUpload()
	{
		initExecProcGlobale("U_PhotoUpload");
		try
		{
			// The whole upload is skipped when there is no internet connection. The separate check
			// further down is what shows the message in that case.
			if(WDAPINet.internetConnecte().opEgal(true))
			{
				WDObjet vWD_sDirectory=new WDChaineA();
				// On a device the work folder sits under the storage card path, so temp.jpg ends
				// up in /temp/images/ there.
				vWD_sDirectory.setValeur(WDAPISys.sysRepCarteStockage().opPlus(new WDChaineA("/temp/images/")));
				if(WDAPIVM.enModeSimulateurAndroid().opEgal(true))
				{
					// In the Android simulator a Windows path is used instead, so extraction and
					// FTP work on the host machine.
					vWD_sDirectory.setValeur(new WDChaineA("c:\\temp\\images\\"));
				}
				// A nonzero connection number means the SQL web service is reachable. That one
				// connection serves every row's upload in the loop.
				if(fWD_mSSQLConn().opDiff(0))
				{
					// The local folder must exist before hExtraitMemo can write temp.jpg into it.
					// If it cannot be created, no row is processed.
					if(WDAPIFichier.fRepCree(vWD_sDirectory.getString()).opEgal(true))
					{
						IWDParcours parcours=null;
						try
						{
							// Walks hf_binfile record by record. Each pass overwrites the single
							// temp.jpg, so the FTP upload and the SQL for one row must finish
							// before the next row is extracted.
							parcours=WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("hf_binfile"),null,true);
							while (parcours.testParcours())
							{
								// Extracts the bin_data memo of the current record into temp.jpg
								// in the work folder.
								if(WDAPIHF.hExtraitMemo(WDAPIHF.getFichierSansCasseNiAccent("hf_binfile"),WDAPIHF.getRubriqueSansCasseNiAccent("bin_data"),vWD_sDirectory.opPlus(new WDChaineA("temp.jpg")).getString()).opEgal(true))
								{
									// The extraction can report success without a file on disk, so
									// the file's presence is checked before it is uploaded.
									if(WDAPIFichier.fFichierExiste(vWD_sDirectory.opPlus(new WDChaineA("temp.jpg")).getString()).opEgal(true))
									{
										WDObjet vWD_sBinAssId=new WDChaineA();
										// The record's fields are copied now because they fill the
										// %1 to %5 markers in the SQL text below.
										vWD_sBinAssId.setValeur(WDAPIHF.getFichierSansCasseNiAccent("hf_binfile").getRubriqueSansCasseNiAccent("asset_id"));
										
										WDObjet vWD_sBinType=new WDChaineA();
										vWD_sBinType.setValeur(WDAPIHF.getFichierSansCasseNiAccent("hf_binfile").getRubriqueSansCasseNiAccent("bin_type"));
										WDObjet vWD_sBinTime=new WDChaineA();
										vWD_sBinTime.setValeur(WDAPIHF.getFichierSansCasseNiAccent("hf_binfile").getRubriqueSansCasseNiAccent("time_stamp"));
										
										WDObjet vWD_sBinEvGuid=new WDChaineA();
										vWD_sBinEvGuid.setValeur(WDAPIHF.getFichierSansCasseNiAccent("hf_binfile").getRubriqueSansCasseNiAccent("event_guid"));
										
										WDObjet vWD_sBinAssGuid=new WDChaineA();
										vWD_sBinAssGuid.setValeur(WDAPIHF.getFichierSansCasseNiAccent("hf_binfile").getRubriqueSansCasseNiAccent("asset_guid"));
										
										// fWD_u_ImageFTP returns -1 on any FTP failure and the
										// connection number otherwise. The row's SQL runs only
										// after the file has reached the server.
										if(fWD_u_ImageFTP().opDiff(-1))
										{
											//connected to the ftp
											WDObjet vWD_supload=new WDChaineA();
											// The text holds two statements in one batch. The
											// INSERT stores the metadata, and the UPDATE loads the
											// uploaded file into bin_data, matching the row by
											// time_stamp, which is why %3 appears twice. %6 is the
											// device ID, the same folder name that fWD_u_ImageFTP
											// writes to.
											vWD_supload.setValeur(new WDChaineA("insert into binfile (asset_id,bin_type,time_stamp,table_name,event_guid,asset_guid) values ('%1','%2','%3','EVENT','%4','%5')\r\nupdate binfile set bin_data=(SELECT BulkColumn FROM Openrowset(Bulk 'c:\\appimages\\%6\\images\\temp.jpg', Single_Blob) as image) where binfile.time_stamp='%3'"));
											WDObjet vWD_sUpload2=new WDChaineA();
											// chaineConstruit fills %1 to %6 in order. Each value
											// has its single quotes doubled first, so O'Neil
											// becomes O''Neil inside the SQL literal.
											vWD_sUpload2.setValeur(WDAPIChaine.chaineConstruit(vWD_supload,new String[]{vWD_sBinAssId.getString().replace("'","''"),vWD_sBinType.getString().replace("'","''"),vWD_sBinTime.getString().replace("'","''"),vWD_sBinEvGuid.getString().replace("'","''"),vWD_sBinAssGuid.getString().replace("'","''"),GWDPSla_OnTheGo.ms_Project.vWD_gsDevID.getString().replace("'","''")}));
											if(WDAPISQLWS.sqlExec(vWD_sUpload2.getString(),new WDChaineA("Upload").getString()).opEgal(true))
											{
												// The remote device folder is removed after each
												// row, on success and on failure, so each row's FTP
												// upload creates the folder anew.
												fWD_fTPRemDir();
												WDAPISQLWS.sqlFerme(new WDChaineA("Upload").getString());
												// The two SQL strings are cleared so the next row's
												// text is built from scratch.
												WDAPIVM.variableRAZ(vWD_supload);
												WDAPIVM.variableRAZ(vWD_sUpload2);
											}
											else
											{
												fWD_fTPRemDir();
												// On a SQL failure the error details are shown, the
												// temp file is deleted and both connections are
												// closed before returning. The remaining rows are
												// not attempted.
												WDAPISQLWS.sqlInfoGene(new WDChaineA("Upload").getString());
												WDAPIDialogue.info(new WDChaineA("SQL ERR: ").opPlus(WDAPISQL.MesErreur).opPlus(new WDChaineA("\r\nSQL ERR Num: ")).opPlus(WDAPISQL.Erreur).opPlus(new WDChaineA("\r\n")).opPlus(WDAPIVM.erreurInfo()).getString());
												WDAPIFichier.fSupprime(vWD_sDirectory.opPlus(new WDChaineA("temp.jpg")).getString());
												WDAPIHF.hFermeConnexion(WDAPIHF.getConnexion("AndHFSQLCon1"));
												WDAPISQLWS.sqlDeconnecte();
												return;
											}
										}
										else
										{
											//could not connect to the ftp
											WDAPIDialogue.info(new WDChaineA("FTP Upload Failed").opPlus(WDAPIVM.erreurInfo()).getString());
										}
										
										
									}
									else
									{
										//couldn't find file
										WDAPIDialogue.info(new WDChaineA("Failed extracting Memo(fFileExist)").getString());
									}
								}
								else
								{
									//couldn't find memo
									//the extract memo failed
									WDAPIDialogue.info(new WDChaineA("Failed extracting Memo(hExtractMemo)").opPlus(WDAPIHF.hErreur()).getString());
								}
							}
							//end of for loop... all fields uploaded
						}
						finally
						{
							// finParcours releases the file loop on every exit, including the
							// early return above.
							if(parcours!=null)
							{
								parcours.finParcours();
							}
						}
						//Deleting the Temp Container Image
						WDAPIFichier.fSupprime(vWD_sDirectory.opPlus(new WDChaineA("temp.jpg")).getString());
					}
					else
					{
						// The folder is not created, so no photo is touched and the method goes on
						// to close the connections.
						WDAPIDialogue.info(new WDChaineA("Unable to create local directory").getString());
					}
				}
				else
				{
					WDAPIDialogue.info(new WDChaineA("Cannot Connect to SQl Webservice(SQLConnectWS)").getString());
				}
			}
			else if(WDAPINet.internetConnecte().opEgal(false))
			{
				WDAPIDialogue.info(new WDChaineA("No Internet Connection Available, Please Try Again Later").getString());
			}
			// Both connections are closed on every path that reaches this point, including the
			// offline path and the failed-connection path.
			WDAPIHF.hFermeConnexion(WDAPIHF.getConnexion("AndHFSQLCon1"));
			WDAPISQLWS.sqlDeconnecte();
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//--------------------------------------------------------------------------------------------------------------------------
	public static WDObjet fWD_convImageHex()
	{
		initExecProcGlobale("ConvImageHex");
		try
		{
			WDObjet vWD_sDirectory=new WDChaineA();
			WDObjet vWD_bufImgBuf=new WDBuffer();
			// Unlike the upload procedures, this method has no simulator branch, so it always
			// reads from the storage-card folder.
			vWD_sDirectory.setValeur(WDAPISys.sysRepCarteStockage().opPlus(new WDChaineA("/temp/images/")));
			WDObjet vWD_iTempImg=new WDInstance(new WDImage());
			// Assigning a path to the image instance loads the file from disk.
			vWD_iTempImg.setValeur(vWD_sDirectory.opPlus(new WDChaineA("temp.jpg")));
			
			// The string *EN MEMOIRE* tells dSauveImageJPEG to produce an in-memory result instead
			// of a file. 70 is the JPEG quality given to the encoder, and the bytes are then
			// turned into hexadecimal text.
			vWD_bufImgBuf.setValeur(WDAPIDiversSTD.bufferVersHexa(WDAPIDessin.dSauveImageJPEG(vWD_iTempImg,new WDChaineA("*EN MEMOIRE*").getString(),70)));
			
			// The image is cleared before returning, so only the hex buffer stays in memory.
			WDAPIVM.variableRAZ(vWD_iTempImg);
			return vWD_bufImgBuf;
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//-------------------------------------------------------------------------------------------------------------------------------------
	//if FTP connected, send file then disconnect
	public static WDObjet fWD_u_ImageFTP()
	{
		initExecProcGlobale("U_ImageFTP");
		try
		{
			WDObjet vWD_sDirectory=new WDChaineA();
			WDObjet vWD_nImageFTP=new WDEntier();
			vWD_sDirectory.setValeur(WDAPISys.sysRepCarteStockage().opPlus(new WDChaineA("/temp/images/")));
			// In the simulator the path points at the file itself rather than at its folder.
			if(WDAPIVM.enModeSimulateurAndroid().opEgal(true))
			{
				vWD_sDirectory.setValeur(new WDChaineA("c:\\temp\\images\\temp.jpg"));
			}
			
			
			// Connects with a fixed host, account and port, the same values that fWD_fTPRemDir
			// uses.
			vWD_nImageFTP.setValeur(WDAPIFtp.ftpConnecte(new WDChaineA("appserver.example").getString(),new WDChaineA("YOUR_USERNAME").getString(),new WDChaineA("YOUR_PASSWORD").getString(),10160));
			
			// The remote folder has to be created before the upload. If creation fails, the method
			// reports an FTP failure, disconnects and returns -1.
			if(WDAPIFtp.ftpRepCree(vWD_nImageFTP.getInt(),GWDPSla_OnTheGo.ms_Project.vWD_gsDevID.getString()).opEgal(true))
			{
				// The file is placed in the device-ID folder, which is the folder the SQL in
				// fWD_u_PhotoUpload reads from.
				if(!WDAPIFtp.ftpEnvoie(vWD_nImageFTP.getInt(),vWD_sDirectory.getString(),GWDPSla_OnTheGo.ms_Project.vWD_gsDevID.getString(),new WDChaineA("")).opEgal(true))
				{
					WDAPIDialogue.info(WDAPIVM.erreurInfo(19).getString());
					WDAPIFtp.ftpDeconnecte(vWD_nImageFTP.getInt());
					// A send failure shows the system error text, disconnects and returns -1,
					// which fWD_u_PhotoUpload treats as "could not upload".
					return new WDEntier(-1);
				}
			}
			else
			{
				//FTP Dir not created
				WDAPIDialogue.info(new WDChaineA("Unable to connect to FTP").getString());
				WDAPIFtp.ftpDeconnecte(vWD_nImageFTP.getInt());
				return new WDEntier(-1);
			}
			WDAPIFtp.ftpDeconnecte(vWD_nImageFTP.getInt());
			// The connection number is returned after the disconnect, so callers must not reuse it
			// as a live FTP session.
			return vWD_nImageFTP;
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//-----------------------------------------------------------------------------------------------------------------------
	public static void fWD_insertLocalHFSQL()
	{
		initExecProcGlobale("InsertLocalHFSQL");
		try
		{
			// The local connection is opened again here, so this method also works when
			// fWD_getAssetStatus has not run first.
			WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("AndHFSQLCon1"));
			// Each hRaz guards only its own record. A failure on the event record does not prevent
			// the action record from being written.
			if(WDAPIHF.hRaz(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata")).opEgal(true))
			{
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("guid").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsGUID);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("barcode_id").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_ID);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("asset_desc").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_Desc);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("asset_loc").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_Loc);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("asset_name").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_Name);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("start_time").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gtStartTime);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("device_id").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsDevID);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("latitude").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_grLat);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("longitude").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_grLong);
				
				// The asset GUID, owner name and client GUID come from fWD_getRemoteData. When
				// offline, they keep whatever values the globals held before.
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("asset_guid").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_GUID);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("owner_name").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsOwnerLeasee);
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("client_guid").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsClient_Guid);
				
				// The status written here is the same gsStatus given to the action record below,
				// so the two records start in the same state.
				WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("status").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsStatus);
				if(WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata")).opEgal(false))
				{
					// Shows the HF error text and goes on to the action record regardless.
					WDAPIDialogue.info(WDAPIHF.hErreurInfo(1089).getString());
				}
			}
			//Add Action Data
			if(WDAPIHF.hRaz(WDAPIHF.getFichierSansCasseNiAccent("hf_action")).opEgal(true))
			{
				WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("start_time").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gtStartTime);
				// event_guid links this action to the event record written above through the same
				// gsGUID. fWD_u_SyncActions later relies on that link.
				WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("event_guid").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsGUID);
				WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("dev_id").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsDevID);
				WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("client_guid").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsClient_Guid);
				// gtEndTime is copied as it stands. At scan time it may still be empty or hold a
				// value from an earlier event.
				WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("end_time").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gtEndTime);
				WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("status").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsStatus);
				if(WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("hf_action")).opEgal(false))
				{
					WDAPIDialogue.info(WDAPIHF.hErreurInfo(1089).getString());
				}
			}
			
			// The notes are cleared after both inserts, so the next event starts empty.
			fWD_resetNotes();
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	//---------------------------------------------------------------------------------------------------------------------
	public static void fWD_getRemoteData()
	{
		initExecProcGlobale("GetRemoteData");
		try
		{
			WDObjet vWD_sSQLQuery=new WDChaineA();
			// Without a connection nothing is looked up, and the start time and GUID are left
			// unset by this method.
			if(fWD_mSSQLConn().opDiff(0))
			{
				WDChaineA tmp0 = new WDChaineA("SELECT RTRIM(id), RTRIM(name), RTRIM(description), RTRIM(location), RTRIM(guid), RTRIM(owner_name), RTRIM(client_guid) FROM asset WHERE id = '") ;
				// The ID is embedded as a quoted literal with single quotes doubled, so an ID of
				// AB'1 becomes 'AB''1'.
				vWD_sSQLQuery.setValeur(tmp0.opPlus(WDAPIChaine.remplace(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_ID,new WDChaineA("'"),new WDChaineA("''"))).opPlus(new WDChaineA("'")));
				// The start time and GUID are set before the query runs, so they are filled even
				// when the asset is not found. fWD_getSQLDateTime uses its own query name on the
				// connection opened above.
				GWDPSla_OnTheGo.ms_Project.vWD_gtStartTime.setValeur(fWD_getSQLDateTime());
				GWDPSla_OnTheGo.ms_Project.vWD_gsGUID.setValeur(fWD_getGUIDInfo());
				if(WDAPISQLWS.sqlExec(vWD_sSQLQuery.getString(),new WDChaineA("QRY_SELECT").getString()).getBoolean()==true)
				{
					WDAPISQLWS.sqlPremier(new WDChaineA("QRY_SELECT").getString());
					// EnDehors being true right after sqlPremier means the result set is empty.
					if(WDAPISQL.EnDehors.opEgal(true))
					{
						// The asset globals are cleared so that details of a previously scanned
						// asset are not saved with this new ID.
						WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_Name);
						WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_Desc);
						WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_Loc);
						WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_GUID);
						WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsOwnerLeasee);
						WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsClient_Guid);
						// The asset ID itself is kept, so the add-asset window can show it.
						fWD_addAnAsset();
					}
					else
					{
						// If several rows match, each row overwrites the globals and the last one
						// wins.
						while(WDAPISQL.EnDehors.opEgal(false))
						{
							GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_ID.setValeur(WDAPISQLWS.sqlCol(new WDChaineA("qry_select").getString(),1));
							GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_Name.setValeur(WDAPISQLWS.sqlCol(new WDChaineA("qry_select").getString(),2));
							GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_Desc.setValeur(WDAPISQLWS.sqlCol(new WDChaineA("qry_select").getString(),3));
							GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_Loc.setValeur(WDAPISQLWS.sqlCol(new WDChaineA("qry_select").getString(),4));
							GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_GUID.setValeur(WDAPISQLWS.sqlCol(new WDChaineA("qry_select").getString(),5));
							GWDPSla_OnTheGo.ms_Project.vWD_gsOwnerLeasee.setValeur(WDAPISQLWS.sqlCol(new WDChaineA("qry_select").getString(),6));
							GWDPSla_OnTheGo.ms_Project.vWD_gsClient_Guid.setValeur(WDAPISQLWS.sqlCol(new WDChaineA("qry_select").getString(),7));
							// Advancing is what eventually sets EnDehors and ends the loop.
							WDAPISQLWS.sqlSuivant(new WDChaineA("QRY_SELECT").getString());
						}
						WDAPISQLWS.sqlFerme(new WDChaineA("QRY_SELECT").getString());
					}
				}
				else
				{
					// sqlInfoGene refreshes MesErreur before the error dialog shows it.
					WDAPISQLWS.sqlInfoGene();
					WDAPIDialogue.erreur(new WDChaineA("Error running the query").getString(),new String[]{WDAPISQL.MesErreur.getString()});
				}
			}
			else
			{
				//connexion=0
				WDAPISQLWS.sqlInfoGene();
				// The message concatenates the error code and the error text that sqlInfoGene has
				// just loaded.
				WDAPIDialogue.erreur(new WDChaineA("The connection to the data source  failed.\r\nError code: ").opPlus(WDAPISQL.Erreur).opPlus(new WDChaineA("\r\n")).opPlus(WDAPISQL.MesErreur).getString());
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	//---------------------------------------------------------------------------------------------------------------
	public static void fWD_insertLocalItems()
	{
		initExecProcGlobale("InsertLocalItems");
		try
		{
			WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("AndHFSQLCon1"));
			
			// hRaz clears the buffer so hf_item items that are not set here, such as those filled
			// by other procedures, start at their default values.
			if(WDAPIHF.hRaz(WDAPIHF.getFichierSansCasseNiAccent("hf_item")).opEgal(true))
			{
				WDAPIHF.getFichierSansCasseNiAccent("hf_item").getRubriqueSansCasseNiAccent("item_barcode").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsItem_ID);
				WDAPIHF.getFichierSansCasseNiAccent("hf_item").getRubriqueSansCasseNiAccent("item_desc").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsItem_Desc);
				WDAPIHF.getFichierSansCasseNiAccent("hf_item").getRubriqueSansCasseNiAccent("item_guid").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsItem_guid);
				WDAPIHF.getFichierSansCasseNiAccent("hf_item").getRubriqueSansCasseNiAccent("item_price").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsItem_Price);
				WDAPIHF.getFichierSansCasseNiAccent("hf_item").getRubriqueSansCasseNiAccent("event_guid").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsGUID);
				WDAPIHF.getFichierSansCasseNiAccent("hf_item").getRubriqueSansCasseNiAccent("client_guid").setValeur(GWDPSla_OnTheGo.ms_Project.vWD_gsClient_Guid);
				
				// On failure the HF error text is shown, and the method returns normally.
				if(WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("hf_item")).opEgal(false))
				{
					WDAPIDialogue.info(WDAPIHF.hErreurInfo(1089).getString());
				}
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	
	//------------------------------------------------------------------------------------------------------------
	public static void fWD_addItemsToEvent()
	{
		initExecProcGlobale("AddItemsToEvent");
		try
		{
			if(WDAPINet.internetConnecte().opEgal(true))
			{
				if(fWD_mSSQLConn().opDiff(0))
				{
					WDObjet vWD_sItemSqlQ=new WDChaineA();
					WDChaineA tmp0 = new WDChaineA("SELECT RTRIM(guid), RTRIM(barcode), RTRIM(description), RTRIM(price_list) ") ;
					WDChaineA tmp = new WDChaineA(" FROM Inventory WHERE barcode = '") ;
					// The barcode is quoted with its single quotes doubled before being placed in
					// the WHERE clause.
					vWD_sItemSqlQ.setValeur(tmp0.opPlus(tmp).opPlus(WDAPIChaine.remplace(GWDPSla_OnTheGo.ms_Project.vWD_gsItem_ID,new WDChaineA("'"),new WDChaineA("''"))).opPlus(new WDChaineA("'")));
					if(WDAPISQLWS.sqlExec(vWD_sItemSqlQ.getString(),new WDChaineA("QRY_ITEM").getString()).getBoolean()==true)
					{
						WDAPISQLWS.sqlPremier(new WDChaineA("QRY_ITEM").getString());
						while(WDAPISQL.EnDehors.opEgal(false))
						{
							GWDPSla_OnTheGo.ms_Project.vWD_gsItem_guid.setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_ITEM").getString(),1));
							// gsItem_ID is overwritten with the trimmed barcode returned by the
							// server. If several rows match, the last row's values remain.
							GWDPSla_OnTheGo.ms_Project.vWD_gsItem_ID.setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_ITEM").getString(),2));
							GWDPSla_OnTheGo.ms_Project.vWD_gsItem_Desc.setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_ITEM").getString(),3));
							GWDPSla_OnTheGo.ms_Project.vWD_gsItem_Price.setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_ITEM").getString(),4));
							WDAPISQLWS.sqlSuivant(new WDChaineA("QRY_ITEM").getString());
						}
					}
					else
					{
						WDAPISQLWS.sqlInfoGene();
						// sqlInfoGene has just loaded MesErreur, which the dialog shows as its
						// parameter.
						WDAPIDialogue.erreur(new WDChaineA("Error running the query").getString(),new String[]{WDAPISQL.MesErreur.getString()});
					}
				}
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	//-------------------------------------------------------------------------------------------------------------
	//Delete the remote directory for the specific device...
	public static void fWD_fTPRemDir()
	{
		initExecProcGlobale("FTPRemDir");
		try
		{
			WDObjet vWD_nFTPRemDir=new WDEntier();
			vWD_nFTPRemDir.setValeur(WDAPIFtp.ftpConnecte(new WDChaineA("appserver.example").getString(),new WDChaineA("YOUR_USERNAME").getString(),new WDChaineA("YOUR_PASSWORD").getString(),10160));
			// The folder name is the device ID, matching the folder that fWD_u_ImageFTP creates.
			WDAPIFtp.ftpRepSupprime(vWD_nFTPRemDir.getInt(),GWDPSla_OnTheGo.ms_Project.vWD_gsDevID.getString());
			WDAPIFtp.ftpDeconnecte(vWD_nFTPRemDir.getInt());
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//----------------------------------------------------------------------------------------------------------------------
	public static void fWD_u_SyncToBackend()
	{
		initExecProcGlobale("U_SyncToBackend");
		try
		{
			WDObjet vWD_sISqlassetname=new WDChaineA();
			WDObjet vWD_sISqlassetid=new WDChaineA();
			WDObjet vWD_sISqlassetdesc=new WDChaineA();
			WDObjet vWD_sISqlassetloc=new WDChaineA();
			WDObjet vWD_sISqlassetnotes=new WDChaineA();
			WDObjet vWD_sISqlassetissues=new WDChaineA();
			WDObjet vWD_sISqlassetactions=new WDChaineA();
			WDObjet vWD_sISqlassetguid=new WDChaineA();
			WDObjet vWD_sISqlassetstarttime=new WDChaineA();
			WDObjet vWD_sISqlassetendtime=new WDChaineA();
			WDObjet vWD_sISqlassetdevid=new WDChaineA();
			WDObjet vWD_sISqlassetlat=new WDChaineA();
			WDObjet vWD_sISqlassetlong=new WDChaineA();
			WDObjet vWD_sISqlEventguid=new WDChaineA();
			WDObjet vWD_sISqlClientGuid=new WDChaineA();
			
			// Without internet nothing is read, and only the "Upload Failed" message is shown.
			if(WDAPINet.internetConnecte().opEgal(true))
			{
				WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("AndHFSQLCon1"));
				// The file loop runs only when qry_pullfielddata executes. The loop then reads
				// hf_eventdata itself, not the query's result.
				if(WDAPIHF.hExecuteRequete(WDAPIHF.getRequeteSansCasseNiAccent("qry_pullfielddata")).opEgal(true))
				{
					IWDParcours parcours=null;
					try
					{
						// The loop keeps hf_eventdata positioned on the current event.
						// fWD_u_SyncActions depends on that position.
						parcours=WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata"),null,true);
						while (parcours.testParcours())
						{
							// Every value is read as text with single quotes doubled, because it
							// is spliced into a quoted SQL literal. A name of Joe's Pump becomes
							// Joe''s Pump.
							vWD_sISqlassetname.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("asset_name"),new WDChaineA("'"),new WDChaineA("''")));
							vWD_sISqlassetid.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("barcode_id"),new WDChaineA("'"),new WDChaineA("''")));
							vWD_sISqlassetdesc.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("asset_desc"),new WDChaineA("'"),new WDChaineA("''")));
							vWD_sISqlassetloc.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("asset_loc"),new WDChaineA("'"),new WDChaineA("''")));
							vWD_sISqlassetnotes.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("field_notes"),new WDChaineA("'"),new WDChaineA("''")));
							vWD_sISqlassetissues.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("field_issues"),new WDChaineA("'"),new WDChaineA("''")));
							vWD_sISqlassetactions.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("action"),new WDChaineA("'"),new WDChaineA("''")));
							vWD_sISqlassetguid.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("asset_guid"),new WDChaineA("'"),new WDChaineA("''")));
							vWD_sISqlEventguid.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("guid"),new WDChaineA("'"),new WDChaineA("''")));
							vWD_sISqlassetstarttime.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("start_time"),new WDChaineA("'"),new WDChaineA("''")));
							vWD_sISqlassetendtime.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("end_time"),new WDChaineA("'"),new WDChaineA("''")));
							vWD_sISqlassetdevid.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("device_id"),new WDChaineA("'"),new WDChaineA("''")));
							vWD_sISqlassetlat.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("latitude"),new WDChaineA("'"),new WDChaineA("''")));
							vWD_sISqlassetlong.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("longitude"),new WDChaineA("'"),new WDChaineA("''")));
							vWD_sISqlClientGuid.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("client_guid"),new WDChaineA("'"),new WDChaineA("''")));
							//Sync To MSSQL
							
							WDObjet vWD_sSqlInsert1=new WDChaineA();
							// A new web service connection is requested for each event row.
							if(fWD_mSSQLConn().opDiff(0))
							{
								WDChaineA tmp0 = new WDChaineA("INSERT INTO Event (guid,") ;
								WDChaineA tmp1 = new WDChaineA("client_guid, ") ;
								WDChaineA tmp2 = new WDChaineA("asset_guid, ") ;
								WDChaineA tmp3 = new WDChaineA("device_id, ") ;
								WDChaineA tmp4 = new WDChaineA("asset_id, ") ;
								WDChaineA tmp5 = new WDChaineA("asset_name, ") ;
								WDChaineA tmp6 = new WDChaineA("start_time, ") ;
								WDChaineA tmp7 = new WDChaineA("end_time, ") ;
								WDChaineA tmp8 = new WDChaineA("latitude, ") ;
								WDChaineA tmp9 = new WDChaineA("longitude, ") ;
								WDChaineA tmp10 = new WDChaineA("field_note, ") ;
								WDChaineA tmp11 = new WDChaineA("issue_note, ") ;
								WDChaineA tmp12 = new WDChaineA("is_synced) ") ;
								WDChaineA tmp13 = new WDChaineA("VALUES('") ;
								// The column order and value order must stay aligned: guid,
								// client, asset guid, device, asset id, name, start, end,
								// latitude, longitude, notes, issues, and then the literal 1 for
								// is_synced. Latitude and longitude are sent as quoted strings.
								vWD_sSqlInsert1.setValeur(tmp0.opPlus(tmp1).opPlus(tmp2).opPlus(tmp3).opPlus(tmp4).opPlus(tmp5).opPlus(tmp6).opPlus(tmp7).opPlus(tmp8).opPlus(tmp9).opPlus(tmp10).opPlus(tmp11).opPlus(tmp12).opPlus(tmp13).opPlus(vWD_sISqlEventguid).opPlus(new WDChaineA("','")).opPlus(vWD_sISqlClientGuid).opPlus(new WDChaineA("','")).opPlus(vWD_sISqlassetguid).opPlus(new WDChaineA("','")).opPlus(vWD_sISqlassetdevid).opPlus(new WDChaineA("','")).opPlus(vWD_sISqlassetid).opPlus(new WDChaineA("','")).opPlus(vWD_sISqlassetname).opPlus(new WDChaineA("','")).opPlus(vWD_sISqlassetstarttime).opPlus(new WDChaineA("','")).opPlus(vWD_sISqlassetendtime).opPlus(new WDChaineA("','")).opPlus(vWD_sISqlassetlat).opPlus(new WDChaineA("','")).opPlus(vWD_sISqlassetlong).opPlus(new WDChaineA("','")).opPlus(vWD_sISqlassetnotes).opPlus(new WDChaineA("','")).opPlus(vWD_sISqlassetissues).opPlus(new WDChaineA("','1')")));
								if(WDAPISQLWS.sqlExec(vWD_sSqlInsert1.getString(),new WDChaineA("Upload").getString()).opEgal(true))
								{
									// Called while hf_eventdata is still positioned on this event,
									// because fWD_u_SyncActions picks actions by the current
									// hf_eventdata guid. A failure inside it ends only that
									// procedure, and this loop carries on.
									fWD_u_SyncActions();
									WDAPISQLWS.sqlFerme(new WDChaineA("Upload").getString());
									// The INSERT text is cleared so the next row builds its own
									// statement.
									WDAPIVM.variableRAZ(vWD_sSqlInsert1);
								}
								else
								{
									// Returning here skips the clean-up below, so the event
									// globals and the window keep their values for another
									// attempt.
									WDAPIDialogue.info(new WDChaineA("Data upload failed").getString());
									return;
								}
								
							}
							else
							{
								WDAPIDialogue.info(new WDChaineA("Cannot Connect to MSSQL").getString());
								return;
							}
						}
					}
					finally
					{
						// finParcours releases the file loop on every exit, including the early
						// returns in the loop.
						if(parcours!=null)
						{
							parcours.finParcours();
						}
					}
				}
				//Clear Global Vars
				WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsActions);
				// The event-scoped globals are cleared so a new scan starts fresh. The asset ID,
				// asset details and position globals are kept.
				WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsGUID);
				WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsIssues);
				WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsNotes);
				WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gtStartTime);
				WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gtEndTime);
				WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsClient_Guid);
				
				// The edit-event window's static texts are emptied so the window no longer shows
				// the event that was just uploaded.
				GWDPSla_OnTheGo.ms_Project.getWIN_Edit_Event().mWD_STC_Description.setValeur(WDObjet.NULL);
				GWDPSla_OnTheGo.ms_Project.getWIN_Edit_Event().mWD_STC_GUID.setValeur(WDObjet.NULL);
				GWDPSla_OnTheGo.ms_Project.getWIN_Edit_Event().mWD_STC_Id.setValeur(WDObjet.NULL);
				GWDPSla_OnTheGo.ms_Project.getWIN_Edit_Event().mWD_STC_Location.setValeur(WDObjet.NULL);
				GWDPSla_OnTheGo.ms_Project.getWIN_Edit_Event().mWD_STC_Name.setValeur(WDObjet.NULL);
				GWDPSla_OnTheGo.ms_Project.getWIN_Edit_Event().mWD_STC_OwnerLeasee.setValeur(WDObjet.NULL);
				
				// Checked again because the connection may have dropped during the upload.
				if(WDAPINet.internetConnecte().opEgal(false))
				{
					WDAPIDialogue.info(new WDChaineA("No Internet Connection Available, Please Try Again Later").getString());
				}
				// Only the web service connection is closed here. The local HF connection stays
				// open.
				WDAPISQLWS.sqlDeconnecte();
			}
			else
			{
				WDAPIDialogue.info(new WDChaineA("Upload Failed").getString());
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	public static void fWD_u_ItemDataUpload()
	{
		initExecProcGlobale("U_ItemDataUpload");
		try
		{
			WDObjet vWD_sIItemGuid=new WDChaineA();
			WDObjet vWD_sIItemEvGuid=new WDChaineA();
			WDObjet vWD_sIItemBarcode=new WDChaineA();
			WDObjet vWD_sIItemDesc=new WDChaineA();
			
			if(WDAPINet.internetConnecte().opEgal(true))
			{
				// If the local connection cannot be opened, the loop is skipped, but the globals
				// below are still cleared.
				if(WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("AndHFSQLCon1")).opEgal(true))
				{
					IWDParcours parcours=null;
					try
					{
						// Each pass reads the current hf_item record. The escaped values are
						// overwritten on every iteration.
						parcours=WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("hf_item"),null,true);
						while (parcours.testParcours())
						{
							vWD_sIItemGuid.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_item").getRubriqueSansCasseNiAccent("item_guid"),new WDChaineA("'"),new WDChaineA("''")));
							vWD_sIItemEvGuid.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_item").getRubriqueSansCasseNiAccent("event_guid"),new WDChaineA("'"),new WDChaineA("''")));
							vWD_sIItemBarcode.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_item").getRubriqueSansCasseNiAccent("item_barcode"),new WDChaineA("'"),new WDChaineA("''")));
							vWD_sIItemDesc.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_item").getRubriqueSansCasseNiAccent("item_desc"),new WDChaineA("'"),new WDChaineA("''")));
							
							WDObjet vWD_sSqlInsert1=new WDChaineA();
							
							// A new web service connection is requested for each item row, the
							// same as in the event sync.
							if(fWD_mSSQLConn().opDiff(0))
							{
								WDChaineA tmp0 = new WDChaineA("INSERT INTO Item (guid, event_guid, id, description,is_deleted, is_synced) ") ;
								WDChaineA tmp1 = new WDChaineA("VALUES('") ;
								// Four text values follow the column list guid, event_guid, id,
								// description, then the literals '0','0' for is_deleted and
								// is_synced.
								vWD_sSqlInsert1.setValeur(tmp0.opPlus(tmp1).opPlus(vWD_sIItemGuid).opPlus(new WDChaineA("','")).opPlus(vWD_sIItemEvGuid).opPlus(new WDChaineA("','")).opPlus(vWD_sIItemBarcode).opPlus(new WDChaineA("','")).opPlus(vWD_sIItemDesc).opPlus(new WDChaineA("','0','0')")));
								if(WDAPISQLWS.sqlExec(vWD_sSqlInsert1.getString(),new WDChaineA("Upload").getString()).opEgal(true))
								{
									WDAPISQLWS.sqlFerme(new WDChaineA("Upload").getString());
									WDAPIVM.variableRAZ(vWD_sSqlInsert1);
								}
								else
								{
									// The failure is only reported, and the loop goes on with the
									// next item.
									WDAPIDialogue.info(new WDChaineA("Data upload failed").getString());
								}
								
							}
							else
							{
								WDAPIDialogue.info(new WDChaineA("Cannot Connect to MSSQL").getString());
							}
						}
					}
					finally
					{
						if(parcours!=null)
						{
							parcours.finParcours();
						}
					}
				}
				//Clear Global Vars
				WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsActions);
				WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsGUID);
				WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsIssues);
				WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gsNotes);
				WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gtStartTime);
				WDAPIVM.variableRAZ(GWDPSla_OnTheGo.ms_Project.vWD_gtEndTime);
			}
			else
			{
				WDAPIDialogue.info(new WDChaineA("Upload Failed").getString());
			}
			// This check and the disconnect run whether or not the upload happened.
			if(WDAPINet.internetConnecte().opEgal(false))
			{
				WDAPIDialogue.info(new WDChaineA("No Internet Connection Available, Please Try Again Later").getString());
			}
			WDAPISQLWS.sqlDeconnecte();
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//-------------------------------------------------------------------------------------------------------
	public static void fWD_hF_ClearLocalDB()
	{
		initExecProcGlobale("HF_ClearLocalDB");
		try
		{
			WDAPIHF.hSupprimeTout(WDAPIHF.getFichierSansCasseNiAccent("hf_action"));//Clear the Actions Table
			WDAPIHF.hSupprimeTout(WDAPIHF.getFichierSansCasseNiAccent("hf_binfile"));//Clear the Binary Table
			WDAPIHF.hSupprimeTout(WDAPIHF.getFichierSansCasseNiAccent("hf_client"));//Clear the Client Table
			WDAPIHF.hSupprimeTout(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata"));//Clear the Event Data Table
			WDAPIHF.hSupprimeTout(WDAPIHF.getFichierSansCasseNiAccent("hf_item"));//Clear the Items Table
		}
		finally
		{
			finExecProcGlobale();
		}
	}	
	
	//------------------------------------------------------------------------------------------------------------------------
	// Function:   S_ManualID
	//------------------------------------------------------------------------------------------------------------------------
	/// <summary>
	/// used to add asset ids manually
	/// </summary>
	public static void fWD_s_ManualID()
	{
		initExecProcGlobale("S_ManualID");
		try
		{
			
			
			WDObjet vWD_sManCode=new WDChaineA();
			// Answer 1 takes the typed value and answer 2 cancels. Any other answer keeps the
			// previous gsAsset_ID, which the empty check below then tests.
			WDObjet iRetour=WDAPIDialogue.saisie(2,vWD_sManCode);
			if(iRetour.opEgal(1))
			{
				GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_ID.setValeur(vWD_sManCode);
			}
			else if(iRetour.opEgal(2))
			{
				return;
			}
			// An empty ID stops the flow before any GPS, database or network work is done.
			if(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_ID.opEgal(new WDChaineA("")))
			{
				WDAPIDialogue.info(new WDChaineA("You Must Enter an ID Number").getString());
				return;
			}
			else
			{
				// The position is read first, so the latitude and longitude are ready when the
				// event is inserted.
				fWD_getGPSLoc();
				// A result of 2 means the user declined to create new data for an asset that
				// already has a local event.
				if(fWD_getAssetStatus().opEgal(2))
				{
					return;
				}
				// Online, the timestamp and GUID come from fWD_getRemoteData. Offline, they come
				// from the device, and the asset fields keep their previous values.
				if(WDAPINet.internetConnecte().opEgal(true))
				{
					fWD_getRemoteData();
				}
				else
				{
					WDAPIDialogue.info(new WDChaineA("No Connection, Local Device Info Used").getString());
					GWDPSla_OnTheGo.ms_Project.vWD_gtStartTime.setValeur(fWD_getDevDateTime());
					GWDPSla_OnTheGo.ms_Project.vWD_gsGUID.setValeur(fWD_getGUIDInfo());
				}
				// Saves the event using whatever the globals hold at this point, whether they came
				// from the server or from the device.
				fWD_insertLocalHFSQL();
			}
			// Both connections are closed on the normal path. The early returns above skip this
			// step.
			WDAPIHF.hFermeConnexion(WDAPIHF.getConnexion("AndHFSQLCon1"));
			WDAPISQLWS.sqlDeconnecte();
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	// Function:   S_ScanID
	//------------------------------------------------------------------------------------------------------------------------
	/// <summary>
	/// procedure for handling barcode scans
	/// </summary>
	public static void fWD_s_ScanID()
	{
		initExecProcGlobale("S_ScanID");
		try
		{
			
			
			WDObjet vWD_bc=new WDInstance(new WDCodeBarres());
			// cbCapture runs the device barcode capture, and its result is copied into the barcode
			// instance.
			vWD_bc.setValeur(WDAPICodeBarres.cbCapture());
			// The captured text becomes the global asset ID that every later step of the flow
			// reads.
			GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_ID.setValeur(vWD_bc.getProp(EWDPropriete.PROP_CONTENU));
			// An empty barcode content stops the flow with a message before any location or
			// database work.
			if(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_ID.opEgal(new WDChaineA("")))
			{
				WDAPIDialogue.info(new WDChaineA("You Must Enter a ID Number!").getString());
				return;
			}
			else
			{
				fWD_getGPSLoc();
				if(fWD_getAssetStatus().opEgal(2))
				{
					return;
				}
				if(WDAPINet.internetConnecte().opEgal(true))
				{
					fWD_getRemoteData();
				}
				else
				{
					WDAPIDialogue.info(new WDChaineA("No Connection, Local Device Info Used").getString());
					GWDPSla_OnTheGo.ms_Project.vWD_gtStartTime.setValeur(fWD_getDevDateTime());
					GWDPSla_OnTheGo.ms_Project.vWD_gsGUID.setValeur(fWD_getGUIDInfo());
				}
				//add the Asset Data Locally
				fWD_insertLocalHFSQL();
			}
			WDAPIHF.hFermeConnexion(WDAPIHF.getConnexion("AndHFSQLCon1"));
			WDAPISQLWS.sqlDeconnecte();
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//-----------------------------------------------------------------------------------------------------------------------
	// Function:   M_Action
	//------------------------------------------------------------------------------------------------------------------------
	/// <summary>
	/// gets action data for this device from the MSSQL DB
	/// </summary>
	public static void fWD_m_Action()
	{
		initExecProcGlobale("M_Action");
		try
		{
			
			WDObjet vWD_sSQLActionQuery=new WDChaineA();
			// This method opens its own web service connection, unlike fWD_m_OpenEvents.
			if(fWD_mSSQLConn().opDiff(0))
			{
				WDChaineA tmp0 = new WDChaineA("SELECT RTRIM(event_guid), RTRIM(guid), RTRIM(action), RTRIM(start_time), RTRIM(status) ") ;
				WDChaineA tmp = new WDChaineA("FROM Action WHERE device_id = '") ;
				// The device ID is embedded as a quoted literal with single quotes doubled.
				vWD_sSQLActionQuery.setValeur(tmp0.opPlus(tmp).opPlus(WDAPIChaine.remplace(GWDPSla_OnTheGo.ms_Project.vWD_gsDevID,new WDChaineA("'"),new WDChaineA("''"))).opPlus(new WDChaineA("'")));
				if(WDAPISQLWS.sqlExec(vWD_sSQLActionQuery.getString(),new WDChaineA("QRY_ACTION").getString()).getBoolean()==true)
				{
					WDAPISQLWS.sqlPremier(new WDChaineA("QRY_ACTION").getString());
					// An empty result only shows a message. No local connection is opened in that
					// case.
					if(WDAPISQL.EnDehors.opEgal(true))
					{
						//There are no rows in the resultset
						WDAPIDialogue.info(new WDChaineA("No New Events to Download").getString());
					}
					else
					{
						// Rows are copied only when the local connection opens. Otherwise a
						// message is shown and the query is still closed below.
						if(WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("AndHFSQLCon1")).opEgal(true))
						{
							while(WDAPISQL.EnDehors.opEgal(false))
							{
								if(WDAPIHF.hRaz(WDAPIHF.getFichierSansCasseNiAccent("hf_action")).opEgal(true))
								{
									WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("event_guid").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_ACTION").getString(),1));
									WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("guid").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_ACTION").getString(),2));
									WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("action").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_ACTION").getString(),3));
									WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("start_time").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_ACTION").getString(),4));
									WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("status").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_ACTION").getString(),5));
									// The cursor moves on before hAjoute because the row's values
									// are already in the record buffer.
									WDAPISQLWS.sqlSuivant(new WDChaineA("QRY_ACTION").getString());
									if(WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("hf_action")).opEgal(false))
									{
										WDAPIDialogue.info(WDAPIHF.hErreurInfo(1089).getString());
									}
								}
							}
						}
						else
						{
							WDAPIDialogue.info(new WDChaineA("Unable to open local HFSQL connection").getString());
						}
						// The query, the local connection and the web service connection are
						// closed together after the copy.
						WDAPISQLWS.sqlFerme(new WDChaineA("QRY_ACTION").getString());
						WDAPIHF.hFermeConnexion(WDAPIHF.getConnexion("AndHFSQLCon1"));
						WDAPISQLWS.sqlDeconnecte();
					}
					
				}
				else
				{
					WDAPISQLWS.sqlInfoGene();
					WDAPIDialogue.erreur(new WDChaineA("Error running the query").getString(),new String[]{WDAPISQL.MesErreur.getString()});
				}
			}
			else
			{
				//connexion=0
				WDAPISQLWS.sqlInfoGene();
				WDAPIDialogue.erreur(new WDChaineA("The connection to the data source  failed.\r\nError code: ").opPlus(WDAPISQL.Erreur).opPlus(new WDChaineA("\r\n")).opPlus(WDAPISQL.MesErreur).getString());
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//----------------------------------------------------------------------------------------------------------------------
	// Procedure: M_OpenEvents
	// --------------------------------
	
	/// <summary>
	/// gets open event data from the MSSQL DB
	/// </summary>
	public static void fWD_m_OpenEvents()
	{
		initExecProcGlobale("M_OpenEvents");
		try
		{
			
			WDObjet vWD_sSQLEventQuery=new WDChaineA();
			WDChaineA tmp0 = new WDChaineA("SELECT RTRIM(guid), RTRIM(asset_guid), RTRIM(device_id),RTRIM(asset_id),RTRIM(asset_name), RTRIM(start_time), RTRIM(end_time), RTRIM(field_note), RTRIM(issue_note), RTRIM (status) ") ;
			WDChaineA tmp = new WDChaineA("FROM Event WHERE device_id = '") ;
			// The device ID is quoted with doubled quotes, and the status is fixed to the literal
			// 'open'.
			vWD_sSQLEventQuery.setValeur(tmp0.opPlus(tmp).opPlus(WDAPIChaine.remplace(GWDPSla_OnTheGo.ms_Project.vWD_gsDevID,new WDChaineA("'"),new WDChaineA("''"))).opPlus(new WDChaineA("' AND status = 'open'")));
			if(WDAPISQLWS.sqlExec(vWD_sSQLEventQuery.getString(),new WDChaineA("QRY_EVENT").getString()).getBoolean()==true)
			{
				WDAPISQLWS.sqlPremier(new WDChaineA("QRY_EVENT").getString());
				// No rows means nothing to download. Only the message is shown, and
				// fWD_m_OpenActions is not called.
				if(WDAPISQL.EnDehors.opEgal(true))
				{
					//There are no rows in the resultset
					WDAPIDialogue.info(new WDChaineA("No New Events to Download").getString());
				}
				else
				{
					// Local records are written only when the connection opens. fWD_m_OpenActions
					// is called in either case.
					if(WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("AndHFSQLCon1")).opEgal(true))
					{
						while(WDAPISQL.EnDehors.opEgal(false))
						{
							//must check to see if guid already exists
							if(WDAPIHF.hRaz(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata")).opEgal(true))
							{
								// Searches the guid item for column 1 of the current row. A hit
								// means the event is already stored locally, so the row is skipped
								// after the cursor advances.
								if(WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata"),WDAPIHF.getRubriqueSansCasseNiAccent("guid"),WDAPISQLWS.sqlCol(new WDChaineA("QRY_EVENT").getString(),1)).opEgal(true))
								{
									WDAPIDialogue.info(new WDChaineA("Events Already Downloaded").getString());
									WDAPISQLWS.sqlSuivant(new WDChaineA("QRY_EVENT").getString());
								}
								else
								{
									WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("guid").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_EVENT").getString(),1));
									WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("guid").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_EVENT").getString(),1));
									// Columns 2 to 10 map in SELECT order: asset guid, device,
									// asset id into barcode_id, name, start, end, field note into
									// field_notes, issue note into field_issues, and status.
									WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("asset_guid").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_EVENT").getString(),2));
									WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("device_id").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_EVENT").getString(),3));
									WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("barcode_id").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_EVENT").getString(),4));
									WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("asset_name").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_EVENT").getString(),5));
									WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("start_time").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_EVENT").getString(),6));
									WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("end_time").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_EVENT").getString(),7));
									WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("field_notes").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_EVENT").getString(),8));
									WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("field_issues").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_EVENT").getString(),9));
									WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("status").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_EVENT").getString(),10));
									// Advancing before hAjoute is fine because every value of the
									// row has already been copied into the buffer.
									WDAPISQLWS.sqlSuivant(new WDChaineA("QRY_EVENT").getString());
									if(WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata")).opEgal(false))
									{
										WDAPIDialogue.info(WDAPIHF.hErreurInfo(1089).getString());
									}
								}
							}
							else
							{
								WDAPIDialogue.info(new WDChaineA("Unable to open local HFSQL connection").getString());
							}
						}
					}
					// fWD_m_OpenActions filters on the global gsGUID, not on the events that were
					// just downloaded.
					fWD_m_OpenActions();
					WDAPIHF.hFermeConnexion(WDAPIHF.getConnexion("AndHFSQLCon1"));
					WDAPISQLWS.sqlFerme(new WDChaineA("QRY_EVENT").getString());
					WDAPISQLWS.sqlDeconnecte();
					// This confirmation is shown even when every row was skipped as already
					// downloaded.
					WDAPIDialogue.info(new WDChaineA("Open Events Retrieved!").getString());
				}
			}
			else
			{
				WDAPISQLWS.sqlInfoGene();
				WDAPIDialogue.erreur(new WDChaineA("Error running the query").getString(),new String[]{WDAPISQL.MesErreur.getString()});
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//----------------------------------------------------------------------------------------------------------------------------------
	// Function:   T_Close
	//------------------------------------------------------------------------------------------------------------------------
	public static void fWD_t_Close()
	{
		initExecProcGlobale("T_Close");
		finExecProcGlobale();
	}
	
	//----------------------------------------------------------------------------------------------------------------------
	// Function:   M_OpenActions
	//------------------------------------------------------------------------------------------------------------------------
	/// <summary>
	/// Gets open Action data from the MSSQl DB
	/// </summary>
	public static void fWD_m_OpenActions()
	{
		initExecProcGlobale("M_OpenActions");
		try
		{
			WDObjet vWD_sSQLEventQuery=new WDChaineA();
			WDChaineA tmp0 = new WDChaineA("SELECT RTRIM(event_guid), RTRIM(guid), RTRIM(action),RTRIM(device_id), RTRIM(start_time), RTRIM(end_time), RTRIM (status) ") ;
			WDChaineA tmp = new WDChaineA("FROM Action WHERE device_id = '") ;
			// Two quoted literals, each with single quotes doubled, restrict the rows to this
			// device and to the event in gsGUID.
			vWD_sSQLEventQuery.setValeur(tmp0.opPlus(tmp).opPlus(WDAPIChaine.remplace(GWDPSla_OnTheGo.ms_Project.vWD_gsDevID,new WDChaineA("'"),new WDChaineA("''"))).opPlus(new WDChaineA("' AND event_guid = '")).opPlus(WDAPIChaine.remplace(GWDPSla_OnTheGo.ms_Project.vWD_gsGUID,new WDChaineA("'"),new WDChaineA("''"))).opPlus(new WDChaineA("' AND status = 'open'")));
			if(WDAPISQLWS.sqlExec(vWD_sSQLEventQuery.getString(),new WDChaineA("QRY_ACTION").getString()).getBoolean()==true)
			{
				WDAPISQLWS.sqlPremier(new WDChaineA("QRY_ACTION").getString());
				// An empty result only shows a message and leaves the web service connection open
				// for the caller.
				if(WDAPISQL.EnDehors.opEgal(true))
				{
					//There are no rows in the resultset
					WDAPIDialogue.info(new WDChaineA("No New Events to Download").getString());
				}
				else
				{
					if(WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("AndHFSQLCon1")).opEgal(true))
					{
						while(WDAPISQL.EnDehors.opEgal(false))
						{
							if(WDAPIHF.hRaz(WDAPIHF.getFichierSansCasseNiAccent("hf_action")).opEgal(true))
							{
								WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("event_guid").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_ACTION").getString(),1));
								WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("guid").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_ACTION").getString(),2));
								WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("action").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_ACTION").getString(),3));
								// The remote device_id column is stored in the local item dev_id,
								// which fWD_u_SyncActions reads back when uploading.
								WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("dev_id").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_ACTION").getString(),4));
								WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("start_time").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_ACTION").getString(),5));
								WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("end_time").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_ACTION").getString(),6));
								WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("status").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_ACTION").getString(),7));
								// Advancing before hAjoute is fine because the row's values are
								// already in the buffer.
								WDAPISQLWS.sqlSuivant(new WDChaineA("QRY_ACTION").getString());
								if(WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("hf_action")).opEgal(false))
								{
									WDAPIDialogue.info(WDAPIHF.hErreurInfo(1089).getString());
								}
							}
						}
					}
					else
					{
						WDAPIDialogue.info(new WDChaineA("Unable to open local HFSQL connection").getString());
					}
					WDAPISQLWS.sqlFerme(new WDChaineA("QRY_ACTION").getString());
					// This disconnect also ends the connection that fWD_m_OpenEvents was using.
					WDAPISQLWS.sqlDeconnecte();
				}
			}
			else
			{
				WDAPISQLWS.sqlInfoGene();
				WDAPIDialogue.erreur(new WDChaineA("Error running the query").getString(),new String[]{WDAPISQL.MesErreur.getString()});
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//---------------------------------------------------------------------------------------------------------
	public static void fWD_u_SyncActions()
	{
		initExecProcGlobale("U_SyncActions");
		try
		{
			WDObjet vWD_sISqlEventGuid=new WDChaineA();
			WDObjet vWD_sISqlAction=new WDChaineA();
			WDObjet vWD_sISqlActionGUID=new WDChaineA();
			WDObjet vWD_sISqlDevID=new WDChaineA();
			WDObjet vWD_sISqlStartTime=new WDChaineA();
			WDObjet vWD_sISqlEndTime=new WDChaineA();
			WDObjet vWD_sISqlStatus=new WDChaineA();
			
			if(WDAPINet.internetConnecte().opEgal(true))
			{
				// Opening the local connection again is harmless when the caller already has it
				// open, and it lets the method read hf_action.
				WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("AndHFSQLCon1"));
				IWDParcours parcours=null;
				try
				{
					// This nested loop walks all of hf_action while the caller's loop keeps
					// hf_eventdata on one event.
					parcours=WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("hf_action"),null,true);
					while (parcours.testParcours())
					{
						//only the actions of the event being uploaded
						if(WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("event_guid").opDiff(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata").getRubriqueSansCasseNiAccent("guid").getString()))
						{
							// Actions of other events are skipped without any SQL being sent, so
							// they are uploaded when their own event comes round.
							continue;
						}
						// Values are escaped only for matching actions. An action text of can't
						// open becomes can''t open.
						vWD_sISqlEventGuid.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("event_guid"),new WDChaineA("'"),new WDChaineA("''")));
						vWD_sISqlAction.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("action"),new WDChaineA("'"),new WDChaineA("''")));
						vWD_sISqlActionGUID.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("guid"),new WDChaineA("'"),new WDChaineA("''")));
						vWD_sISqlDevID.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("dev_id"),new WDChaineA("'"),new WDChaineA("''")));
						vWD_sISqlStartTime.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("start_time"),new WDChaineA("'"),new WDChaineA("''")));
						vWD_sISqlEndTime.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("end_time"),new WDChaineA("'"),new WDChaineA("''")));
						vWD_sISqlStatus.setValeur(WDAPIChaine.remplace(WDAPIHF.getFichierSansCasseNiAccent("hf_action").getRubriqueSansCasseNiAccent("status"),new WDChaineA("'"),new WDChaineA("''")));
						
						// Each action makes its own connection request, the same way the event
						// loop does.
						if(fWD_mSSQLConn().opDiff(0))
						{
							WDObjet vWD_sSqlAction1=new WDChaineA();
							WDChaineA tmp0 = new WDChaineA("INSERT INTO Action (event_guid,") ;
							WDChaineA tmp1 = new WDChaineA("action,") ;
							WDChaineA tmp2 = new WDChaineA("guid,") ;
							WDChaineA tmp3 = new WDChaineA("device_id,") ;
							WDChaineA tmp4 = new WDChaineA("start_time,") ;
							WDChaineA tmp5 = new WDChaineA("end_time,") ;
							WDChaineA tmp6 = new WDChaineA("status,") ;
							WDChaineA tmp7 = new WDChaineA("is_synced) ") ;
							WDChaineA tmp8 = new WDChaineA("VALUES('") ;
							// Seven quoted values follow the column list, and then '1' for
							// is_synced.
							vWD_sSqlAction1.setValeur(tmp0.opPlus(tmp1).opPlus(tmp2).opPlus(tmp3).opPlus(tmp4).opPlus(tmp5).opPlus(tmp6).opPlus(tmp7).opPlus(tmp8).opPlus(vWD_sISqlEventGuid).opPlus(new WDChaineA("','")).opPlus(vWD_sISqlAction).opPlus(new WDChaineA("','")).opPlus(vWD_sISqlActionGUID).opPlus(new WDChaineA("','")).opPlus(vWD_sISqlDevID).opPlus(new WDChaineA("','")).opPlus(vWD_sISqlStartTime).opPlus(new WDChaineA("','")).opPlus(vWD_sISqlEndTime).opPlus(new WDChaineA("','")).opPlus(vWD_sISqlStatus).opPlus(new WDChaineA("','1')")));
							if(WDAPISQLWS.sqlExec(vWD_sSqlAction1.getString(),new WDChaineA("ActionUpload").getString()).opEgal(true))
							{
								WDAPISQLWS.sqlFerme(new WDChaineA("ActionUpload").getString());
								WDAPIVM.variableRAZ(vWD_sSqlAction1);
							}
							else
							{
								WDAPIDialogue.info(new WDChaineA("Data upload failed").getString());
								// Returning here ends only this procedure. The finally block still
								// releases the action loop.
								return;
							}
						}
						else
						{
							WDAPIDialogue.info(new WDChaineA("Cannot Connect to MSSQL").getString());
							return;
						}
					}
				}
				finally
				{
					if(parcours!=null)
					{
						parcours.finParcours();
					}
				}
				// Checked after the loop because the connection may have dropped while the actions
				// were being uploaded.
				if(WDAPINet.internetConnecte().opEgal(false))
				{
					WDAPIDialogue.info(new WDChaineA("No Internet Connection Available, Please Try Again Later").getString());
				}
			}
			else
			{
				WDAPIDialogue.info(new WDChaineA("Upload Failed").getString());
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	
	
	//-----------------------------------------------------------------------------------------------------
	public static void fWD_addNewClient()
	{
		initExecProcGlobale("AddNewClient");
		try
		{
			WDObjet vWD_sClientGuid=new WDChaineA();
			WDObjet vWD_sClientName=new WDChaineA();
			WDObjet vWD_sClientID=new WDChaineA();
			WDObjet vWD_sClientAddress=new WDChaineA();
			WDObjet vWD_sClientCity=new WDChaineA();
			WDObjet vWD_sClientState=new WDChaineA();
			WDObjet vWD_sClientZip=new WDChaineA();
			WDObjet vWD_sClientType=new WDChaineA();
			WDObjet vWD_sClientCountry=new WDChaineA();
			WDObjet vWD_sClientNotes=new WDChaineA();
			WDObjet vWD_sClientAgent=new WDChaineA();
			WDObjet vWD_sClientPhone=new WDChaineA();
			
			vWD_sClientGuid.setValeur(fWD_getGUIDInfo());
			// The new GUID is shown in the window before the insert, so the user sees it even if
			// the upload fails.
			GWDPSla_OnTheGo.ms_Project.getWIN_NewClient().mWD_STC_NewClientGuid.setValeur(vWD_sClientGuid);
			vWD_sClientName.setValeur(WDAPIChaine.remplace(GWDPSla_OnTheGo.ms_Project.getWIN_NewClient().mWD_EDT_ClientName,new WDChaineA("'"),new WDChaineA("''")));
			vWD_sClientID.setValeur(WDAPIChaine.remplace(GWDPSla_OnTheGo.ms_Project.getWIN_NewClient().mWD_EDT_ClientID,new WDChaineA("'"),new WDChaineA("''")));
			vWD_sClientAddress.setValeur(WDAPIChaine.remplace(GWDPSla_OnTheGo.ms_Project.getWIN_NewClient().mWD_EDT_ClientAddress,new WDChaineA("'"),new WDChaineA("''")));
			vWD_sClientCity.setValeur(WDAPIChaine.remplace(GWDPSla_OnTheGo.ms_Project.getWIN_NewClient().mWD_EDT_ClientCity,new WDChaineA("'"),new WDChaineA("''")));
			vWD_sClientState.setValeur(WDAPIChaine.remplace(GWDPSla_OnTheGo.ms_Project.getWIN_NewClient().mWD_EDT_ClientState,new WDChaineA("'"),new WDChaineA("''")));
			vWD_sClientZip.setValeur(WDAPIChaine.remplace(GWDPSla_OnTheGo.ms_Project.getWIN_NewClient().mWD_EDT_ClientZip,new WDChaineA("'"),new WDChaineA("''")));
			// The type is fixed to C and the country to USA. The window does not collect either
			// value.
			vWD_sClientType.setValeur("C");
			vWD_sClientCountry.setValeur("USA");
			vWD_sClientAgent.setValeur(WDAPIChaine.remplace(GWDPSla_OnTheGo.ms_Project.getWIN_NewClient().mWD_EDT_Agent,new WDChaineA("'"),new WDChaineA("''")));
			vWD_sClientPhone.setValeur(WDAPIChaine.remplace(GWDPSla_OnTheGo.ms_Project.getWIN_NewClient().mWD_EDT_Phone,new WDChaineA("'"),new WDChaineA("''")));
			// An empty notes field is stored as an empty string. Otherwise its quotes are doubled
			// like the other fields.
			if(GWDPSla_OnTheGo.ms_Project.getWIN_NewClient().mWD_EDT_ClientNotes.opEgal(new WDChaineA("")))
			{
				vWD_sClientNotes.setValeur(new WDChaineA(""));
			}
			else
			{
				vWD_sClientNotes.setValeur(WDAPIChaine.remplace(GWDPSla_OnTheGo.ms_Project.getWIN_NewClient().mWD_EDT_ClientNotes,new WDChaineA("'"),new WDChaineA("''")));
			}
			
			if(WDAPINet.internetConnecte().opEgal(true))
			{
				if(fWD_mSSQLConn().opDiff(0))
				{
					WDObjet vWD_sSqlNewClient=new WDChaineA();
					WDChaineA tmp0 = new WDChaineA("INSERT INTO Client (guid, id, type, name, address, city, state, postal_code, country, notes, agent, phone) ") ;
					WDChaineA tmp1 = new WDChaineA("VALUES('") ;
					// Values follow the column list: guid, id, type, name, address, city, state,
					// postal code, country, notes, agent, phone. A name of O'Hara is written as
					// 'O''Hara'.
					vWD_sSqlNewClient.setValeur(tmp0.opPlus(tmp1).opPlus(vWD_sClientGuid).opPlus(new WDChaineA("','")).opPlus(vWD_sClientID).opPlus(new WDChaineA("','")).opPlus(vWD_sClientType).opPlus(new WDChaineA("','")).opPlus(vWD_sClientName).opPlus(new WDChaineA("','")).opPlus(vWD_sClientAddress).opPlus(new WDChaineA("','")).opPlus(vWD_sClientCity).opPlus(new WDChaineA("','")).opPlus(vWD_sClientState).opPlus(new WDChaineA("','")).opPlus(vWD_sClientZip).opPlus(new WDChaineA("','")).opPlus(vWD_sClientCountry).opPlus(new WDChaineA("', '")).opPlus(vWD_sClientNotes).opPlus(new WDChaineA("','")).opPlus(vWD_sClientAgent).opPlus(new WDChaineA("','")).opPlus(vWD_sClientPhone).opPlus(new WDChaineA("' )")));
					WDAPISQLWS.sqlExec(vWD_sSqlNewClient.getString(),new WDChaineA("Upload").getString());
					// Success is judged from the SQL error code, not from the return value of
					// sqlExec. A nonzero code means the insert failed.
					if(WDAPISQL.Erreur.opDiff(0))
					{
						WDAPISQLWS.sqlInfoGene();
						WDAPIDialogue.erreur(new WDChaineA("Error running the query").getString(),new String[]{WDAPISQL.MesErreur.getString()});
						return;
					}
					// The local strings are cleared after a successful insert. The agent and phone
					// strings are not among them.
					WDAPIVM.variableRAZ(vWD_sSqlNewClient);
					WDAPIVM.variableRAZ(vWD_sClientGuid);
					WDAPIVM.variableRAZ(vWD_sClientName);
					WDAPIVM.variableRAZ(vWD_sClientID);
					WDAPIVM.variableRAZ(vWD_sClientAddress);
					WDAPIVM.variableRAZ(vWD_sClientCity);
					WDAPIVM.variableRAZ(vWD_sClientState);
					WDAPIVM.variableRAZ(vWD_sClientZip);
					WDAPIVM.variableRAZ(vWD_sClientNotes);
					
					WDAPISQLWS.sqlFerme(new WDChaineA("Upload").getString());
					WDAPIDialogue.info(new WDChaineA("Client Added Successfully!").getString());
				}
				else
				{
					WDAPIDialogue.info(new WDChaineA("Cannot Connect to MSSQL").getString());
					return;
				}
			}
			else
			{
				WDAPIDialogue.info(new WDChaineA("Upload Failed").getString());
			}
			WDAPIHF.hFermeConnexion(WDAPIHF.getConnexion("AndHFSQLCon1"));
			WDAPISQLWS.sqlDeconnecte();
			// ferme with no argument closes the window that is currently in use.
			WDAPIFenetre.ferme();
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	
	//------------------------------------------------------------------------------------------------------------------
	// Procedure: GetClientData
	//------------------------------------------------------------------------------------------------------------------
	
	/// <summary>
	/// queries remote MSSQL and downloads data to update local client table
	/// </summary>
	public static void fWD_getClientData()
	{
		initExecProcGlobale("GetClientData");
		try
		{
			
			WDObjet vWD_sSQLClientQuery=new WDChaineA();
			// Unlike fWD_m_OpenEvents, this method opens its own web service connection first.
			if(fWD_mSSQLConn().opDiff(0))
			{
				vWD_sSQLClientQuery.setValeur(new WDChaineA("SELECT RTRIM(guid), RTRIM(id), RTRIM(name) FROM Client"));
				if(WDAPISQLWS.sqlExec(vWD_sSQLClientQuery.getString(),new WDChaineA("QRY_EVENT").getString()).getBoolean()==true)
				{
					WDAPISQLWS.sqlPremier(new WDChaineA("QRY_EVENT").getString());
					if(WDAPISQL.EnDehors.opEgal(true))
					{
						//There are no rows in the resultset
						WDAPIDialogue.info(new WDChaineA("No New Clients to Download").getString());
					}
					else
					{
						if(WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("AndHFSQLCon1")).opEgal(true))
						{
							while(WDAPISQL.EnDehors.opEgal(false))
							{
								// hRaz clears the buffer so each client record starts from default
								// values before its three items are set.
								if(WDAPIHF.hRaz(WDAPIHF.getFichierSansCasseNiAccent("hf_client")).opEgal(true))
								{
									WDAPIHF.getFichierSansCasseNiAccent("hf_client").getRubriqueSansCasseNiAccent("guid").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_EVENT").getString(),1));
									WDAPIHF.getFichierSansCasseNiAccent("hf_client").getRubriqueSansCasseNiAccent("id").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_EVENT").getString(),2));
									WDAPIHF.getFichierSansCasseNiAccent("hf_client").getRubriqueSansCasseNiAccent("name").setValeur(WDAPISQLWS.sqlCol(new WDChaineA("QRY_EVENT").getString(),3));
									// Advancing before hAjoute is fine because the row's three
									// values are already in the buffer.
									WDAPISQLWS.sqlSuivant(new WDChaineA("QRY_EVENT").getString());
									if(WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("hf_client")).opEgal(false))
									{
										WDAPIDialogue.info(WDAPIHF.hErreurInfo(1089).getString());
									}
								}
							}
						}
						else
						{
							WDAPIDialogue.info(new WDChaineA("Unable to open local HFSQL connection").getString());
						}
						// The query and the web service connection are closed after the copy,
						// whether or not the local connection opened.
						WDAPISQLWS.sqlFerme(new WDChaineA("QRY_EVENT").getString());
						WDAPISQLWS.sqlDeconnecte();
					}
				}
				else
				{
					WDAPISQLWS.sqlInfoGene();
					WDAPIDialogue.erreur(new WDChaineA("Error running the query").getString(),new String[]{WDAPISQL.MesErreur.getString()});
				}
			}
			else
			{
				//Error Connection was 0
				WDAPISQLWS.sqlInfoGene();
				WDAPIDialogue.erreur(new WDChaineA("The connection to the data source  failed.\r\nError code: ").opPlus(WDAPISQL.Erreur).opPlus(new WDChaineA("\r\n")).opPlus(WDAPISQL.MesErreur).getString());
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//----------------------------------------------------------------------------------------------------------------------
	// Function:   GetRemoteDescription
	//------------------------------------------------------------------------------------------------------------------------
	/// <summary>
	/// Function to get remote data about the asset with passed ID from the MSSQL DB
	/// </summary>
	public static void fWD_getRemoteDescription()
	{
		initExecProcGlobale("GetRemoteDescription");
		try
		{
			
			WDObjet vWD_sSQLQuery=new WDChaineA();
			if(fWD_mSSQLConn().opDiff(0))
			{
				WDChaineA tmp0 = new WDChaineA("SELECT RTRIM(description),RTRIM(id),RTRIM(owner_name),RTRIM(name),RTRIM(ym_new) ") ;
				WDChaineA tmp = new WDChaineA("FROM asset WHERE id = '") ;
				// The asset ID is quoted with single quotes doubled, exactly as in
				// fWD_getRemoteData.
				vWD_sSQLQuery.setValeur(tmp0.opPlus(tmp).opPlus(WDAPIChaine.remplace(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_ID,new WDChaineA("'"),new WDChaineA("''"))).opPlus(new WDChaineA("'")));
				if(WDAPISQLWS.sqlExec(vWD_sSQLQuery.getString(),new WDChaineA("QRY_SELECT").getString()).getBoolean()==true)
				{
					WDAPISQLWS.sqlPremier(new WDChaineA("QRY_SELECT").getString());
					
					// An empty result sends the user to the add-asset window for the scanned ID.
					if(WDAPISQL.EnDehors.opEgal(true))
					{
						//There are no rows in the resultset
						fWD_addAnAsset();
					}
					else
					{
						while(WDAPISQL.EnDehors.opEgal(false))
						{
							// If several rows match, the last row's values remain in the gsTemp
							// globals.
							GWDPSla_OnTheGo.ms_Project.vWD_gsTempDesc.setValeur(WDAPISQLWS.sqlCol(new WDChaineA("qry_select").getString(),1));
							GWDPSla_OnTheGo.ms_Project.vWD_gsTempID.setValeur(WDAPISQLWS.sqlCol(new WDChaineA("qry_select").getString(),2));
							GWDPSla_OnTheGo.ms_Project.vWD_gsTempOwnName.setValeur(WDAPISQLWS.sqlCol(new WDChaineA("qry_select").getString(),3));
							GWDPSla_OnTheGo.ms_Project.vWD_gsTempAssName.setValeur(WDAPISQLWS.sqlCol(new WDChaineA("qry_select").getString(),4));
							GWDPSla_OnTheGo.ms_Project.vWD_gsTempDate.setValeur(WDAPISQLWS.sqlCol(new WDChaineA("qry_select").getString(),5));
							WDAPISQLWS.sqlSuivant(new WDChaineA("QRY_SELECT").getString());
							
						}
						WDAPISQLWS.sqlFerme(new WDChaineA("QRY_SELECT").getString());
					}
				}
				else
				{
					WDAPISQLWS.sqlInfoGene();
					WDAPIDialogue.erreur(new WDChaineA("Error running the query").getString(),new String[]{WDAPISQL.MesErreur.getString()});
				}
			}
			else
			{
				//connexion=0
				WDAPISQLWS.sqlInfoGene();
				WDAPIDialogue.erreur(new WDChaineA("The connection to the data source  failed.\r\nError code: ").opPlus(WDAPISQL.Erreur).opPlus(new WDChaineA("\r\n")).opPlus(WDAPISQL.MesErreur).getString());
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------------------
	// Function:   Scan_ForDescription
	//------------------------------------------------------------------------------------------------------------------------
	/// <summary>
	/// Calls barcode scanning object for READ ACTION ONLY
	/// </summary>
	public static void fWD_scan_ForDescription()
	{
		initExecProcGlobale("Scan_ForDescription");
		try
		{
			WDObjet vWD_bc=new WDInstance(new WDCodeBarres());
			vWD_bc.setValeur(WDAPICodeBarres.cbCapture());
			// The captured text replaces the global asset ID, so a later event flow starts from
			// this ID unless it is scanned or typed again.
			GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_ID.setValeur(vWD_bc.getProp(EWDPropriete.PROP_CONTENU));
			if(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_ID.opEgal(new WDChaineA("")))
			{
				WDAPIDialogue.info(new WDChaineA("You Must Enter a ID Number!").getString());
				return;
			}
			else
			{
				if(WDAPINet.internetConnecte().opEgal(true))
				{
					fWD_getRemoteDescription();
				}
				else
				{
					WDAPIDialogue.info(new WDChaineA("No Connection!").getString());
				}
			}
			// The web service connection is closed on both the online and the offline path. The
			// empty-ID return skips this.
			WDAPISQLWS.sqlDeconnecte();
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------------------
	// Function:   Manual_ForDescription
	//------------------------------------------------------------------------------------------------------------------------
	
	/// <summary>
	/// asks for an asset id manually for ACTION READ ONLY
	/// </summary>
	public static void fWD_manual_ForDescription()
	{
		initExecProcGlobale("Manual_ForDescription");
		try
		{
			WDObjet vWD_sManCode=new WDChaineA();
			// Answer 1 takes the typed value and answer 2 cancels. Any other answer keeps the
			// previous asset ID for the empty check.
			WDObjet iRetour=WDAPIDialogue.saisie(2,vWD_sManCode);
			if(iRetour.opEgal(1))
			{
				GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_ID.setValeur(vWD_sManCode);
			}
			else if(iRetour.opEgal(2))
			{
				return;
			}
			if(GWDPSla_OnTheGo.ms_Project.vWD_gsAsset_ID.opEgal(new WDChaineA("")))
			{
				WDAPIDialogue.info(new WDChaineA("You Must Enter an ID Number").getString());
				return;
			}
			else
			{
				// Without internet only a message is shown, and no remote lookup is made.
				if(WDAPINet.internetConnecte().opEgal(true))
				{
					fWD_getRemoteDescription();
				}
				else
				{
					WDAPIDialogue.info(new WDChaineA("No Connection!").getString());
				}
			}
			WDAPISQLWS.sqlDeconnecte();
		}
		finally
		{
			finExecProcGlobale();
		}
	}
}
