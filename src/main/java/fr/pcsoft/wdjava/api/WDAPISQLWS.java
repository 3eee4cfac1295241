package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQL through the back end's web service, over HTTP(S).
 * GET on the address: the service answers 200 when it is there.
 * POST of the SQL text: the answer is "code TAB message" (code 0 when the SQL ran), then one line
 * per row, the columns separated by tabs; backslash, tab, CR and LF are escaped as \\ \t \r \n.
 */
public class WDAPISQLWS
{
	/**
	 * Set by a successful connection and cleared by sqlDeconnecte; every sqlExec posts to it.
	 */
	private static String ms_sURL;
	/**
	 * Numbers only grow; all of them share the one URL.
	 */
	private static int ms_nDerniereConnexion;
	/** Results by lower-case query name. */
	private static final Map<String, Resultat> ms_mapResultats = new HashMap<>();
	/**
	 * Starts as an empty success, so sqlInfoGene works before any call.
	 */
	private static Resultat ms_dernierResultat = new Resultat();

	private static class Resultat
	{
		List<String[]> m_tabLignes = new ArrayList<>();
		/**
		 * Index of the current row; at or past the size means outside the rows.
		 */
		int m_nLigne;
		int m_nErreur;
		String m_sMessage = "";
	}

	/** A connection number (> 0) when the service answers, else 0. */
	public static WDObjet sqlConnecteWS(String url, String source, String utilisateur, String motDePasse, String base, String options, String fournisseur)
	{
		Resultat res = new Resultat();
		try
		{
			HttpURLConnection cnx = (HttpURLConnection) new URL(url).openConnection();
			// Any answer but 200 is kept as its HTTP code; -1 marks a network failure.
			res.m_nErreur = cnx.getResponseCode() == HttpURLConnection.HTTP_OK ? 0 : cnx.getResponseCode();
			res.m_sMessage = res.m_nErreur == 0 ? "" : cnx.getResponseMessage();
			cnx.disconnect();
		}
		catch (IOException e)
		{
			res.m_nErreur = -1;
			res.m_sMessage = e.toString();
		}
		setResultat(res);
		if (res.m_nErreur != 0)
		{
			// A failure returns 0, so valid numbers start at 1, and the previous URL is kept.
			return new WDEntier(0);
		}
		ms_sURL = url;
		return new WDEntier(++ms_nDerniereConnexion);
	}

	/** Runs the SQL and keeps its rows under the name; false when it failed. */
	public static WDObjet sqlExec(String sql, String nomRequete)
	{
		Resultat res = new Resultat();
		try
		{
			HttpURLConnection cnx = (HttpURLConnection) new URL(ms_sURL).openConnection();
			cnx.setDoOutput(true);
			// The SQL is sent as UTF-8, and the answer is read as UTF-8 below.
			cnx.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			try (OutputStream os = cnx.getOutputStream())
			{
				os.write(sql.getBytes(StandardCharsets.UTF_8));
			}
			String texte;
			try (InputStream is = cnx.getInputStream())
			{
				texte = new String(is.readAllBytes(), StandardCharsets.UTF_8);
			}
			// Limit -1 keeps the empty string after the final newline, and the loop stops before
			// it. "0\tOK\na\tb\n" gives the header and one row.
			String[] tabLignes = texte.split("\n", -1);
			// Limit 2 keeps any further tab inside the message.
			String[] entete = tabLignes[0].split("\t", 2);
			res.m_nErreur = Integer.parseInt(entete[0]);
			res.m_sMessage = decode(entete[1]);
			for (int i = 1; i < tabLignes.length - 1; i++)
			{
				// Limit -1 keeps empty trailing columns, so every row keeps its column count.
				String[] tabCols = tabLignes[i].split("\t", -1);
				for (int j = 0; j < tabCols.length; j++)
				{
					// Decoded after splitting, so an escaped tab stays inside its column.
					tabCols[j] = decode(tabCols[j]);
				}
				res.m_tabLignes.add(tabCols);
			}
		}
		catch (IOException e)
		{
			res.m_nErreur = -1;
			res.m_sMessage = e.toString();
		}
		// Names are case-insensitive: stored lower-case, as every lookup does. A failed run still
		// replaces the earlier result of that name.
		ms_mapResultats.put(nomRequete.toLowerCase(), res);
		setResultat(res);
		return new WDBooleen(res.m_nErreur == 0);
	}

	public static void sqlPremier(String nomRequete)
	{
		deplacer(nomRequete, 0);
	}

	public static void sqlSuivant(String nomRequete)
	{
		Resultat res = ms_mapResultats.get(nomRequete.toLowerCase());
		// An unknown query goes to row 0, which deplacer reports as outside.
		deplacer(nomRequete, res == null ? 0 : res.m_nLigne + 1);
	}

	/** Column n (from 1) of the current row; empty outside the rows. */
	public static WDObjet sqlCol(String nomRequete, int nCol)
	{
		Resultat res = ms_mapResultats.get(nomRequete.toLowerCase());
		// Columns count from 1; a row past the end or a column out of range gives an empty string
		// rather than throwing.
		if (res == null || res.m_nLigne >= res.m_tabLignes.size() || nCol < 1 || nCol > res.m_tabLignes.get(res.m_nLigne).length)
		{
			return new WDChaineA("");
		}
		return new WDChaineA(res.m_tabLignes.get(res.m_nLigne)[nCol - 1]);
	}

	public static void sqlFerme(String nomRequete)
	{
		ms_mapResultats.remove(nomRequete.toLowerCase());
	}

	public static void sqlDeconnecte()
	{
		ms_sURL = null;
		ms_mapResultats.clear();
	}

	/** Sets Erreur and MesErreur from the last operation. */
	public static void sqlInfoGene()
	{
		setResultat(ms_dernierResultat);
	}

	public static void sqlInfoGene(String nomRequete)
	{
		Resultat res = ms_mapResultats.get(nomRequete.toLowerCase());
		setResultat(res == null ? ms_dernierResultat : res);
	}

	private static void deplacer(String nomRequete, int nLigne)
	{
		Resultat res = ms_mapResultats.get(nomRequete.toLowerCase());
		if (res != null)
		{
			res.m_nLigne = nLigne;
		}
		// True for an unknown query or past the last row: with 3 rows, moving to row 3 sets it.
		WDAPISQL.EnDehors.setValeur(new WDBooleen(res == null || nLigne >= res.m_tabLignes.size()));
	}

	private static void setResultat(Resultat res)
	{
		ms_dernierResultat = res;
		WDAPISQL.Erreur.setValeur(new WDEntier(res.m_nErreur));
		WDAPISQL.MesErreur.setValeur(res.m_sMessage);
		if (res.m_nErreur != 0)
		{
			// A failure also sets the general error.
			WDAPIVM.setErreur(res.m_sMessage);
		}
	}

	private static String decode(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// A backslash at the very end is kept as is.
			if (c == '\\' && i + 1 < s.length())
			{
				c = s.charAt(++i);
				// \t, \n and \r become their characters; any other escaped character stands for
				// itself, so \\ gives one backslash.
				c = c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c;
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
