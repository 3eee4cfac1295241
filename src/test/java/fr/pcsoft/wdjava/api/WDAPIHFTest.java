/*
 * Exercises the local data files through the same WDAPIHF calls the app's procedures use: add,
 * search, modify, full scan, memo attach and extract, and running a registered query. Before each
 * test the file descriptions are copied from raw resources into the database folder and every file
 * is emptied, so each test starts with no records. A record is built in the file's buffer: hRaz
 * clears it, fields are set through rub, and hAjoute or hModifie writes it. Searches and scans
 * load the found record back into the same buffer.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.database.hf.WDFichierHF;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import sla.mobile.OnTheGo.R;
import sla.mobile.OnTheGo.wdgen.GWDRQRY_PullFieldData;
import org.robolectric.RobolectricTestRunner;

/** The local data files as the procedures use them. */
@RunWith(RobolectricTestRunner.class)
public class WDAPIHFTest
{
	/**
	 * The two arrays are paired by index. Each raw resource is written as name.fic in the database
	 * folder, replacing any earlier copy.
	 */
	@Before
	public void copierDescriptions() throws Exception
	{
		// What the project does at start for its ##BDD## files.
		String[] noms = { "hf_eventdata", "hf_action", "hf_client", "hf_item", "hf_binfile" };
		int[] ids = { R.raw.hf_eventdata_24, R.raw.hf_action_16, R.raw.hf_client_18, R.raw.hf_item_4, R.raw.hf_binfile_9 };
		Resources res = WDAppManager.getContexte().getResources();
		for (int i = 0; i < ids.length; i++)
		{
			try (InputStream in = res.openRawResource(ids[i]))
			{
				Files.write(new File(WDAppManager.getRepertoireBDD(), noms[i] + ".fic").toPath(), in.readAllBytes());
			}
		}
		// Emptying every file makes the tests independent of their run order and of records left
		// by earlier runs.
		for (String nom : noms)
		{
			assertTrue(WDAPIHF.hSupprimeTout(WDAPIHF.getFichierSansCasseNiAccent(nom)).getBoolean());
		}
	}

	/**
	 * Lookup ignores case and accents; a later lookup through HF_EventData and Barcode_ID reaches
	 * the same field.
	 */
	private static WDObjet rub(WDFichierHF f, String nom)
	{
		return f.getRubriqueSansCasseNiAccent(nom);
	}

	@Test
	public void ajouteRechercheModifieParcourtVide()
	{
		assertTrue(WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("AndHFSQLCon1")).opEgal(true));
		WDFichierHF ev = WDAPIHF.getFichierSansCasseNiAccent("hf_eventdata");
		for (String guid : new String[] { "G1", "G2", "G3" })
		{
			// Clears the buffer before each record so that fields of the previous record do not
			// carry over.
			assertTrue(WDAPIHF.hRaz(ev).opEgal(true));
			rub(ev, "guid").setValeur(guid);
			rub(ev, "barcode_id").setValeur("B-" + guid);
			rub(ev, "latitude").setValeur(new WDReel(45.5));
			rub(ev, "status").setValeur("Open");
			assertTrue(WDAPIHF.hAjoute(ev).opEgal(true));
		}
		// Finding G2 loads it into the buffer, which is then read through a differently cased file
		// name.
		assertTrue(WDAPIHF.hLitRecherchePremier(ev, WDAPIHF.getRubriqueSansCasseNiAccent("guid"), new WDChaineA("G2")).opEgal(true));
		assertEquals("B-G2", WDAPIHF.getFichierSansCasseNiAccent("HF_EventData").getRubriqueSansCasseNiAccent("Barcode_ID").getString());
		// hModifie with 0 rewrites the current record. A new search on barcode_id, with the field
		// named by a plain string, then shows Closed and the unchanged latitude 45.5.
		rub(ev, "status").setValeur("Closed");
		assertTrue(WDAPIHF.hModifie(ev, 0).opEgal(true));
		WDAPIHF.hRaz(ev);
		assertTrue(WDAPIHF.hLitRecherchePremier(ev, new WDChaineA("barcode_id"), new WDChaineA("B-G2")).getBoolean());
		assertEquals("Closed", rub(ev, "status").getString());
		assertEquals(45.5, rub(ev, "latitude").getDouble(), 0);

