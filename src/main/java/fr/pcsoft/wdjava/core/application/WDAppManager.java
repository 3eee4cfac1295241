package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * What the runtime shares with the running app: its context, the activity in front, work handed
 * to the main thread, and the result of an activity started for one.
 */
public final class WDAppManager
{
	private static Activity ms_activiteEnCours;
	/**
	 * Only one result can be awaited at a time: each request replaces the queue.
	 */
	private static ArrayBlockingQueue<Intent[]> ms_resultat;

	private WDAppManager()
	{
	}

	public static Context getContexte()
	{
		// The application object serves as context, so no activity has to be in front.
		return ActivityThread.currentApplication();
	}

	/** The folder of the local data files (##BDD##): the app's database folder. */
	public static java.io.File getRepertoireBDD()
	{
		// "bdd" only serves to reach the database folder, which is the file's parent.
		java.io.File rep = getContexte().getDatabasePath("bdd").getParentFile();
		// Made when missing; an existing folder is left as it is.
		rep.mkdirs();
		return rep;
	}

	public static Activity getActiviteEnCours()
	{
		return ms_activiteEnCours;
	}

	public static void setActiviteEnCours(Activity activite)
	{
		ms_activiteEnCours = activite;
	}

	public static boolean isThreadUI()
	{
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/** Runs the work on the main thread and waits for its result. */
	public static <T> T executerSurThreadUI(Callable<T> travail)
	{
		FutureTask<T> tache = new FutureTask<>(travail);
		// On the main thread the work runs at once: posting it and then waiting would block the
		// thread that has to run it.
		if (isThreadUI())
		{
			tache.run();
		}
		else
		{
			new Handler(Looper.getMainLooper()).post(tache);
		}
		try
		{
			return tache.get();
		}
		catch (Exception e)
		{
			// ExecutionException wraps the work's failure: an unchecked cause is rethrown as is,
			// anything else, interruption included, is wrapped.
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		}
	}

	public static void executerSurThreadUI(Runnable travail)
	{
		// The Runnable becomes a Callable that returns null.
		executerSurThreadUI(() -> {
			travail.run();
			return null;
		});
	}

	/**
	 * Starts an activity for a result from the activity in front and waits for it (off the main
	 * thread). Returns the result's data, or null when it was cancelled.
	 */
	public static Intent lancerActivitePourResultat(Intent intent)
	{
		// Capacity 1: exactly one result is offered per request.
		ArrayBlockingQueue<Intent[]> attente = new ArrayBlockingQueue<>(1);
		// Published before the start, so a result that comes back at once finds its queue.
		ms_resultat = attente;
		// The request code is always 1.
		executerSurThreadUI(() -> getActiviteEnCours().startActivityForResult(intent, 1));
		try
		{
			// On the main thread take would block the thread that delivers the result.
			return attente.take()[0];
		}
		catch (InterruptedException e)
		{
			// The interrupt flag is kept; an interrupted wait returns null, as a cancel does.
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/** Called by the activity in front when the activity it started returns. */
	public static void onResultatActivite(int resultCode, Intent data)
	{
		ArrayBlockingQueue<Intent[]> attente = ms_resultat;
		// Cleared first, so a second result is not offered to a wait that has ended.
		ms_resultat = null;
		if (attente != null)
		{
			// OK without data gives an empty Intent, so null only ever means cancelled.
			attente.offer(new Intent[] { resultCode == Activity.RESULT_OK ? (data != null ? data : new Intent()) : null });
		}
	}
}
