/*
 * Shows a progress bar whose range and value are set by setParamJauge and copied into a horizontal
 * ProgressBar when the window opens.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.WDPolice;

/** A progress bar. */
public class WDJauge extends WDChamp
{
	private int m_nMax = 100;
	private int m_nValeur;

	public void setParamJauge(int min, int max, int valeur, boolean vertical, boolean inverse)
	{
		// The minimum, orientation and inversion are dropped. The bar counts from 0 to m_nMax, so
		// a value of 50 with a max of 100 shows half full.
		m_nMax = max;
		m_nValeur = valeur;
	}

	@Override
	public View creerVue(Context contexte)
	{
		ProgressBar barre = preparerVue(new ProgressBar(contexte, null, android.R.attr.progressBarStyleHorizontal));
		m_vue = barre;
		// The fields are read only here, so later calls to setParamJauge do not reach a bar
		// already built.
		barre.setMax(m_nMax);
		barre.setProgress(m_nValeur);
		return barre;
	}

	// Looks the runtime does not use.
	public void setStyleLibelle(int couleur, WDPolice police, int cadrage)
	{
	}

	public void setImage(String image, int mode, int x, int y)
	{
	}

	public void setStyleJauge(int couleur, int couleurDebut, int couleurFin, int couleurFond, boolean degrade)
	{
	}

	public void setCadreInterne(int cadre)
	{
	}

	public void setParamAnimationChamp(int type, int effet, int duree)
	{
	}
}
