package fr.pcsoft.wdjava.database.hf.requete.parsing;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A query of the project: its logical name, its SQL text, its files and the tree of its clauses.
 * The registered queries are found by name without case.
 */
public abstract class WDDescRequeteWDR
{
	/**
	 * Keyed by the lowercased name: one query per name, a later registration replacing the
	 * earlier.
	 */
	private static final Map<String, WDDescRequeteWDR> ms_mapRequetes = new HashMap<>();

	/**
	 * Both accessors hold the class lock, so the map is used by one thread at a time.
	 */
	public static synchronized void enregistrer(WDDescRequeteWDR requete)
	{
		// Locale.ROOT keeps the key independent of the device language.
		ms_mapRequetes.put(requete.getNomLogique().toLowerCase(Locale.ROOT), requete);
	}

	/** The registered query of that name (any case), or null. */
	public static synchronized WDDescRequeteWDR getRequete(String nom)
	{
		// A null name throws.
		return ms_mapRequetes.get(nom.toLowerCase(Locale.ROOT));
	}

	public abstract String getNomLogique();

	public abstract String getCodeSQLOriginal();

	/**
	 * Builds a new tree from the query's description; fails with WDInvalidSQLException.
	 */
	public abstract Requete initArbre() throws WDInvalidSQLException;

	/** The name of the query's file n (from 0), null past the last one. */
	public abstract String getNomFichier(int nIndex);

	public abstract String getAliasFichier(int nIndex);

	/** A node of the tree: a name, an alias and the nodes under it. */
	public static class Element
	{
		protected String m_sNom;
		protected String m_sAlias;
		/**
		 * Children stay in the order they were added.
		 */
		protected final List<Element> m_tabElements = new ArrayList<>();

		public void setNom(String nom)
		{
			m_sNom = nom;
		}

		public void setAlias(String alias)
		{
			m_sAlias = alias;
		}

		public void ajouterElement(Element element)
		{
			m_tabElements.add(element);
		}
	}

	/** The root: the kind of query (1 select, 4 insert) and its clauses. */
	public static class Requete extends Element
	{
		private final int m_nType;

		public Requete(int type)
		{
			m_nType = type;
		}

		/**
		 * A clause is a child of the root, in the order added.
		 */
		public void ajouterClause(Element clause)
		{
			ajouterElement(clause);
		}
	}

	public static class Select extends Element
	{
		private int m_nType;

		public void setType(int type)
		{
			m_nType = type;
		}
	}

	public static class From extends Element
	{
	}

	public static class Where extends Element
	{
	}

	public static class Set extends Element
	{
	}

	public static class Limit extends Element
	{
		private int m_nType;
		private int m_nNbEnregs;
		private int m_nOffset;

		public void setType(int type)
		{
			m_nType = type;
		}

		public void setNbEnregs(int nbEnregs)
		{
			m_nNbEnregs = nbEnregs;
		}

		public void setOffset(int offset)
		{
			m_nOffset = offset;
		}
	}

	/** An item, and the file it belongs to. */
	public static class Rubrique extends Element
	{
		/**
		 * The file the item belongs to, by name and by alias.
		 */
		private String m_sNomFichier;
		private String m_sAliasFichier;

		public void setNomFichier(String nomFichier)
		{
			m_sNomFichier = nomFichier;
		}

		public void setAliasFichier(String aliasFichier)
		{
			m_sAliasFichier = aliasFichier;
		}
	}

	public static class Fichier extends Element
	{
	}

	/** An operator (its code, name and text) on the elements under it. */
	public static class Expression extends Element
	{
		private final int m_nOperateur;
		private final String m_sTexte;
		private final Map<EWDOptionRequete, String> m_mapOptions = new EnumMap<>(EWDOptionRequete.class);

		/**
		 * The name goes into the element's m_sNom.
		 */
		public Expression(int operateur, String nom, String texte)
		{
			m_nOperateur = operateur;
			m_sNom = nom;
			m_sTexte = texte;
		}

		public void ajouterOption(EWDOptionRequete option, String valeur)
		{
			// One value per option: setting it again replaces the value.
			m_mapOptions.put(option, valeur);
		}
	}

	public static class Parametre extends Element
	{
	}

	public static class Literal extends Element
	{
		private String m_sValeur;
		private int m_nTypeWL;

		public void setValeur(String valeur)
		{
			m_sValeur = valeur;
		}

		public void setTypeWL(int typeWL)
		{
			m_nTypeWL = typeWL;
		}
	}
}
