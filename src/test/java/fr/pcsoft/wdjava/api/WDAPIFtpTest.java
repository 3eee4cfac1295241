/*
 * Runs the FTP API against an FtpServer that FtpStub.start launches once for the class on port
 * 10160, serving a temporary root directory; it is stopped after all tests. Tests connect through
 * connecte, which returns the number from ftpConnecte: positive on success, -1 on failure.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.*;

import fr.pcsoft.wdjava.core.types.WDChaineA;
import java.io.File;
import java.nio.file.Files;
import org.apache.ftpserver.FtpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.ftp.FtpStub;

@RunWith(RobolectricTestRunner.class)
public class WDAPIFtpTest
{
	/**
	 * Root directory the server serves; tests check uploads by reading files under it directly.
	 */
	private static File ms_racine;
	private static FtpServer ms_serveur;

	@BeforeClass
	public static void demarre() throws Exception
	{
		ms_racine = Files.createTempDirectory("ftproot").toFile();
		ms_serveur = FtpStub.start(10160, ms_racine);
	}

	@AfterClass
	public static void arrete()
	{
		ms_serveur.stop();
	}

	/**
	 * The user and port are fixed; only the password changes between tests.
	 */
	private static int connecte(String motDePasse)
	{
		return WDAPIFtp.ftpConnecte("appserver.example", "YOUR_USERNAME", motDePasse, 10160).getInt();
	}

	/**
	 * Creating AND-TEST twice succeeds both times, so an existing folder is not an error. Sending
	 * the folder path with a trailing slash puts the folder itself under the target, giving
	 * AND-TEST/images/temp.jpg, while sending the file puts it directly in AND-TEST. Deleting
	 * AND-TEST on a new connection removes the folder together with its contents.
	 */
	@Test
	public void envoieLeDossierPuisLeSupprime() throws Exception
	{
		File images = new File(Files.createTempDirectory("storage").toFile(), "temp/images");
		images.mkdirs();
		byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 0, 10, 13, 26, (byte) 0xFF, (byte) 0xD9};
		Files.write(new File(images, "temp.jpg").toPath(), jpeg);

		int cnx = connecte("YOUR_PASSWORD");
		assertTrue(cnx > 0);
		assertTrue(WDAPIFtp.ftpRepCree(cnx, "AND-TEST").opEgal(true));
		assertTrue(WDAPIFtp.ftpRepCree(cnx, "AND-TEST").opEgal(true));
		assertTrue(WDAPIFtp.ftpEnvoie(cnx, images.getPath() + "/", "AND-TEST", new WDChaineA("")).opEgal(true));
		assertTrue(WDAPIFtp.ftpEnvoie(cnx, images.getPath() + "/temp.jpg", "AND-TEST", new WDChaineA("")).opEgal(true));
		WDAPIFtp.ftpDeconnecte(cnx);
		assertArrayEquals(jpeg, Files.readAllBytes(new File(ms_racine, "AND-TEST/images/temp.jpg").toPath()));
		assertArrayEquals(jpeg, Files.readAllBytes(new File(ms_racine, "AND-TEST/temp.jpg").toPath()));

		cnx = connecte("YOUR_PASSWORD");
		assertTrue(WDAPIFtp.ftpRepSupprime(cnx, "AND-TEST").opEgal(true));
		WDAPIFtp.ftpDeconnecte(cnx);
		assertFalse(new File(ms_racine, "AND-TEST").exists());
	}

	/**
	 * A rejected login returns -1 and leaves an error message with the server's 530 reply. A later
	 * call with -1 returns false, and disconnecting -1 does not throw.
	 */
	@Test
	public void mauvaisMotDePasse()
	{
		assertEquals(-1, connecte("wrong"));
		assertTrue(WDAPIVM.erreurInfo().getString().contains("530"));
		assertFalse(WDAPIFtp.ftpRepCree(-1, "AND-TEST").opEgal(true));
		WDAPIFtp.ftpDeconnecte(-1);
	}
}
