package fr.pcsoft.wdjava.ui.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

/** The window's action bar: the activity's own, given the window's background colour. */
public class WDActionBar extends WDChamp
{
	/**
	 * Only the background colour is kept; text colour and shadow are dropped.
	 */
	public void setStyleActionBar(int couleurTexte, int couleurFond, boolean ombre)
	{
		m_nCouleurFond = couleurFond;
	}

	public void appliquer(Activity activite)
	{
		ActionBar barre = activite.getActionBar();
		// When the activity's theme has no action bar, or the colour is negative, the theme's own
		// look stays.
		if (barre != null && m_nCouleurFond >= 0)
		{
			barre.setBackgroundDrawable(new ColorDrawable(couleur(m_nCouleurFond)));
		}
	}

	// Looks the runtime does not use.
	public void setParamBoutonGauche(boolean visible, int type, String image, String action)
	{
	}

	public void setParamBoutonDroit(boolean visible, int type, String image, String action)
	{
	}

	public void setImageFond(String image)
	{
	}
}
