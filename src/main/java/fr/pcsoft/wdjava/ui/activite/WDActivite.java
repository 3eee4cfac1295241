package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The activity of a window. Event code (clicks, menu options, row selection, a window's init)
 * runs in order on one event thread, never on the main thread.
 */
public abstract class WDActivite extends Activity
{
	/**
	 * One thread, so event code runs in the order it was queued and two events never overlap. The
	 * thread is a daemon, so it never keeps the process alive.
	 */
	private static final ExecutorService ms_evenements = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "WDEvenements");
		thread.setDaemon(true);
		return thread;
	});
	private static final AtomicInteger ms_nbEvenements = new AtomicInteger();
	// The application the launcher ran for: it runs once per process.
	private static Object ms_applicationLancee;

	private WDFenetre m_fenetre;
	private boolean m_bAffichee;

	protected abstract WDFenetre getFenetre();

	public WDFenetre getWDFenetre()
	{
		return m_fenetre;
	}

	/** Queues event code on the event thread. */
	public static void executer(Runnable evenement)
	{
		// Counted before queueing, so isEvenementEnCours is already true when executer returns.
		ms_nbEvenements.incrementAndGet();
		ms_evenements.execute(() -> {
			try
			{
				evenement.run();
			}
			catch (Throwable e)
			{
				// A failing event is only printed, and later events still run.
				e.printStackTrace();
			}
			finally
			{
				// In finally, so a failing event still lowers the count.
				ms_nbEvenements.decrementAndGet();
			}
		});
	}

	/** True while event code is queued or running (also while it waits on a dialog). */
	public static boolean isEvenementEnCours()
	{
		return ms_nbEvenements.get() > 0;
	}

	@Override
	protected void onCreate(Bundle etat)
	{
		super.onCreate(etat);
		// Only the first activity of a process runs the launcher. The field is set first, so a
		// launcher that throws is not run again.
		if (ms_applicationLancee != getApplication())
		{
			ms_applicationLancee = getApplication();
			lancer();
		}
		m_fenetre = getFenetre();
		setContentView(m_fenetre.ouvrir(this));
	}

	/** Runs the launcher named by the manifest's "wdjava.lanceur" entry. */
	private void lancer()
	{
		try
		{
			Bundle donnees = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
			// metaData is null when the manifest declares none; then no launcher runs.
			String nom = donnees == null ? null : donnees.getString("wdjava.lanceur");
			if (nom != null)
			{
				WDAbstractLanceur lanceur = (WDAbstractLanceur) Class.forName(nom).getDeclaredConstructor().newInstance();
				lanceur.init();
				lanceur.run();
			}
		}
		catch (ReflectiveOperationException | PackageManager.NameNotFoundException e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		WDAppManager.setActiviteEnCours(this);
		// Only the first resume counts; coming back from a window opened above does not signal
		// again.
		if (!m_bAffichee)
		{
			m_bAffichee = true;
			m_fenetre.surAffichage();
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		m_fenetre.surFermeture();
	}

	@Override
	public void onBackPressed()
	{
		if (!m_fenetre.toucheRetour())
		{
			finish();
		}
	}

	/** The window's main menu is the action bar's options menu; an item's id is its option's rank. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		WDMenuPrincipal principal = m_fenetre.getMenuPrincipal();
		if (principal == null)
		{
			return false;
		}
		for (int i = 0; i < principal.getOptions().size(); i++)
		{
			menu.add(Menu.NONE, i, i, principal.getOptions().get(i).getString()).setVisible(principal.getOptions().get(i).isVisible());
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		WDMenuPrincipal principal = m_fenetre.getMenuPrincipal();
		// Ids outside 0..size-1 are not options and go to the default handling.
		if (principal == null || item.getItemId() < 0 || item.getItemId() >= principal.getOptions().size())
		{
			return super.onOptionsItemSelected(item);
		}
		principal.getOptions().get(item.getItemId()).selection();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not passed on.
		WDAppManager.onResultatActivite(resultCode, data);
	}
}
