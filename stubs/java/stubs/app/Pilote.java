package stubs.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepeteeFichierEnMemoire;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Stands in for the user, and for the system's handling of activities: it plays the user under
 * Robolectric. Robolectric only records the activities the app starts and finishes; the driver
 * starts and ends them, taps controls, types, chooses menu options, answers dialogs and prints
 * the window in front. Each action waits until the app is done or waits on the user.
 */
public class Pilote
{
	private static final long ATTENTE_MAX = 20000;

	// The open windows' activities, the one in front last.
	private final List<ActivityController<? extends Activity>> m_pile = new ArrayList<>();

	/** Starts the app from its launcher window. */
	public Pilote(Class<? extends WDActivite> lanceur)
	{
		m_pile.add(Robolectric.buildActivity(lanceur).setup());
		attendre();
	}

	/**
	 * Runs the main thread until the event code is done, waits on a dialog, or waits on an
	 * activity of another app (a device's stand-in then answers it); fails after 20 s.
	 */
	public void attendre()
	{
		long fin = System.currentTimeMillis() + ATTENTE_MAX;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			boolean change = gererActivites();
			if (!change && (!WDActivite.isEvenementEnCours() || WDAPIDialogue.getDialogue() != null || activiteExterne() != null))
			{
				return;
			}
			if (System.currentTimeMillis() > fin)
			{
				throw new AssertionError("L'application ne rend pas la main :\n" + ecran());
			}
			if (!change)
			{
				try
				{
					Thread.sleep(5);
				}
				catch (InterruptedException e)
				{
					throw new AssertionError(e);
				}
			}
		}
	}

	/** Ends the finished windows' activities and starts the windows the app opened. */
	private boolean gererActivites()
	{
		boolean change = false;
		for (int i = m_pile.size() - 1; i >= 0; i--)
		{
			ActivityController<? extends Activity> activite = m_pile.get(i);
			if (activite.get().isFinishing())
			{
				boolean devant = i == m_pile.size() - 1;
				(devant ? activite.pause() : activite).stop().destroy();
				m_pile.remove(i);
				if (devant && i > 0)
				{
					m_pile.get(i - 1).resume();
				}
				change = true;
			}
		}
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent = application.peekNextStartedActivity();
		if (intent != null && activiteExterne() == null)
		{
			application.getNextStartedActivity();
			if (!m_pile.isEmpty())
			{
				// The activity behind is only paused, never stopped as on Android, which is why it
				// later needs only resume().
				m_pile.get(m_pile.size() - 1).pause();
			}
			m_pile.add(Robolectric.buildActivity(classe(intent), intent).setup());
			change = true;
		}
		return change;
	}

	/** The started activity that is no window of the app, or null. */
	public Intent activiteExterne()
	{
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		return intent == null || WDActivite.class.isAssignableFrom(classe(intent)) ? null : intent;
	}

	private static Class<? extends Activity> classe(Intent intent)
	{
		try
		{
			// The system resolves an intent without a component through its filters. Here it is
			// never resolved and counts as another app's activity.
			return intent.getComponent() == null ? Activity.class : Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		}
		catch (ClassNotFoundException e)
		{
			return Activity.class;
		}
	}

	/** The activity in front, or null when every window is closed. */
	public WDActivite activite()
	{
		return m_pile.isEmpty() ? null : (WDActivite) m_pile.get(m_pile.size() - 1).get();
	}

	/** The name of the window in front, or null. */
	public String fenetre()
	{
		return m_pile.isEmpty() ? null : activite().getWDFenetre().getNom();
	}

	/** The window in front: title, each visible control's name and text, loop rows, menu, dialog. */
	public String ecran()
	{
		if (m_pile.isEmpty())
		{
			return "== (aucune fenêtre)\n";
		}
		StringBuilder ecran = new StringBuilder();
		WDFenetre fenetre = activite().getWDFenetre();
		ecran.append("== ").append(fenetre.getNom()).append(" \"").append(activite().getTitle()).append("\"\n");
		for (Map.Entry<String, WDChamp> e : fenetre.getChamps().entrySet())
		{
			View vue = e.getValue().getVue();
			if (vue == null || vue.getVisibility() != View.VISIBLE)
			{
				continue;
			}
			ecran.append(e.getKey());
			if (vue instanceof EditText)
			{
				ecran.append(" <").append(((EditText) vue).getText()).append('>');
			}
			else if (vue instanceof Button)
			{
				ecran.append(" [").append(((Button) vue).getText()).append(']');
			}
			else if (vue instanceof TextView)
			{
				ecran.append(": ").append(((TextView) vue).getText());
			}
			ecran.append('\n');
			if (e.getValue() instanceof WDZoneRepeteeFichierEnMemoire)
			{
				ViewGroup lignes = lignes(e.getValue());
				for (int i = 0; i < lignes.getChildCount(); i++)
				{
					ViewGroup ligne = (ViewGroup) lignes.getChildAt(i);
					ecran.append("  ").append(i + 1).append(':');
					for (int j = 0; j < ligne.getChildCount(); j++)
					{
						ecran.append(j == 0 ? " " : " | ").append(((TextView) ligne.getChildAt(j)).getText());
					}
					ecran.append('\n');
				}
			}
		}
		WDMenuPrincipal menu = fenetre.getMenuPrincipal();
		for (int i = 0; menu != null && i < menu.getOptions().size(); i++)
		{
			ecran.append("menu ").append(menu.getOptions().get(i).getNom()).append(" (").append(menu.getOptions().get(i).getString()).append(")\n");
		}
		WDAPIDialogue.Dialogue dialogue = WDAPIDialogue.getDialogue();
		if (dialogue != null)
		{
			ecran.append("** ").append(dialogue.m_sTexte);
			if (dialogue.m_edtSaisie != null)
			{
				ecran.append(" <").append(dialogue.m_edtSaisie.getText()).append('>');
			}
			for (Button bouton : dialogue.m_tabBoutons)
			{
				ecran.append(" [").append(bouton.getText()).append(']');
			}
			ecran.append('\n');
		}
		return ecran.toString();
	}

	/** The text of the open dialog, or null. */
	public String dialogue()
	{
		WDAPIDialogue.Dialogue dialogue = WDAPIDialogue.getDialogue();
		return dialogue == null ? null : dialogue.m_sTexte;
	}

	private WDChamp champ(String nom)
	{
		WDChamp champ = activite().getWDFenetre().getChamps().get(nom);
		if (champ == null)
		{
			throw new AssertionError("Pas de champ " + nom + " :\n" + ecran());
		}
		return champ;
	}

	private static ViewGroup lignes(WDChamp zone)
	{
		return (ViewGroup) ((ViewGroup) zone.getVue()).getChildAt(0);
	}

	public void toucher(String nom)
	{
		champ(nom).getVue().performClick();
		attendre();
	}

	public void saisir(String nom, String texte)
	{
		((EditText) champ(nom).getVue()).setText(texte);
		attendre();
	}

	/** Chooses an option of the main menu, by its name. */
	public void menu(String nom)
	{
		WDMenuPrincipal menu = activite().getWDFenetre().getMenuPrincipal();
		for (int i = 0; menu != null && i < menu.getOptions().size(); i++)
		{
			if (menu.getOptions().get(i).getNom().equals(nom))
			{
				shadowOf(activite()).clickMenuItem(i);
				attendre();
				return;
			}
		}
		throw new AssertionError("Pas d'option " + nom + " :\n" + ecran());
	}

	/** Picks row n (from 1) of the window's loop. */
	public void ligne(int n)
	{
		for (WDChamp champ : activite().getWDFenetre().getChamps().values())
		{
			if (champ instanceof WDZoneRepeteeFichierEnMemoire)
			{
				lignes(champ).getChildAt(n - 1).performClick();
				attendre();
				return;
			}
		}
		throw new AssertionError("Pas de zone répétée :\n" + ecran());
	}

	/** Presses the dialog's button with that caption (without '&'). */
	public void repondre(String bouton)
	{
		WDAPIDialogue.Dialogue dialogue = WDAPIDialogue.getDialogue();
		for (int i = 0; dialogue != null && i < dialogue.m_tabBoutons.size(); i++)
		{
			if (dialogue.m_tabBoutons.get(i).getText().toString().equals(bouton))
			{
				dialogue.m_tabBoutons.get(i).performClick();
				attendre();
				return;
			}
		}
		throw new AssertionError("Pas de bouton " + bouton + " :\n" + ecran());
	}

	/** Types into the input dialog, then presses the button. */
	public void repondre(String texte, String bouton)
	{
		WDAPIDialogue.getDialogue().m_edtSaisie.setText(texte);
		repondre(bouton);
	}

	/** The back key. */
	public void retour()
	{
		activite().onBackPressed();
		attendre();
	}
}
