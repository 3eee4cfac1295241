package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the project class: its windows, globals and associated files by name, and the dialogs
 * it numbers. The project created last is the current one.
 */
public abstract class WDProjet
{
	/**
	 * Targets under this prefix are copied into the database folder: "##BDD##/a.db" becomes "a.db"
	 * there.
	 */
	private static final String PREFIXE_BDD = "##BDD##/";

	/**
	 * The project constructed last.
	 */
	private static WDProjet ms_instance;

	/**
	 * Names compare without case: "Main" and "MAIN" are one window, the later added replacing the
	 * earlier.
	 */
	private final Map<String, WDFenetre> m_mapFenetres = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, WDObjet> m_mapVariables = new HashMap<>();
	/**
	 * Keyed by cleImage of the path.
	 */
	private final Map<String, Integer> m_mapImages = new HashMap<>();
	/**
	 * Keeps declaration order for the copy; a target declared again takes the new resource but
	 * keeps its place.
	 */
	private final Map<String, Integer> m_mapFichiersBDD = new LinkedHashMap<>();
	private boolean m_bLance;
	private String m_sNomProjet;
	private String m_sNomAnalyse;
	private int m_nLangue;
	private boolean m_bModeGestionFichier;
	private boolean m_bCreationAutomatique;
	private String[] m_tabCollections;

	public WDProjet()
	{
		ms_instance = this;
	}

	public static WDProjet getInstance()
	{
		return ms_instance;
	}

	public void setLangueProjet(int[] tabLangues, int[] tabAlphabets, int nLangue, boolean bUnicode)
	{
		// Only the language number is kept.
		m_nLangue = nLangue;
	}

	public void setNomAnalyseProjet(String nom)
	{
		m_sNomAnalyse = nom;
	}

	public void setModeGestionFichier(boolean b)
	{
		m_bModeGestionFichier = b;
	}

	public void setCreationAutomatiqueFichierDonnees(boolean b)
	{
		m_bCreationAutomatique = b;
	}

	public void setNomCollectionProcedure(String[] tabNoms)
	{
		m_tabCollections = tabNoms;
	}

	public void ajouterFenetre(String nom, WDFenetre fenetre)
	{
		m_mapFenetres.put(nom, fenetre);
	}

	/** The window registered under that name (any case), or null. */
	public WDFenetre getFenetre(String nom)
	{
		// A null name throws, since the case-insensitive comparator can't compare null.
		return m_mapFenetres.get(nom);
	}

	/** Queries go to the local database's registry. */
	public void ajouterRequeteWDR(WDDescRequeteWDR requete)
	{
		WDDescRequeteWDR.enregistrer(requete);
	}

	public void ajouterVariableGlobale(String nom, WDObjet variable)
	{
		m_mapVariables.put(nom, variable);
	}

	/**
	 * A file shipped as a raw resource: with a "##BDD##/" target it is copied into the database
	 * folder when the project starts; any file is also an image that code may name by its path.
	 */
	public void ajouterFichierAssocie(String chemin, int idRessource, String cible)
	{
		// The target must not be null.
		if (cible.startsWith(PREFIXE_BDD))
		{
			m_mapFichiersBDD.put(cible.substring(PREFIXE_BDD.length()), idRessource);
		}
		// putIfAbsent: when two paths give one key, the first resource registered keeps it.
		m_mapImages.putIfAbsent(cleImage(chemin), idRessource);
	}

	/** The drawable registered for an image path, 0 when there is none. */
	public int getIdImage(String chemin)
	{
		// Null or empty gives 0 without a lookup.
		Integer id = chemin == null || chemin.isEmpty() ? null : m_mapImages.get(cleImage(chemin));
		return id == null ? 0 : id;
	}

	/** Paths match without case, density marks ("@dpi160") or the options after '?'. */
	private static String cleImage(String chemin)
	{
		String cle = chemin.toUpperCase(Locale.ROOT).replaceAll("@DPI\\d+", "");
		int n = cle.indexOf('?');
		// Everything from the first '?' is dropped.
		return n < 0 ? cle : cle.substring(0, n);
	}

	protected void declarerRessources()
	{
	}

	public void initProjet()
	{
	}

	public void initialiserProjet(String nomProjet, String titre, String[] tabArguments)
	{
		m_sNomProjet = nomProjet;
		// Resources are declared before the copy, which reads the files they register.
		declarerRessources();
		try
		{
			// A failed copy aborts the start: initProjet doesn't run.
			copierFichiersBDD();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		initProjet();
	}

	private void copierFichiersBDD() throws IOException
	{
		for (Map.Entry<String, Integer> e : m_mapFichiersBDD.entrySet())
		{
			File fichier = new File(WDAppManager.getRepertoireBDD(), e.getKey());
			// An existing file is never overwritten, so data written by the app survives later
			// starts; the resource only seeds it.
			if (fichier.exists())
			{
				continue;
			}
			try (InputStream in = WDAppManager.getContexte().getResources().openRawResource(e.getValue());
					OutputStream out = new FileOutputStream(fichier))
			{
				byte[] tampon = new byte[8192];
				// read gives -1 at the end of the resource, which ends the loop.
				for (int n; (n = in.read(tampon)) > 0;)
				{
					out.write(tampon, 0, n);
				}
			}
		}
	}

	/** The first window is the launcher activity's: starting only marks the project started. */
	public void lancerProjet()
	{
		// Nothing else is done here.
		m_bLance = true;
	}

	/** Dialog number n; the project class answers the numbers it knows. */
	public WDObjet afficherDialogue(int nIdQuestion, String... tabParametres)
	{
		// A number the project class doesn't take ends here with an exception.
		throw new IllegalArgumentException("Dialogue inconnu : " + nIdQuestion);
	}

	public WDObjet afficherSaisie(int nIdQuestion, WDObjet saisie, String... tabParametres)
	{
		// Same for inputs: an unknown number throws.
		throw new IllegalArgumentException("Saisie inconnue : " + nIdQuestion);
	}
}
