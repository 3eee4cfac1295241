/*
 * Builds an Android Button for a button control and turns taps into queued event code. Setup calls
 * record the caption style, the frame colour and the images. When the window opens, creerVue
 * applies them to the view and routes the click listener to clic. clic queues clicSurBoutonGauche
 * only once activerEcouteurClic has been called.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.WDPolice;

/** A button: a tap runs clicSurBoutonGauche on the event thread. */
public class WDBouton extends WDChamp
{
	private boolean m_bEcouteClic;
	private String m_sImage = "";

	public void activerEcouteurClic()
	{
		// Until this is called, clic does nothing, so a button with no click code queues no event.
		m_bEcouteClic = true;
	}

	public void clicSurBoutonGauche()
	{
	}

	/** A tap (or the back key for the Escape button). */
	public void clic()
	{
		if (m_bEcouteClic)
		{
			// The click code is queued rather than run here, so it never runs on the main thread
			// and keeps its order among other events.
			WDActivite.executer(this::clicSurBoutonGauche);
		}
	}

	@Override
	public View creerVue(Context contexte)
	{
		Button bouton = preparerVue(new Button(contexte));
		// The view is kept so that later setTexte calls can update the caption from any thread.
		m_vue = bouton;
		// An id of 0 means no image resource matches the name, and the button gets no icon. Any
		// other id is drawn to the left of the caption.
		int image = WDProjet.getInstance().getIdImage(m_sImage);
		if (image != 0)
		{
			bouton.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
		}
		bouton.setOnClickListener(v -> clic());
		return bouton;
	}

	public void setImage(String image, int mode, int position)
	{
		m_sImage = image;
	}

	public void setImageFond(String image, int mode, int x, int y, int etats)
	{
		m_sImageFond = image;
	}

	public void setStyleLibelleRepos(int couleur, WDPolice police)
	{
		setStyle(couleur, police);
	}

	public void setCadreRepos(int cadre)
	{
		// The frame is a background colour as WDCadreFactory returns it. preparerVue paints it
		// only when it is zero or more.
		m_nCouleurFond = cadre;
	}

	// Looks the runtime does not use.
	public void setStyleLibelleSurvol(int couleur, WDPolice police)
	{
	}

	public void setStyleLibelleEnfonce(int couleur, WDPolice police)
	{
	}

	public void setCadreSurvol(int cadre)
	{
	}

	public void setCadreEnfonce(int cadre)
	{
	}

	public void setImageFond9Images(int[] tabModes, int gauche, int haut, int droite, int bas)
	{
	}

	public void setImageEtat(int etat)
	{
	}

	public void setImageFondEtat(int etat)
	{
	}

	public void setTypeBouton(int type)
	{
	}

	/** Predefined actions run from the code (WDActionPredefinie), not from this setting. */
	public void setTypeActionPredefinie(int action)
	{
	}

	public void setBoutonOnOff(boolean onOff)
	{
	}

	public void setLibelleVAlign(int alignement)
	{
	}

	public void setLibelleHAlign(int alignement)
	{
	}
}
