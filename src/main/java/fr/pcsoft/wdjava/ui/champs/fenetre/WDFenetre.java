package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.WDPolice;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Base of a window. The constructor creates its controls (creerChamps); each time the window
 * opens, its activity has initialiserObjet set them up and builds one view per control.
 */
public abstract class WDFenetre extends WDChamp
{
	/**
	 * Insertion order is the order in which views are built and init runs, and a later control
	 * draws above earlier ones. Reusing a name replaces the control but keeps its place.
	 */
	private final Map<String, WDChamp> m_mapChamps = new LinkedHashMap<>();
	private WDActionBar m_actionBar;
	private WDMenuPrincipal m_menu;
	private String m_sTitre = "";
	private volatile WDActivite m_activite;
	private volatile WDFenetre m_fenetreMere;
	private volatile CountDownLatch m_attenteOuverture;

	public WDFenetre()
	{
		// This runs during construction, before the subclass's field initializers, so creerChamps
		// must not rely on them.
		creerChamps();
	}

	protected void creerChamps()
	{
	}

	public void declarerGlobale(WDObjet[] tabParametres)
	{
	}

	/** A window this one opened has closed. */
	public void fermetureFenetreFille()
	{
	}

	public boolean isMaximisee()
	{
		return false;
	}

	public boolean isAvecBarreDeTitre()
	{
		return true;
	}

	public boolean isAvecAscenseurAuto()
	{
		return false;
	}

	public boolean isThemeDark()
	{
		return false;
	}

	public boolean isMasquageAutomatiqueActionBar()
	{
		return false;
	}

	public boolean isUniteAffichageLogique()
	{
		return false;
	}

	public int getModeBarreSysteme()
	{
		return 0;
	}

	public int getModeActionBar()
	{
		return 0;
	}

	public String getNomGabarit()
	{
		return "";
	}

	public void setTitre(String titre)
	{
		m_sTitre = titre;
	}

	public String getTitre()
	{
		return m_sTitre;
	}

	public void setCouleurFond(int couleur)
	{
		m_nCouleurFond = couleur;
	}

	public void setCouleur(int couleur)
	{
	}

	public void setGFI(boolean gfi)
	{
	}

	public void setAnimationFenetre(int animation)
	{
	}

	public void setCouleurTexteAutomatique(int couleur)
	{
	}

	public void ajouter(String nom, WDChamp champ)
	{
		m_mapChamps.put(nom, champ);
	}

	/** The controls by name, in the order they were added. */
	public Map<String, WDChamp> getChamps()
	{
		return Collections.unmodifiableMap(m_mapChamps);
	}

	public void ajouterActionBar(WDActionBar actionBar)
	{
		m_actionBar = actionBar;
	}

	public void ajouterMenuPrincipal(WDMenuPrincipal menu)
	{
		m_menu = menu;
	}

	public WDMenuPrincipal getMenuPrincipal()
	{
		return m_menu;
	}

	public WDFenetre getWDFenetreThis()
	{
		return this;
	}

	public WDPolice creerPolice_GEN(String nom, double taille, int style)
	{
		return new WDPolice(taille, style);
	}

	public void initExecProcLocale(String nomProcedure)
	{
	}

	public void finExecProcLocale()
	{
	}

	public boolean isOuverte()
	{
		WDActivite activite = m_activite;
		// A finishing activity already counts as closed.
		return activite != null && !activite.isFinishing();
	}

	public void verifierOuverte()
	{
		if (!isOuverte())
		{
			throw new IllegalStateException("La fenêtre " + m_sNom + " n'est pas ouverte.");
		}
	}

	/** Sets the window up for its activity and builds its views (main thread). */
	public View ouvrir(WDActivite activite)
	{
		// Set first so isOuverte is true while the controls are set up.
		m_activite = activite;
		initialiserObjet();
		activite.setTitle(m_sTitre);
		FrameLayout cadre = preparerVue(new FrameLayout(activite));
		m_vue = cadre;
		// Keeps the design height even when the content is shorter, for example inside the
		// ScrollView.
		cadre.setMinimumHeight(dp(activite, m_nHauteur));
		for (WDChamp champ : m_mapChamps.values())
		{
			View vue = champ.creerVue(activite);
			if (vue != null)
			{
				cadre.addView(vue, champ.getPosition(activite));
			}
		}
		if (m_actionBar != null)
		{
			m_actionBar.appliquer(activite);
		}
		if (!isAvecAscenseurAuto())
		{
			return cadre;
		}
		ScrollView defilement = new ScrollView(activite);
		defilement.addView(cadre);
		return defilement;
	}

	/** The activity is shown: the code that opened it goes on, or the window's init runs as an event. */
	public void surAffichage()
	{
		// The latch is taken and cleared so the waiting opener is released once. Without a latch
		// the system opened the window, and init runs as an event.
		CountDownLatch attente = m_attenteOuverture;
		m_attenteOuverture = null;
		if (attente != null)
		{
			attente.countDown();
		}
		else
		{
			WDActivite.executer(this::initialiserFenetre);
		}
	}

	/** The window's declarations, then each control's init (event thread). */
	private void initialiserFenetre()
	{
		declarerGlobale(null);
		for (WDChamp champ : m_mapChamps.values())
		{
			champ.init();
		}
	}

	/** Opens the window above the one in front and returns once it is shown (event thread). */
	public void ouvreFille()
	{
		Activity mere = WDAppManager.getActiviteEnCours();
		m_fenetreMere = mere instanceof WDActivite ? ((WDActivite) mere).getWDFenetre() : null;
		// With no activity in front, the application context needs FLAG_ACTIVITY_NEW_TASK to start
		// one.
		Context contexte = mere != null ? mere : WDAppManager.getContexte();
		CountDownLatch attente = new CountDownLatch(1);
		// Set before the activity starts, so surAffichage finds it.
		m_attenteOuverture = attente;
		try
		{
			// Each window class nests its activity as WDActiviteFenetre.
			Intent intent = new Intent(contexte, Class.forName(getClass().getName() + "$WDActiviteFenetre"));
			if (mere == null)
			{
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			WDAppManager.executerSurThreadUI(() -> contexte.startActivity(intent));
			// Blocks until the new activity's first resume; called on the main thread, this would
			// never return.
			attente.await();
		}
		catch (ClassNotFoundException | InterruptedException e)
		{
			throw new RuntimeException(e);
		}
		// init runs here, within the opener's event, so the caller finds the window initialised on
		// return.
		initialiserFenetre();
	}

	public void ferme()
	{
		WDActivite activite = m_activite;
		if (activite != null)
		{
			WDAppManager.executerSurThreadUI(activite::finish);
		}
	}

	/** The activity finishes: the window that opened this one learns it (event thread). */
	public void surFermeture()
	{
		WDFenetre mere = m_fenetreMere;
		// Cleared so the opener is told only once.
		m_fenetreMere = null;
		if (mere != null)
		{
			WDActivite.executer(mere::fermetureFenetreFille);
		}
	}

	/** The back key presses the button whose shortcut is Escape (27); false when there is none. */
	public boolean toucheRetour()
	{
		for (WDChamp champ : m_mapChamps.values())
		{
			// The first Escape button in insertion order takes the key.
			if (champ instanceof WDBouton && champ.getLettreAppel() == 27)
			{
				((WDBouton) champ).clic();
				return true;
			}
		}
		return false;
	}
}
