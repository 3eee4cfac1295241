/*
 * Drives each job of the app end to end under Robolectric. A Pilote taps, types, picks menu
 * options and answers dialogs, while Appareils answers for the GPS, scanner, camera and mail app.
 * The SQL service and the FTP server start once for the class on one shared temporary root, and
 * each test starts the app again from the WIN_Edit_Event activity with the same device id and
 * position. Results are read back from the app's HF files through rub, trouve and compte, or from
 * the back end through backEnd.
 */
package sla.mobile.OnTheGo.wdgen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.api.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.api.WDAPISQLWS;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import java.io.File;
import java.nio.file.Files;
import org.apache.ftpserver.FtpServer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubs.app.Appareils;
import stubs.app.Pilote;
import stubs.ftp.FtpStub;
import stubs.sql.SqlServiceStub;

/** Each job of the app, through its own windows and procedures, with the back end's stand-ins running. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnTheGoJobsTest
{
	/**
	 * Set as the Android id before each test; the tests expect it back in hf_action.dev_id, in the
	 * back end's Action.device_id and in the device-id dialog.
	 */
	private static final String DEV_ID = "a1b2c3d4e5f60718";
	/**
	 * Shared by both servers: the FTP stub serves files from it, and the SQL stub reads OPENROWSET
	 * BULK paths under it.
	 */
	private static File ms_racineFtp;
	/**
	 * Not final, because nouveauClient closes the service and starts a new one in the middle of
	 * its test.
	 */
	private static AutoCloseable ms_sql;
	private static FtpServer ms_ftp;
	private Pilote m_pilote;

	@BeforeClass
	public static void demarrerServeurs() throws Exception
	{
		ms_racineFtp = Files.createTempDirectory("ftp").toFile();
		// Port 443 and the key store under target must be available; if start throws here, every
		// test of the class fails.
		ms_sql = SqlServiceStub.start(443, new File("target/stub-keystore.p12"), ms_racineFtp);
		ms_ftp = FtpStub.start(10160, ms_racineFtp);
	}

	@AfterClass
	public static void arreterServeurs() throws Exception
	{
		ms_sql.close();
		ms_ftp.stop();
	}

	@Before
	public void demarrer()
	{
		// Set before the Pilote is built, because its constructor already runs the first window's
		// code until the app waits.
		Appareils.identifiant(DEV_ID);
		Appareils.position(45.5017, -73.5673);
		m_pilote = new Pilote(GWDFWIN_Edit_Event.WDActiviteFenetre.class);
	}

	private void nouvelEvenement(String id)
	{
		// An empty id leads to the "You Must Enter an ID Number" dialog instead. An asset that
		// already has an event leaves one more dialog open, which the caller answers.
		m_pilote.toucher("BTN_Start_A_New_Event");
		m_pilote.repondre("Manual Entry");
		m_pilote.repondre(id, "Enter");
	}

	private static WDObjet rub(String fichier, String rubrique)
	{
		// Reads from the file's current record, which trouve sets, so call trouve on the same file
		// first.
		return WDAPIHF.getFichierSansCasseNiAccent(fichier).getRubriqueSansCasseNiAccent(rubrique);
	}

	private static boolean trouve(String fichier, String rubrique, String valeur)
	{
		// True when a record with that value is found, and that record then becomes current for
		// rub.
		return WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent(fichier), new WDChaineA(rubrique), new WDChaineA(valeur)).opEgal(true);
	}

	private static int compte(String fichier)
	{
		// Counts by walking each record, so an empty file gives 0.
		int n = 0;
		IWDParcours parcours = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent(fichier), null, true);
		while (parcours.testParcours())
		{
			n++;
		}
		parcours.finParcours();
		return n;
	}

	/** The first column of the back end's answer to a query, or null when there is no row. */
	private static String backEnd(String sql)
	{
		// Connects on each call, runs the query into the result named T, and reads column 1 of the
		// first row; EnDehors is true when there is no row, which gives null.
		WDAPISQLWS.sqlConnecteWS("https://appserver.example/WDSOAPDB_WEB/", "OutAndAboutApp", "YOUR_USERNAME", "YOUR_PASSWORD", "", "", "MSDASQL");
		// A failing query fails the test, with the service's error message.
		assertTrue(WDAPISQL.MesErreur.getString(), WDAPISQLWS.sqlExec(sql, "T").opEgal(true));
		WDAPISQLWS.sqlPremier("T");
		String valeur = WDAPISQL.EnDehors.opEgal(true) ? null : WDAPISQLWS.sqlCol("T", 1).getString();
		WDAPISQLWS.sqlFerme("T");
		return valeur;
	}

	@Test
	public void nouvelEvenementParScan()
	{
		m_pilote.toucher("BTN_Start_A_New_Event");
		m_pilote.repondre("Scan");
		// The scan answers the scanner request that the tap started, and attendre then lets the
		// app handle the result.
		Appareils.scan("A1001");
		m_pilote.attendre();
		assertTrue(trouve("hf_eventdata", "barcode_id", "A1001"));
		String guid = rub("hf_eventdata", "guid").getString();
		// The event record carries the app's global GUID, which has 36 characters of upper-case
		// hex and dashes.
		assertEquals(GWDPSla_OnTheGo.vWD_gsGUID.getString(), guid);
		assertTrue(guid.matches("[0-9A-F-]{36}"));
		// Forklift 3T is the back end's seeded name for A1001.
		assertEquals("Forklift 3T", rub("hf_eventdata", "asset_name").getString());
		assertEquals(45.5017, rub("hf_eventdata", "latitude").getDouble(), 1e-9);
		assertEquals(-73.5673, rub("hf_eventdata", "longitude").getDouble(), 1e-9);
		assertEquals("Open", rub("hf_eventdata", "status").getString());
		// The action row is tied to the same GUID and carries the device id.
		assertTrue(trouve("hf_action", "event_guid", guid));
		assertEquals(DEV_ID, rub("hf_action", "dev_id").getString());
	}

	@Test
	public void nouvelEvenementSaisiEtIdVide()
	{
		nouvelEvenement("A1002");
		assertTrue(trouve("hf_eventdata", "barcode_id", "A1002"));
		assertEquals("Generator 20kVA", rub("hf_eventdata", "asset_name").getString());
		nouvelEvenement("");
		assertEquals("You Must Enter an ID Number", m_pilote.dialogue());
		m_pilote.repondre("OK");
		// The empty id created nothing, so only the A1002 event remains.
		assertEquals(1, compte("hf_eventdata"));
		// The asset has its event already: "Do not start" starts none.
		nouvelEvenement("A1002");
		m_pilote.repondre("Do not start");
		assertEquals("No New Data Created", m_pilote.dialogue());
		m_pilote.repondre("OK");
		assertEquals(1, compte("hf_eventdata"));
	}

	@Test
	public void actifInconnuOuvreAddAsset()
	{
		nouvelEvenement("A1001");
		nouvelEvenement("ZZ999");
		assertEquals("Asset Not Found in Database", m_pilote.dialogue());
		m_pilote.repondre("OK");
		// This answer picks the asset type, and WIN_AddAsset then shows it next to the unknown id.
		m_pilote.repondre("Thing");
		assertEquals("WIN_AddAsset", m_pilote.fenetre());
		assertTrue(m_pilote.ecran(), m_pilote.ecran().contains("STC_NewID: ZZ999\nSTC_Type: Thing\n"));
		// The unknown asset's event holds none of the asset scanned before.
		assertTrue(trouve("hf_eventdata", "barcode_id", "ZZ999"));
		// Joining the three fields checks in one assertion that all three are empty.
		assertEquals("", rub("hf_eventdata", "asset_name").getString() + rub("hf_eventdata", "asset_guid").getString() + rub("hf_eventdata", "client_guid").getString());
	}

	@Test
	public void prendreUnePhoto() throws Exception
	{
		nouvelEvenement("A1001");
		m_pilote.toucher("BTN_Capture_Images");
		// Writes a JPEG to the file the app gave the camera, and returns the same bytes that are
		// compared below.
		byte[] photo = Appareils.photo();
		m_pilote.attendre();
		assertTrue(trouve("hf_binfile", "asset_id", "A1001"));
		assertEquals("IMAGE", rub("hf_binfile", "bin_type").getString());
		assertArrayEquals(photo, rub("hf_binfile", "bin_data").getDonneesBinaires());
	}

	@Test
	public void ajouterUnArticle()
	{
		nouvelEvenement("A1001");
		m_pilote.toucher("BTN_Add_Items_To_Event");
		m_pilote.repondre("Manual Entry");
		// 5012345678900 is a barcode in the back end's Inventory seed, with the description Air
		// filter and the price 12.00.
		m_pilote.repondre("5012345678900", "Enter");
		assertTrue(trouve("hf_item", "item_barcode", "5012345678900"));
		assertEquals("Air filter", rub("hf_item", "item_desc").getString());
		assertEquals("12.00", rub("hf_item", "item_price").getString());
		// The item is tied to the event just started through the global GUID.
		assertEquals(GWDPSla_OnTheGo.vWD_gsGUID.getString(), rub("hf_item", "event_guid").getString());
	}

	@Test
	public void actionsAvecHeureDeFin()
	{
		nouvelEvenement("A1001");
		String guid = GWDPSla_OnTheGo.vWD_gsGUID.getString();
		m_pilote.toucher("BTN_Actions");
		assertEquals("WIN_Actions_Detail", m_pilote.fenetre());
		m_pilote.saisir("EDT_Actions", "Replaced the hose");
		// Saving returns to WIN_Edit_Event and stamps the same end time, with three millisecond
		// digits, on the action and on the event.
		m_pilote.toucher("BTN_Save");
		assertEquals("WIN_Edit_Event", m_pilote.fenetre());
		assertTrue(trouve("hf_action", "event_guid", guid));
		assertEquals("Replaced the hose", rub("hf_action", "action").getString());
		assertTrue(rub("hf_action", "end_time").getString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
		assertTrue(trouve("hf_eventdata", "guid", guid));
		// Each file keeps its own current record, so the action found above is still current while
		// hf_eventdata is searched.
		assertEquals(rub("hf_action", "end_time").getString(), rub("hf_eventdata", "end_time").getString());
	}

	@Test
	public void notesEtProblemes()
	{
		nouvelEvenement("A1001");
		m_pilote.toucher("BTN_Notes");
		m_pilote.saisir("EDT_Notes", "Oil level low");
		m_pilote.toucher("BTN_Save");
		m_pilote.toucher("BTN_Issues");
		m_pilote.saisir("EDT_Issues", "Left tyre worn");
		m_pilote.toucher("BTN_Save");
		// Both texts end up in the one event record, in field_notes and in field_issues.
		assertTrue(trouve("hf_eventdata", "guid", GWDPSla_OnTheGo.vWD_gsGUID.getString()));
		assertEquals("Oil level low", rub("hf_eventdata", "field_notes").getString());
		assertEquals("Left tyre worn", rub("hf_eventdata", "field_issues").getString());
	}

	@Test
	public void fermerLEvenement()
	{
		nouvelEvenement("A1001");
		String guid = GWDPSla_OnTheGo.vWD_gsGUID.getString();
		m_pilote.toucher("BTN_Set_Status_To_Closed");
		m_pilote.repondre("Close Event");
		assertTrue(trouve("hf_action", "event_guid", guid));
		// Closing writes the Closed status to both the action and the event.
		assertEquals("Closed", rub("hf_action", "status").getString());
		assertTrue(trouve("hf_eventdata", "guid", guid));
		assertEquals("Closed", rub("hf_eventdata", "status").getString());
	}

	@Test
	public void evenementsLocaux()
	{
		nouvelEvenement("A1001");
		// Two events give the list a known order: Forklift 3T (A1001) above Scissor lift (A2001).
		nouvelEvenement("A2001");
		String guid = GWDPSla_OnTheGo.vWD_gsGUID.getString();
		m_pilote.menu("OPT_OpenLocalEvents");
		assertEquals("WIN_Loop_OpenEvents", m_pilote.fenetre());
		String ecran = m_pilote.ecran();
		assertTrue(ecran, ecran.indexOf("Forklift 3T") < ecran.indexOf("Scissor lift"));
		// Row 2 is the A2001 event, whose GUID is the global one now.
		m_pilote.ligne(2);
		assertEquals("WIN_EventInfo", m_pilote.fenetre());
		assertTrue(m_pilote.ecran(), m_pilote.ecran().contains("STC_Guid: " + guid + "\n"));
		// The list shows the record as it stands when the window it opened closes.
		rub("hf_eventdata", "asset_name").setValeur("Scissor lift 8 m");
		// Writes the changed name back to the current hf_eventdata record before leaving the info
		// window.
		WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata"), 0);
		m_pilote.retour();
		assertTrue(m_pilote.ecran(), m_pilote.ecran().contains("Scissor lift 8 m"));
		m_pilote.toucher("BTN_Cancel");
		assertEquals("WIN_Edit_Event", m_pilote.fenetre());
	}

	@Test
	public void envoyerToutAuServeur() throws Exception
	{
		nouvelEvenement("A1001");
		// The second event (A1002) holds the current GUID, and the photo below is taken on it.
		nouvelEvenement("A1002");
		String guid = GWDPSla_OnTheGo.vWD_gsGUID.getString();
		m_pilote.toucher("BTN_Capture_Images");
		byte[] photo = Appareils.photo();
		m_pilote.attendre();
		m_pilote.menu("OPT_OpenLocalEvents");
		m_pilote.toucher("BTN_Sync_to_Backend");
		m_pilote.repondre("Upload");
		assertEquals("All Data Uploaded", m_pilote.dialogue());
		m_pilote.repondre("OK");
		assertEquals("WIN_Edit_Event", m_pilote.fenetre());
		assertEquals("A1002", backEnd("SELECT asset_id FROM Event WHERE guid='" + guid + "'"));
		assertEquals(DEV_ID, backEnd("SELECT device_id FROM Action WHERE event_guid='" + guid + "'"));
		// Exactly one Action row exists for the event in the back end.
		assertEquals("1", backEnd("SELECT COUNT(*) FROM Action WHERE event_guid='" + guid + "'"));
		// No folder named after the device id is left under the FTP root after the upload.
		assertFalse(new File(ms_racineFtp, DEV_ID).exists());
		String hexa = WDAPIDiversSTD.bufferVersHexa(new WDBuffer(photo)).getString();
		// The photo reaches binfile byte for byte; the two hex strings are compared ignoring case.
		assertTrue(hexa.equalsIgnoreCase(backEnd("SELECT RAWTOHEX(bin_data) FROM binfile WHERE event_guid='" + guid + "'")));
		// After a full upload, all four local files are empty.
		assertEquals(0, compte("hf_eventdata") + compte("hf_action") + compte("hf_binfile") + compte("hf_item"));
	}

	@Test
	public void nouveauClient() throws Exception
	{
		m_pilote.menu("OPT_NewClient");
		m_pilote.saisir("EDT_ClientName", "Delta Cranes");
		m_pilote.saisir("EDT_ClientID", "CL-300");
		m_pilote.saisir("EDT_ClientCity", "Austin");
		// With the service out of reach, the window stays with what was typed.
		ms_sql.close();
		try
		{
			m_pilote.toucher("BTN_AddClient");
			assertEquals("Cannot Connect to MSSQL", m_pilote.dialogue());
			m_pilote.repondre("OK");
			assertEquals("WIN_NewClient", m_pilote.fenetre());
		}
		finally
		{
			// Restarted in finally so that later tests still have a service even when an assertion
			// above fails. The new H2 database starts again from the seed.
			ms_sql = SqlServiceStub.start(443, new File("target/stub-keystore.p12"), ms_racineFtp);
		}
		m_pilote.toucher("BTN_AddClient");
		assertEquals("Client Added Successfully!", m_pilote.dialogue());
		m_pilote.repondre("OK");
		assertEquals("WIN_Edit_Event", m_pilote.fenetre());
		// The client is looked up by both id and name in the back end.
		assertEquals("Austin", backEnd("SELECT city FROM Client WHERE id='CL-300' AND name='Delta Cranes'"));
	}

	@Test
	public void consulterUnActif()
	{
		m_pilote.menu("OPT_Asset_Inquiry");
		m_pilote.repondre("Manual Entry");
		// A2001 is seeded as Scissor lift, owned by Summit Rentals.
		m_pilote.repondre("A2001", "Enter");
		assertEquals("WIN_Description", m_pilote.fenetre());
		String ecran = m_pilote.ecran();
		assertTrue(ecran, ecran.contains("STC_AssName: Scissor lift\n") && ecran.contains("STC_Desc: Scissor lift, 8 m\n") && ecran.contains("STC_OwnName: Summit Rentals\n"));
	}

	@Test
	public void identifiantParCourriel()
	{
		m_pilote.menu("OPT_ShowDevID");
		assertEquals(DEV_ID, m_pilote.dialogue());
		m_pilote.repondre("OK");
		// Yes opens the mail app with the device id in the body.
		m_pilote.repondre("Yes");
		String courriel = Appareils.courriel();
		assertTrue(courriel, courriel.contains("support@vendor.example") && courriel.contains("Here is a new Device ID: " + DEV_ID));
	}

	@Test
	public void toucheRetour()
	{
		m_pilote.retour();
		assertEquals("Are you sure you want to exit?", m_pilote.dialogue());
		m_pilote.repondre("Yes");
		// Yes closes the first window and leaves WIN_Main in front.
		assertEquals("WIN_Main", m_pilote.fenetre());
	}
}
