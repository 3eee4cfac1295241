package fr.pcsoft.wdjava.api;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDEntier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Dialogs. Each shows its text and buttons over the window in front and blocks the calling
 * event thread until a button is pressed; called on the main thread it fails.
 */
public class WDAPIDialogue
{
	/** The dialog on screen: its text, its buttons and, for an input, its edit field. */
	public static class Dialogue
	{
		public final String m_sTexte;
		public final List<Button> m_tabBoutons = new ArrayList<>();
		public final EditText m_edtSaisie;

		Dialogue(String texte, EditText saisie)
		{
			m_sTexte = texte;
			m_edtSaisie = saisie;
		}
	}

	/**
	 * Set on the main thread once shown and cleared by a button; volatile so getDialogue sees it
	 * from other threads.
	 */
	private static volatile Dialogue ms_dialogue;

	/** The open dialog, or null. */
	public static Dialogue getDialogue()
	{
		return ms_dialogue;
	}

	/** Dialog number n of the project. */
	public static WDObjet dialogue(int nIdQuestion)
	{
		return WDProjet.getInstance().afficherDialogue(nIdQuestion);
	}

	public static WDObjet saisie(int nIdQuestion, WDObjet saisie)
	{
		return WDProjet.getInstance().afficherSaisie(nIdQuestion, saisie);
	}

	/** Shows the text and buttons; returns the value of the pressed button. */
	public static WDObjet dialogue(String texte, String[] tabBoutons, int[] tabValeurs, int nIcone, int nDefaut, int nAnnulation, String sTitre, int nType, String... tabParametres)
	{
		return new WDEntier(afficher(texte, tabBoutons, tabValeurs, null));
	}

	/** As dialogue, with an edit field that starts with the variable's value and gives it the typed text. */
	public static WDObjet saisie(String texte, String[] tabBoutons, int[] tabValeurs, int nIcone, int nDefaut, int nAnnulation, String sTitre, int nType, WDObjet saisie, String... tabParametres)
	{
		return new WDEntier(afficher(texte, tabBoutons, tabValeurs, saisie));
	}

	public static void info(String texte)
	{
		afficher(texte, new String[] { "OK" }, new int[] { 1 }, null);
	}

	public static void erreur(String texte, String... tabDetails)
	{
		// Text and details go one per line; trim drops the trailing newline when there are no
		// details.
		afficher(String.join("\n", texte, String.join("\n", tabDetails)).trim(), new String[] { "OK" }, new int[] { 1 }, null);
	}

	private static int afficher(String texte, String[] tabBoutons, int[] tabValeurs, WDObjet saisie)
	{
		// Waiting here on the main thread would deadlock, because the dialog is built and its
		// buttons answered on that thread.
		if (WDAppManager.isThreadUI())
		{
			throw new IllegalStateException("Dialogue ouvert sur le thread principal : " + texte);
		}
		// Holds the one answer that the calling thread waits for below.
		ArrayBlockingQueue<Integer> reponse = new ArrayBlockingQueue<>(1);
		// An array so that the lambda, running on the main thread, can hand the typed text back.
		String[] tabSaisie = new String[1];
		WDAppManager.executerSurThreadUI(() -> {
			Context contexte = WDAppManager.getActiviteEnCours();
			LinearLayout vue = new LinearLayout(contexte);
			vue.setOrientation(LinearLayout.VERTICAL);
			TextView message = new TextView(contexte);
			message.setText(texte);
			vue.addView(message);
			Dialogue dialogue = new Dialogue(texte, saisie == null ? null : new EditText(contexte));
			if (saisie != null)
			{
				dialogue.m_edtSaisie.setText(saisie.getString());
				vue.addView(dialogue.m_edtSaisie);
			}
			// Not cancellable, so Back and outside touches never leave the caller waiting; only a
			// button closes it.
			AlertDialog fenetre = new AlertDialog.Builder(contexte).setView(vue).setCancelable(false).create();
			for (int i = 0; i < tabBoutons.length; i++)
			{
				// Copied into a local so that each button's listener keeps its own value.
				int valeur = tabValeurs[i];
				Button bouton = new Button(contexte);
				// '&' marks the shortcut letter.
				bouton.setText(tabBoutons[i].replace("&", ""));
				bouton.setOnClickListener(v -> {
					// Cleared before the answer is queued, so once the caller resumes no closed
					// dialog is reported.
					ms_dialogue = null;
					fenetre.dismiss();
					if (saisie != null)
					{
						// Written before the answer is added; the queue hand-off makes this write
						// visible to the waiting thread.
						tabSaisie[0] = dialogue.m_edtSaisie.getText().toString();
					}
					reponse.add(valeur);
				});
				vue.addView(bouton);
				dialogue.m_tabBoutons.add(bouton);
			}
			fenetre.show();
			// Published only after show(), so getDialogue never returns a dialog that is not yet
			// on screen.
			ms_dialogue = dialogue;
		});
		try
		{
			int valeur = reponse.take();
			if (saisie != null)
			{
				// The variable is set on the calling thread, after the dialog is gone.
				saisie.setValeur(tabSaisie[0]);
			}
			return valeur;
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag before failing, since there is no button value to
			// return.
			Thread.currentThread().interrupt();
			throw new RuntimeException(e);
		}
	}
}
