/*
 * Keeps commons-net FTPClient sessions in a concurrent map under numbers handed out by
 * ftpConnecte, so later calls find their session by number until ftpDeconnecte removes it. Each
 * public operation looks up the session, runs a recursive helper and turns the outcome into a
 * WDBooleen: false with the server's last reply, or with the exception message on I/O failure. An
 * unknown number sets its own error and yields false without reaching the server.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/** FTP functions over commons-net: connections are kept by number. */
public class WDAPIFtp
{
	private static final Map<Integer, FTPClient> ms_connexions = new ConcurrentHashMap<>();
	/**
	 * Incremented before use, so the first number given is 1 and -1 never names a session.
	 */
	private static final AtomicInteger ms_nDerniereConnexion = new AtomicInteger();

	/** Connects and logs in (binary, passive); the connection number, or -1. */
	public static WDObjet ftpConnecte(String serveur, String utilisateur, String motDePasse, int port)
	{
		FTPClient ftp = new FTPClient();
		try
		{
			ftp.connect(serveur, port);
			// Both must succeed before the session is kept; otherwise it is disconnected and -1 is
			// returned without taking a number.
			if (!ftp.login(utilisateur, motDePasse) || !ftp.setFileType(FTP.BINARY_FILE_TYPE))
			{
				WDAPIVM.setErreur("Connexion FTP refusée : " + ftp.getReplyString().trim());
				ftp.disconnect();
				return new WDEntier(-1);
			}
			ftp.enterLocalPassiveMode();
		}
		catch (IOException e)
		{
			WDAPIVM.setErreur("Connexion FTP impossible : " + e.getMessage());
			return new WDEntier(-1);
		}
		int connexion = ms_nDerniereConnexion.incrementAndGet();
		ms_connexions.put(connexion, ftp);
		return new WDEntier(connexion);
	}

	/** True when the remote folder exists afterwards. */
	public static WDObjet ftpRepCree(int connexion, String rep)
	{
		FTPClient ftp = connexion(connexion);
		try
		{
			// With ftp null the && short-circuits, and resultat adds no reply text because
			// connexion already set the error.
			return resultat(ftp != null && creeRep(ftp, rep), ftp);
		}
		catch (IOException e)
		{
			return echec(e);
		}
	}

	/** Sends a file into the remote folder, or a folder with its content as a folder of the same name. */
	public static WDObjet ftpEnvoie(int connexion, String local, String repDistant, WDObjet inutilise)
	{
		FTPClient ftp = connexion(connexion);
		try
		{
			return resultat(ftp != null && envoie(ftp, new File(local), repDistant), ftp);
		}
		catch (IOException e)
		{
			return echec(e);
		}
	}

	/** Removes the remote folder with its content. */
	public static WDObjet ftpRepSupprime(int connexion, String rep)
	{
		FTPClient ftp = connexion(connexion);
		try
		{
			return resultat(ftp != null && supprime(ftp, rep), ftp);
		}
		catch (IOException e)
		{
			return echec(e);
		}
	}

	public static void ftpDeconnecte(int connexion)
	{
		// Removed first, so a second call with the same number returns quietly.
		FTPClient ftp = ms_connexions.remove(connexion);
		if (ftp == null)
		{
			return;
		}
		try
		{
			ftp.logout();
			ftp.disconnect();
		}
		catch (IOException e)
		{
			WDAPIVM.setErreur(e.getMessage());
		}
	}

	private static FTPClient connexion(int connexion)
	{
		FTPClient ftp = ms_connexions.get(connexion);
		if (ftp == null)
		{
			WDAPIVM.setErreur("Connexion FTP inconnue : " + connexion);
		}
		return ftp;
	}

	private static WDObjet resultat(boolean ok, FTPClient ftp)
	{
		if (!ok && ftp != null)
		{
			WDAPIVM.setErreur("Erreur FTP : " + ftp.getReplyString().trim());
		}
		return new WDBooleen(ok);
	}

	private static WDObjet echec(IOException e)
	{
		WDAPIVM.setErreur("Erreur FTP : " + e.getMessage());
		return new WDBooleen(false);
	}

	private static boolean creeRep(FTPClient ftp, String rep) throws IOException
	{
		if (ftp.makeDirectory(rep))
		{
			return true;
		}
		// already there?
		String courant = ftp.printWorkingDirectory();
		return ftp.changeWorkingDirectory(rep) && ftp.changeWorkingDirectory(courant);
	}

	private static boolean envoie(FTPClient ftp, File local, String rep) throws IOException
	{
		// Example: local /x/photos with rep "up" targets "up/photos", and its file a.jpg then goes
		// to "up/photos/a.jpg".
		String cible = rep + "/" + local.getName();
		if (!local.isDirectory())
		{
			try (InputStream flux = new FileInputStream(local))
			{
				return ftp.storeFile(cible, flux);
			}
		}
		if (!creeRep(ftp, cible))
		{
			return false;
		}
		// Stops at the first failing child; children already sent stay on the server.
		for (File fichier : local.listFiles())
		{
			if (!envoie(ftp, fichier, cible))
			{
				return false;
			}
		}
		return true;
	}

	private static boolean supprime(FTPClient ftp, String rep) throws IOException
	{
		// Children are removed depth-first before the folder itself, and the first failure stops
		// the walk.
		for (FTPFile fichier : ftp.listFiles(rep))
		{
			String chemin = rep + "/" + fichier.getName();
			if (!(fichier.isDirectory() ? supprime(ftp, chemin) : ftp.deleteFile(chemin)))
			{
				return false;
			}
		}
		return ftp.removeDirectory(rep);
	}
}
