package fr.pcsoft.wdjava.database.hf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDReel;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A data file: a table of the local database, and the buffer of its current record (one value
 * per item). Its items come from its description "<file>.fic" in the database folder, one item a
 * line: name and type (auto, text, real or blob); "pk" is the automatic key.
 */
public class WDFichierHF extends WDObjet
{
	/**
	 * Also the table name, written into the SQL as is.
	 */
	private final String m_sNom;
	/** Item (name without case or accent) → type. */
	private final Map<String, String> m_mapTypes = new LinkedHashMap<>();
	/** Item → its value in the buffer. */
	private final Map<String, WDObjet> m_mapValeurs = new LinkedHashMap<>();
	/** The database where the table was made. */
	private SQLiteDatabase m_bdd;

	public WDFichierHF(String nom, File description) throws IOException
	{
		m_sNom = nom;
		// The description is read as UTF-8; a missing or unreadable file throws IOException.
		for (String ligne : Files.readAllLines(description.toPath()))
		{
			// "Nom   text" splits into "Nom" and "text".
			String[] tab = ligne.trim().split("\\s+");
			// Blank lines and lines of one or three words are skipped.
			if (tab.length == 2)
			{
				String rubrique = WDAPIHF.sansCasseNiAccent(tab[0]);
				m_mapTypes.put(rubrique, tab[1]);
				// The buffer's type follows the item's; any type but real, blob and auto is held
				// as text.
				m_mapValeurs.put(rubrique, tab[1].equals("real") ? new WDReel() : tab[1].equals("blob") ? new WDBuffer()
						: tab[1].equals("auto") ? new WDEntier() : new WDChaineA());
			}
		}
	}

	/** The item's value in the current record's buffer. */
	public WDObjet getRubriqueSansCasseNiAccent(String nom)
	{
		WDObjet valeur = m_mapValeurs.get(WDAPIHF.sansCasseNiAccent(nom));
		if (valeur == null)
		{
			throw new IllegalArgumentException("Rubrique " + nom + " inconnue dans le fichier " + m_sNom);
		}
		return valeur;
	}

	/** The database, with this file's table made on first use. */
	private SQLiteDatabase getBase()
	{
		SQLiteDatabase bdd = WDAPIHF.getBase();
		// The table is made once per database object: a new database object makes it again, and IF
		// NOT EXISTS makes a repeat harmless.
		if (bdd != m_bdd)
		{
			StringBuilder colonnes = new StringBuilder();
			for (Map.Entry<String, String> e : m_mapTypes.entrySet())
			{
				colonnes.append(colonnes.length() == 0 ? "" : ", ").append(e.getKey()).append(' ')
						.append(e.getValue().equals("auto") ? "INTEGER PRIMARY KEY AUTOINCREMENT" : e.getValue());
			}
			bdd.execSQL("CREATE TABLE IF NOT EXISTS " + m_sNom + " (" + colonnes + ")");
			m_bdd = bdd;
		}
		return bdd;
	}

	/** Makes the table now (for a query on it). */
	public void creerTable()
	{
		getBase();
	}

	public void raz()
	{
		for (WDObjet valeur : m_mapValeurs.values())
		{
			// Text becomes "", numbers 0, blobs empty.
			valeur.setValeur(WDObjet.NULL);
		}
	}

	private String getPk()
	{
		// The description must declare an item named pk, or this throws NullPointerException.
		return m_mapValeurs.get("pk").getString();
	}

	/** The buffer's values, without the key. */
	private ContentValues getValeurs()
	{
		ContentValues valeurs = new ContentValues();
		for (Map.Entry<String, String> e : m_mapTypes.entrySet())
		{
			WDObjet valeur = m_mapValeurs.get(e.getKey());
			switch (e.getValue())
			{
				// The key is left out: SQLite picks it on insert, and update never changes it.
				case "auto":
					break;
				case "real":
					valeurs.put(e.getKey(), valeur.getDouble());
					break;
				case "blob":
					valeurs.put(e.getKey(), valeur.getDonneesBinaires());
					break;
				default:
					valeurs.put(e.getKey(), valeur.getString());
			}
		}
		return valeurs;
	}

	/** Adds the buffer as a new record, which becomes the current one. */
	public void ajoute()
	{
		// insertOrThrow throws on failure instead of returning -1.
		long pk = getBase().insertOrThrow(m_sNom, null, getValeurs());
		m_mapValeurs.get("pk").setValeur(new WDEntier((int) pk));
	}

	/** Writes the buffer over the current record; false when there is none. */
	public boolean modifie()
	{
		// Matched by the buffer's key; no matching row gives 0 and so false.
		return getBase().update(m_sNom, getValeurs(), "pk = ?", new String[] { getPk() }) == 1;
	}

	public void supprimeTout()
	{
		getBase().delete(m_sNom, null, null);
	}

	/** The keys of all records, in key order. */
	public long[] getCles()
	{
		// Ordered by pk.
		try (Cursor curseur = getBase().query(m_sNom, new String[] { "pk" }, null, null, null, null, "pk"))
		{
			// Sized from the row count and filled in row order.
			long[] tabPk = new long[curseur.getCount()];
			for (int i = 0; curseur.moveToNext(); i++)
			{
				tabPk[i] = curseur.getLong(0);
			}
			return tabPk;
		}
	}

	/** Reads the record of that key into the buffer; false when there is none. */
	public boolean lit(long pk)
	{
		return lit("pk", Long.toString(pk));
	}

	/** Reads the first record whose item equals the value; false (buffer unchanged) when there is none. */
	public boolean lit(String rubrique, String valeur)
	{
		rubrique = WDAPIHF.sansCasseNiAccent(rubrique);
		// The item is written into the SQL as a column name, the value is bound; ordered by item
		// then pk and limited to 1, so ties go to the smallest key.
		try (Cursor curseur = getBase().query(m_sNom, null, rubrique + " = ?", new String[] { valeur }, null, null, rubrique + ", pk", "1"))
		{
			// No row: returns before the buffer is touched.
			if (!curseur.moveToFirst())
			{
				return false;
			}
			for (Map.Entry<String, WDObjet> e : m_mapValeurs.entrySet())
			{
				// Every buffer item must be a column of the row, or this throws.
				int n = curseur.getColumnIndexOrThrow(e.getKey());
				switch (m_mapTypes.get(e.getKey()))
				{
					case "auto":
						e.getValue().setValeur(new WDEntier(curseur.getInt(n)));
						break;
					case "real":
						e.getValue().setValeur(new WDReel(curseur.getDouble(n)));
						break;
					case "blob":
						byte[] donnees = curseur.getBlob(n);
						// A NULL blob becomes an empty buffer.
						e.getValue().setValeur(new WDBuffer(donnees == null ? new byte[0] : donnees));
						break;
					default:
						// A NULL text column gives null, which WDChaineA stores as "".
						e.getValue().setValeur(new WDChaineA(curseur.getString(n)));
				}
			}
			return true;
		}
	}

	public String getNom()
	{
		return m_sNom;
	}
}
