package fr.pcsoft.wdjava.api;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.database.hf.WDFichierHF;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The local data files, over one SQLite database in the database folder (##BDD##). A failing
 * function returns false and keeps its message for hErreur/hErreurInfo.
 */
public class WDAPIHF
{
	/**
	 * Keyed by the normalized name, so "Client" and "CLIENT" share one file object.
	 */
	private static final Map<String, WDFichierHF> ms_mapFichiers = new HashMap<>();
	/**
	 * Guarded by the class lock through getBase.
	 */
	private static SQLiteDatabase ms_bdd;
	private static String ms_sErreur = "";

	/** The name without case or accent. */
	public static String sansCasseNiAccent(String nom)
	{
		// NFD splits accented letters into base letter plus combining mark, which \p{M} removes,
		// so "Élève" gives "eleve". Locale.ROOT keeps the lower-casing the same on every device.
		return Normalizer.normalize(nom, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	/** The database, opened on first use (again when the database folder changes). */
	public static synchronized SQLiteDatabase getBase()
	{
		File fichier = new File(WDAppManager.getRepertoireBDD(), "donnees.db");
		// Paths are compared, so a change of database folder closes the old database and opens the
		// new one.
		if (ms_bdd == null || !ms_bdd.getPath().equals(fichier.getPath()))
		{
			if (ms_bdd != null)
			{
				ms_bdd.close();
			}
			ms_bdd = SQLiteDatabase.openOrCreateDatabase(fichier, null);
		}
		return ms_bdd;
	}

	private static WDObjet echec(String message)
	{
		// Kept for hErreur and hErreurInfo; a null message becomes empty.
		ms_sErreur = message == null ? "" : message;
		WDAPIVM.setErreur(ms_sErreur);
		return new WDBooleen(false);
	}

	/** The data file of that name; its description is read on first use. */
	public static synchronized WDFichierHF getFichierSansCasseNiAccent(String nom)
	{
		String cle = sansCasseNiAccent(nom);
		WDFichierHF fichier = ms_mapFichiers.get(cle);
		if (fichier == null)
		{
			try
			{
				// The description file is <key>.fic in the database folder, named by the
				// normalized key.
				fichier = new WDFichierHF(cle, new File(WDAppManager.getRepertoireBDD(), cle + ".fic"));
			}
			catch (IOException e)
			{
				// This throws instead of returning false, because callers expect a file object,
				// not a status.
				throw new IllegalStateException("Description du fichier " + nom + " illisible", e);
			}
			// Stored only once read, so a failed read is tried again on the next call.
			ms_mapFichiers.put(cle, fichier);
		}
		return fichier;
	}

	/** An item named for a search or a memo. */
	public static WDObjet getRubriqueSansCasseNiAccent(String nom)
	{
		return new WDChaineA(nom);
	}

	public static WDDescRequeteWDR getRequeteSansCasseNiAccent(String nom)
	{
		return WDDescRequeteWDR.getRequete(nom);
	}

	public static WDObjet getConnexion(String nom)
	{
		return new WDChaineA(nom);
	}

	public static WDObjet hOuvreConnexion(WDObjet connexion)
	{
		try
		{
			// Opening the connection only makes sure the database is open; the connection's name
			// plays no part.
			getBase();
			return new WDBooleen(true);
		}
		catch (RuntimeException e)
		{
			return echec(e.getMessage());
		}
	}

	/** The database stays open: other threads (the UI's loops) read it too. */
	public static WDObjet hFermeConnexion(WDObjet connexion)
	{
		return new WDBooleen(true);
	}

	/** Clears the buffer. */
	public static WDObjet hRaz(WDFichierHF fichier)
	{
		fichier.raz();
		return new WDBooleen(true);
	}

	/** Adds the buffer as a new record (new automatic pk). */
	public static WDObjet hAjoute(WDFichierHF fichier)
	{
		try
		{
			fichier.ajoute();
			return new WDBooleen(true);
		}
		catch (RuntimeException e)
		{
			return echec("Ajout impossible dans " + fichier.getNom() + " : " + e.getMessage());
		}
	}

	public static WDObjet hModifie(WDFichierHF fichier, int options)
	{
		try
		{
			// modifie returns false when there is no current record.
			return fichier.modifie() ? new WDBooleen(true) : echec("Aucun enregistrement en cours dans " + fichier.getNom());
		}
		catch (RuntimeException e)
		{
			return echec("Modification impossible dans " + fichier.getNom() + " : " + e.getMessage());
		}
	}

	/** Reads the first record whose item (named, or an item reference) equals the value. */
	public static WDObjet hLitRecherchePremier(WDFichierHF fichier, WDObjet rubrique, WDObjet valeur)
	{
		try
		{
			return fichier.lit(rubrique.getString(), valeur.getString()) ? new WDBooleen(true)
					: echec("Aucun enregistrement de " + fichier.getNom() + " où " + rubrique.getString() + " = " + valeur.getString());
		}
		catch (RuntimeException e)
		{
			return echec("Recherche impossible dans " + fichier.getNom() + " : " + e.getMessage());
		}
	}

	public static WDObjet hSupprimeTout(WDFichierHF fichier)
	{
		try
		{
			fichier.supprimeTout();
			return new WDBooleen(true);
		}
		catch (RuntimeException e)
		{
			return echec("Suppression impossible dans " + fichier.getNom() + " : " + e.getMessage());
		}
	}

	/** Puts the file's content into the memo item of the buffer. */
	public static WDObjet hAttacheMemo(WDFichierHF fichier, WDObjet rubrique, String chemin, int type)
	{
		try
		{
			// The whole file is read into memory and stored as a binary buffer.
			fichier.getRubriqueSansCasseNiAccent(rubrique.getString()).setValeur(new WDBuffer(Files.readAllBytes(Paths.get(chemin))));
			return new WDBooleen(true);
		}
		catch (IOException e)
		{
			return echec("Fichier " + chemin + " illisible : " + e.getMessage());
		}
	}

	/** Writes the memo item of the buffer to the file. */
	public static WDObjet hExtraitMemo(WDFichierHF fichier, WDObjet rubrique, String chemin)
	{
		try
		{
			Files.write(Paths.get(chemin), fichier.getRubriqueSansCasseNiAccent(rubrique.getString()).getDonneesBinaires());
			return new WDBooleen(true);
		}
		catch (IOException e)
		{
			return echec("Écriture impossible de " + chemin + " : " + e.getMessage());
		}
	}

	/** Runs the query's SQL text on the local database. */
	public static WDObjet hExecuteRequete(WDDescRequeteWDR requete)
	{
		try
		{
			// The query's files are listed until getNomFichier returns null; each gets its table
			// before the SQL runs.
			for (int i = 0; requete.getNomFichier(i) != null; i++)
			{
				getFichierSansCasseNiAccent(requete.getNomFichier(i)).creerTable();
			}
			try (Cursor curseur = getBase().rawQuery(requete.getCodeSQLOriginal(), null))
			{
				// rawQuery is lazy: moving to the first row makes the statement run. The cursor is
				// then closed, so no rows are kept.
				curseur.moveToFirst();
			}
			return new WDBooleen(true);
		}
		catch (RuntimeException e)
		{
			return echec("Requête impossible : " + e.getMessage());
		}
	}

	/** The last failure's message. */
	public static WDObjet hErreur()
	{
		return new WDChaineA(ms_sErreur);
	}

	public static WDObjet hErreurInfo(int information)
	{
		// Every information number gives the same message.
		return new WDChaineA(ms_sErreur);
	}
}
