/*
 * Builds an EditText whose typed text flows back into the shared text, so code that reads the
 * field's value on the event thread sees what the user typed.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

/** An edit field: its value is the text the user types; its caption shows as a hint. */
public class WDChampSaisieSimple extends WDChamp
{
	private String m_sLibelle = "";

	@Override
	public void setLibelle(String libelle)
	{
		// Overridden so the caption does not become the field's text. It is kept apart and shown
		// only as the hint.
		m_sLibelle = libelle;
	}

	@Override
	public View creerVue(Context contexte)
	{
		EditText saisie = preparerVue(new EditText(contexte));
		m_vue = saisie;
		saisie.setHint(m_sLibelle);
		saisie.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int debut, int nb, int apres)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int debut, int avant, int nb)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Each edit overwrites the shared text. Because m_sTexte is volatile, the event
				// thread reads the latest value.
				m_sTexte = s.toString();
			}
		});
		return saisie;
	}
}
