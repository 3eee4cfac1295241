/*
 * Drives the SQL-over-web-service calls against a service that SqlServiceStub.start runs once on
 * port 443, using a keystore from target and a temporary image directory; connecter opens a
 * connection before every test. Results are read by query name. sqlExec runs a statement under a
 * name. sqlPremier and sqlSuivant move the cursor and set WDAPISQL.EnDehors once past the last
 * row. sqlCol reads a column of the current row, counting from 1. Names match regardless of case:
 * QRY_SELECT is read as qry_select, and q as Q.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.sql.SqlServiceStub;

@RunWith(RobolectricTestRunner.class)
public class WDAPISQLWSTest
{
	private static final String URL = "https://appserver.example/WDSOAPDB_WEB/";
	private static AutoCloseable ms_stub;
	/**
	 * Directory the service reads images from. photoBatch puts a file where the batch's Openrowset
	 * path points.
	 */
	private static File ms_ftpRoot;

	@BeforeClass
	public static void demarrer() throws Exception
	{
		ms_ftpRoot = Files.createTempDirectory("ftproot").toFile();
		ms_stub = SqlServiceStub.start(443, new File("target/stub-keystore.p12"), ms_ftpRoot);
	}

	@AfterClass
	public static void arreter() throws Exception
	{
		ms_stub.close();
	}

	/**
	 * If the connection number is not positive, the test fails with WDAPISQL.MesErreur as the
	 * message.
	 */
	@Before
	public void connecter()
	{
		int nConnexion = WDAPISQLWS.sqlConnecteWS(URL, "OutAndAboutApp", "YOUR_USERNAME", "YOUR_PASSWORD", "", "", "MSDASQL").getInt();
		assertTrue(WDAPISQL.MesErreur.getString(), nConnexion > 0);
	}

	private static String col(String requete, int n)
	{
		return WDAPISQLWS.sqlCol(requete, n).getString();
	}

	/**
	 * The asset row comes back as seven trimmed columns, and sqlSuivant moves past that single row
	 * so EnDehors turns true. A lookup with no match sets EnDehors right after sqlPremier. The
	 * server time must read as year-month-day and hours:minutes:seconds.milliseconds.
	 */
	@Test
	public void lookups()
	{
		assertTrue(WDAPISQLWS.sqlExec("SELECT RTRIM(id), RTRIM(name), RTRIM(description), RTRIM(location), RTRIM(guid), RTRIM(owner_name), RTRIM(client_guid) FROM asset WHERE id = 'A1001'", "QRY_SELECT").getBoolean());
		WDAPISQLWS.sqlPremier("QRY_SELECT");
		assertTrue(WDAPISQL.EnDehors.opEgal(false));
		String ligne = "";
		for (int i = 1; i <= 7; i++)
		{
			ligne += col("qry_select", i) + "|";
		}
		assertEquals("A1001|Forklift 3T|Electric forklift, 3 t|Yard 2|A1B0000000000000000000000000001F|Harbor Leasing|C1A0000000000000000000000000000A|", ligne);
		WDAPISQLWS.sqlSuivant("QRY_SELECT");
		assertTrue(WDAPISQL.EnDehors.opEgal(true));

		WDAPISQLWS.sqlExec("SELECT RTRIM(guid), RTRIM(barcode), RTRIM(description), RTRIM(price_list)  FROM Inventory WHERE barcode = 'none'", "QRY_ITEM");
		WDAPISQLWS.sqlPremier("QRY_ITEM");
		assertTrue(WDAPISQL.EnDehors.opEgal(true));

		assertTrue(WDAPISQLWS.sqlExec("SELECT CONVERT(VARCHAR(26),GETDATE(),121)", "QRY_DATETIME").getBoolean());
		WDAPISQLWS.sqlPremier("QRY_DATETIME");
		assertTrue(col("QRY_DATETIME", 1), col("QRY_DATETIME", 1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
	}

	/**
	 * The tab and newline in field_note come back unchanged, and the doubled quote in issue_note
	 * is stored as a single quote. status, which the insert leaves out, reads Open although the
	 * WHERE asks for 'open', so that comparison ignores case.
	 */
	@Test
	public void insertThenSelect()
	{
		assertTrue(WDAPISQLWS.sqlExec("INSERT INTO Event (guid,client_guid, asset_guid, device_id, asset_id, asset_name, start_time, end_time, latitude, longitude, field_note, issue_note, is_synced) "
			+ "VALUES('E1','C1','A1','DEV1','A1001','Forklift','2024-05-01 10:00:00.000','','45.5','-122.6','tab\there\nnext','it''s','1')", "Upload").opEgal(true));
		assertTrue(WDAPISQL.Erreur.opEgal(false));
		WDAPISQLWS.sqlFerme("Upload");
		WDAPISQLWS.sqlExec("SELECT RTRIM(guid), RTRIM(asset_guid), RTRIM(device_id),RTRIM(asset_id),RTRIM(asset_name), RTRIM(start_time), RTRIM(end_time), RTRIM(field_note), RTRIM(issue_note), RTRIM (status) FROM Event WHERE device_id = 'DEV1' AND status = 'open'", "QRY_EVENT");
		WDAPISQLWS.sqlPremier("QRY_EVENT");
		assertEquals("E1|tab\there\nnext|it's|Open", col("QRY_EVENT", 1) + "|" + col("QRY_EVENT", 8) + "|" + col("QRY_EVENT", 9) + "|" + col("QRY_EVENT", 10));
	}

	/**
	 * Two statements separated by CRLF run in one sqlExec. The update loads the file that the
	 * service maps to ms_ftpRoot/DEV1/images/temp.jpg, and the stored blob is 4 bytes long, the
	 * four bytes written.
	 */
	@Test
	public void photoBatch() throws Exception
	{
		new File(ms_ftpRoot, "DEV1/images").mkdirs();
		Files.write(new File(ms_ftpRoot, "DEV1/images/temp.jpg").toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2});
		assertTrue(WDAPISQLWS.sqlExec("insert into binfile (asset_id,bin_type,time_stamp,table_name,event_guid,asset_guid) values ('A1001','IMAGE','2024-05-01 10:00','EVENT','E1','A1')\r\n"
			+ "update binfile set bin_data=(SELECT BulkColumn FROM Openrowset(Bulk 'c:\\appimages\\DEV1\\images\\temp.jpg', Single_Blob) as image) where binfile.time_stamp='2024-05-01 10:00'", "Upload").opEgal(true));
		WDAPISQLWS.sqlExec("SELECT LENGTH(bin_data) FROM binfile WHERE time_stamp = '2024-05-01 10:00'", "q");
		WDAPISQLWS.sqlPremier("q");
		assertEquals("4", col("Q", 1));
	}

	/**
	 * A syntax error returns false and sets Erreur. Running another query under a different name
	 * does not replace that error: sqlInfoGene on QRY_SELECT still puts the failing text in
	 * MesErreur. Connecting to a port with no listener returns 0 and sets both Erreur and a
	 * message.
	 */
	@Test
	public void failures()
	{
		assertFalse(WDAPISQLWS.sqlExec("SELEC name FROM asset", "QRY_SELECT").opEgal(true));
		assertTrue(WDAPISQL.Erreur.opEgal(true));
		WDAPISQLWS.sqlExec("SELECT name FROM asset", "other");
		WDAPISQLWS.sqlInfoGene("QRY_SELECT");
		assertTrue(WDAPISQL.MesErreur.getString(), WDAPISQL.MesErreur.getString().contains("SELEC name"));

		assertEquals(0, WDAPISQLWS.sqlConnecteWS("https://127.0.0.1:1/WDSOAPDB_WEB/", "OutAndAboutApp", "u", "p", "", "", "MSDASQL").getInt());
		assertTrue(WDAPISQL.Erreur.opEgal(true));
		assertFalse(WDAPISQL.MesErreur.getString().isEmpty());
	}
}
