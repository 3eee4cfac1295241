package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Base of windows and controls: name, place, text and plain looks. The text is kept here, so
 * code reads and writes it from any thread; the view, once made, shows it (main thread).
 */
public abstract class WDChamp extends WDObjet
{
	protected WDFenetre m_fenetre;
	protected String m_sNom = "";
	/**
	 * Volatile because it is written from the event thread and from the main thread (typed text),
	 * and read from either.
	 */
	protected volatile String m_sTexte = "";
	protected int m_nX;
	protected int m_nY;
	protected int m_nLargeur;
	protected int m_nHauteur;
	protected boolean m_bVisible = true;
	protected int m_nLettreAppel;
	protected int m_nCouleurTexte = -1;
	/**
	 * -1, or any negative value, means no colour, so the view keeps its default.
	 */
	protected int m_nCouleurFond = -1;
	protected WDPolice m_police;
	protected String m_sImageFond = "";
	protected String m_sRubrique;
	protected volatile View m_vue;

	public void initialiserObjet()
	{
	}

	public void activerEcoute()
	{
	}

	public void terminerInitialisation()
	{
	}

	/** Run when the window opens, after its declarations. */
	public void init()
	{
	}

	public void setFenetre(WDFenetre fenetre)
	{
		m_fenetre = fenetre;
	}

	public void setNom(String nom)
	{
		m_sNom = nom;
	}

	public String getNom()
	{
		return m_sNom;
	}

	/**
	 * For most controls the caption is the text; edit fields keep the two apart.
	 */
	public void setLibelle(String libelle)
	{
		setTexte(libelle);
	}

	public void setPositionInitiale(int x, int y)
	{
		m_nX = x;
		m_nY = y;
	}

	public void setTailleInitiale(int largeur, int hauteur)
	{
		m_nLargeur = largeur;
		m_nHauteur = hauteur;
	}

	public void setVisibleInitial(boolean visible)
	{
		m_bVisible = visible;
	}

	public void setLettreAppel(int touche)
	{
		m_nLettreAppel = touche;
	}

	public int getLettreAppel()
	{
		return m_nLettreAppel;
	}

	/** A frame, as WDCadreFactory gives it: its background colour. */
	public void setCadreExterieur(int cadre)
	{
		m_nCouleurFond = cadre;
	}

	public void setLiaisonFichier(String fichier, String rubrique)
	{
		m_sRubrique = rubrique;
	}

	/** The item of the data file the control is bound to, or null. */
	public String getRubrique()
	{
		return m_sRubrique;
	}

	public void setImageFond(String image, int mode, int x, int y)
	{
		m_sImageFond = image;
	}

	// Looks and behaviour the runtime does not use.
	public void setQuid(long quid)
	{
	}

	public void setChecksum(String checksum)
	{
	}

	public void setType(int type)
	{
	}

	public void setNote(String note)
	{
	}

	public void setEtatInitial(int etat)
	{
	}

	public void setPlan(int plan)
	{
	}

	public void setTailleMin(int largeur, int hauteur)
	{
	}

	public void setTailleMax(int largeur, int hauteur)
	{
	}

	public void setAltitude(int altitude)
	{
	}

	public void setAncrageInitial(int ancrage, int x, int y, int largeur, int hauteur)
	{
	}

	public void setTauxParallaxe(int x, int y)
	{
	}

	public void setPresenceLibelle(boolean presence)
	{
	}

	public void setMenuContextuelSysteme()
	{
	}

	public void setNavigable(boolean navigable)
	{
	}

	public void setNumTab(int numero)
	{
	}

	public void setRectCompPrincipal(int x, int y, int largeur, int hauteur)
	{
	}

	public void setPersistant(boolean persistant)
	{
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// valeur must not be null.
		setTexte(valeur.getString());
	}

	@Override
	public String getString()
	{
		return m_sTexte;
	}

	/** Keeps the text and shows it in the view if there is one. */
	protected void setTexte(String texte)
	{
		m_sTexte = texte;
		// Read once, so the check and the posted update use the same view.
		View vue = m_vue;
		if (vue instanceof TextView)
		{
			// The field already holds the new text, so getString returns it before the view
			// updates on the main thread.
			WDAppManager.executerSurThreadUI(() -> ((TextView) vue).setText(texte));
		}
	}

	protected void setStyle(int couleur, WDPolice police)
	{
		m_nCouleurTexte = couleur;
		m_police = police;
	}

	/** Makes the control's view (kept in m_vue) when its window opens (main thread); null for none. */
	public View creerVue(Context contexte)
	{
		return null;
	}

	public View getVue()
	{
		return m_vue;
	}

	/** Gives the view the control's text, colours, font, background image and visibility. */
	public <T extends View> T preparerVue(T vue)
	{
		// A background image that is found (id not 0) wins over the colour.
		int image = WDProjet.getInstance().getIdImage(m_sImageFond);
		if (image != 0)
		{
			vue.setBackgroundResource(image);
		}
		else if (m_nCouleurFond >= 0)
		{
			vue.setBackgroundColor(couleur(m_nCouleurFond));
		}
		if (vue instanceof TextView)
		{
			TextView texte = (TextView) vue;
			texte.setText(m_sTexte);
			if (m_nCouleurTexte >= 0)
			{
				texte.setTextColor(couleur(m_nCouleurTexte));
			}
			if (m_police != null)
			{
				m_police.appliquer(texte);
			}
		}
		// GONE, so a hidden control takes no room.
		vue.setVisibility(m_bVisible ? View.VISIBLE : View.GONE);
		return vue;
	}

	/** The control's place in its parent, in dp. */
	public FrameLayout.LayoutParams getPosition(Context contexte)
	{
		// Sizes and places are in dp: 100 at density 2.0 gives 200 px.
		FrameLayout.LayoutParams position = new FrameLayout.LayoutParams(dp(contexte, m_nLargeur), dp(contexte, m_nHauteur));
		position.leftMargin = dp(contexte, m_nX);
		position.topMargin = dp(contexte, m_nY);
		return position;
	}

	public static int dp(Context contexte, int valeur)
	{
		// Rounded to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5 px.
		return Math.round(valeur * contexte.getResources().getDisplayMetrics().density);
	}

	/** An Android colour from the code's colour, whose low byte is red. */
	public static int couleur(int couleur)
	{
		// Swaps the low and high bytes and forces full opacity: 0x0000FF, red in the code, gives
		// 0xFFFF0000.
		return 0xFF000000 | (couleur & 0xFF) << 16 | couleur & 0xFF00 | couleur >> 16 & 0xFF;
	}
}