		// Not found: false, buffer kept, a message.
		assertFalse(WDAPIHF.hLitRecherchePremier(ev, new WDChaineA("barcode_id"), new WDChaineA("none")).getBoolean());
		assertEquals("G2", rub(ev, "guid").getString());
		assertFalse(WDAPIHF.hErreurInfo(1089).getString().isEmpty());

		// The scan yields G1 Open, G2 Closed, G3 Open. After hSupprimeTout it yields nothing and a
		// search for G1 fails.
		assertEquals("G1 Open,G2 Closed,G3 Open,", parcours(ev));
		WDAPIHF.hSupprimeTout(ev);
		assertEquals("", parcours(ev));
		assertFalse(WDAPIHF.hLitRecherchePremier(ev, new WDChaineA("guid"), new WDChaineA("G1")).getBoolean());
	}

	/**
	 * Each testParcours call that returns true has loaded the next record into ev's buffer.
	 * finParcours sits in finally so the scan is ended even if a read throws.
	 */
	private static String parcours(WDFichierHF ev)
	{
		StringBuilder sb = new StringBuilder();
		IWDParcours p = WDParcoursFichier.pourTout(ev, null, true);
		try
		{
			while (p.testParcours())
			{
				sb.append(rub(ev, "guid").getString()).append(' ').append(rub(ev, "status").getString()).append(',');
			}
		}
		finally
		{
			p.finParcours();
		}
		return sb.toString();
	}

	/**
	 * The 70000 bytes follow i*31 cast to a byte, which keeps the low 8 bits; for example i=9
	 * gives 279, stored as 23. The memo is attached before hAjoute so it is saved with the record.
	 * Attaching a missing file returns false. The scan loads the only record, hExtraitMemo writes
	 * its memo to temp.jpg, and the second testParcours is false because no other record exists.
	 */
	@Test
	public void memoAttacheEtExtrait() throws Exception
	{
		File photo = new File(WDAppManager.getRepertoireBDD(), "photo.jpg");
		byte[] donnees = new byte[70000];
		for (int i = 0; i < donnees.length; i++)
		{
			donnees[i] = (byte) (i * 31);
		}
		Files.write(photo.toPath(), donnees);
		WDFichierHF bin = WDAPIHF.getFichierSansCasseNiAccent("hf_binfile");
		WDAPIHF.hRaz(bin);
		rub(bin, "asset_id").setValeur("A1");
		assertTrue(WDAPIHF.hAttacheMemo(bin, WDAPIHF.getRubriqueSansCasseNiAccent("bin_data"), photo.getPath(), 20).opEgal(true));
		assertTrue(WDAPIHF.hAjoute(bin).opEgal(true));
		WDAPIHF.hRaz(bin);
		assertFalse(WDAPIHF.hAttacheMemo(bin, WDAPIHF.getRubriqueSansCasseNiAccent("bin_data"), photo.getPath() + ".none", 20).getBoolean());
		IWDParcours p = WDParcoursFichier.pourTout(bin, null, true);
		assertTrue(p.testParcours());
		File copie = new File(WDAppManager.getRepertoireBDD(), "temp.jpg");
		assertTrue(WDAPIHF.hExtraitMemo(bin, WDAPIHF.getRubriqueSansCasseNiAccent("bin_data"), copie.getPath()).opEgal(true));
		assertFalse(p.testParcours());
		p.finParcours();
		assertArrayEquals(donnees, Files.readAllBytes(copie.toPath()));
		assertEquals("A1", rub(bin, "asset_id").getString());
	}

	/**
	 * Registering GWDRQRY_PullFieldData makes qry_pullfielddata known by name; running it on the
	 * emptied files still returns true.
	 */
	@Test
	public void requeteEnregistreeExecutee()
	{
		WDDescRequeteWDR.enregistrer(new GWDRQRY_PullFieldData());
		assertTrue(WDAPIHF.hExecuteRequete(WDAPIHF.getRequeteSansCasseNiAccent("qry_pullfielddata")).opEgal(true));
	}
}
