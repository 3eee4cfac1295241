/*
 * Displays a read-only text. Its caption, text colour and font come from WDChamp's shared fields,
 * and preparerVue applies them to a TextView.
 */
package fr.pcsoft.wdjava.ui.champs.libelle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.WDPolice;

/** A label: a TextView showing its value. */
public class WDLibelle extends WDChamp
{
	public void setStyleLibelle(int couleur, int couleurFond, WDPolice police, int cadrage)
	{
		// The background colour and the alignment are not kept. Only the text colour and the font
		// reach the view.
		setStyle(couleur, police);
	}

	@Override
	public View creerVue(Context contexte)
	{
		// Keeping the view lets later setTexte calls update the label on the UI thread.
		return m_vue = preparerVue(new TextView(contexte));
	}

	public void setTypeSaisie(int type)
	{
	}

	public void setMasqueSaisie(WDChaineU masque)
	{
	}

	public void setCadrageHorizontal(int cadrage)
	{
	}

	public void setCadrageVertical(int cadrage)
	{
	}

	public void setEllipse(int ellipse)
	{
	}
}
