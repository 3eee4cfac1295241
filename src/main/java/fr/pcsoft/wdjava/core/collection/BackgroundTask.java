package fr.pcsoft.wdjava.core.collection;

import android.os.Handler;
import android.os.Message;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exceptions.ProgramException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.ui.progress.DialogState;
import fr.pcsoft.wdjava.ui.display.ProgressDialogManager;
import fr.pcsoft.wdjava.util.UiDispatcher;

/**
 * Tâche d'execution d'un traitement en arrière plan.
 * 
 * A ne pas confondre avec les threads qui sont des tâches dites parrallèle
 */
public abstract class BackgroundTask<T> {

	public static final int FLAG_SHOW_PROGRESS = 0b00000001;
	public static final int FLAG_REPORT_ERROR = 0b00000010;

	private static final String errorMessage = decrypt(toChars(""));

	private final boolean startedOnMainThread = UiDispatcher.isMainThread();
	private int messageId = -1;
	private boolean done = false;
	private Exception error = null;
	private T result = null;
	private Handler handler = null;
	private boolean cancelled = false;

	private static String decrypt(final char[] charArray) {
		int i = 0;
		for (int length = charArray.length; length > i; ++i) {
			final char c = charArray[i];
			int n;
			switch (i % 5) {
				case 0: {
					n = 39;
					break;
				}
				case 1: {
					n = 61;
					break;
				}
				case 2: {
					n = 59;
					break;
				}
				case 3: {
					n = 99;
					break;
				}
				default: {
					n = 25;
					break;
				}
			}
			charArray[i] = (char) (c ^ n);
		}
		return new String(charArray).intern();
	}

	private static char[] toChars(final String str) {
		final char[] charArray = str.toCharArray();
		if (charArray.length < 2) {
			charArray[0] ^= '\u0019';
		}
		return charArray;
	}

	/**
	 * Récupère le resultat que la tâche a traité
	 * 
	 * @return données traitées par la tâche
	 */
	public final T getResult() {
		return this.result;
	}

	/**
	 * Exécute la tâche puis lève l'erreur éventuelle.
	 */
	public final void execute(int flag, String message, int delay) throws Exception {
		if (delay < 0) {
			delay = 0;
		}
		onPrepare();
		try {
			// On prépare le handler de synchronisation
			if (!startedOnMainThread) {
				handler = MessageUtils.getHandler();
			}
			doInBackground();
			if (!done) {
				messageId = MessageUtils.nextId();
				boolean showProgress = false;
				if ((flag & FLAG_SHOW_PROGRESS) == FLAG_SHOW_PROGRESS) {
					// On affiche une petite fenêtre de patience si nécessaire
					showProgress = this.startedOnMainThread && !DialogState.isDialogShown() && !WDAppManager.isInBackground();
				}
				if (showProgress) {
					if (message.equals("")) {
						message = WDProjet.getInstance().getTitreSuivant();
						if (message == null) {
							message = "";
						}
					}
					ProgressDialogManager.getInstance().show(message, false);
				}
				MessageUtils.waitFor(delay, messageId, 3, null);

				if (showProgress) {
					ProgressDialogManager.getInstance().dismiss();
				}
			}
		} catch (Exception e) {
			setError(e);
		}

		final boolean completed = done;
		finish();
		if (null != error) {
			throw error;
		}
		if (!completed && (flag & FLAG_REPORT_ERROR) == FLAG_REPORT_ERROR) {
			throw new ProgramException(MessageBundle.getMessage(errorMessage));
		}
	}

	/**
	 * Cette méthode propage une exception a l'UI Thread
	 */
	public final void postError(Exception thr) {
		setError(thr);
		if (handler != null) {
			handler.post(new ErrorRunnable(this));
		} else {
			UiDispatcher.getHandler().post(new ErrorRunnable(this));
		}
	}

	/**
	 * Cette méthode publie un résultat a l'UI Thread
	 */
	public void postResult(T result) {
		setResult(result);
		if (handler != null) {
			handler.post(new ResultRunnable(this));
		} else {
			UiDispatcher.getHandler().post(new ResultRunnable(this));
		}
	}

	protected void finish() {
		done = true;
	}

	/**
	 * Cette méthode encapsule la mise en forme de la tâche.
	 * <p>
	 * Elle est automatiquement appelée en début de la méthode
	 * <code>execute()</code>.
	 */
	protected void onPrepare() {}

	protected abstract void doInBackground();

	protected void setError(Exception error) {
		this.error = error;
	}

	protected final void setResult(T result) {
		this.result = result;
	}

	public final void start() throws Exception {
		execute(0, "", 0);
	}

	/**
	 * Cette méthode annule l'exécution de la tâche de manière synchrone.
	 */
	public final void cancel() {
		// on signale que la tâche est annulée
		this.cancelled = true;
		// on déclenche la préparation des données
		onPrepare();
		// on traite les données de manière synchrone
		doInBackground();
	}

	public boolean isDone() {
		return done;
	}

	public void deliver() {
		if (!isDone()) {
			if (cancelled) {
				// Si la tâche est annulée, on ignore le résultat.
				// Seule une gestion d'erreur est faite en cas d'erreur
				if (null != error) {
					WDErreurManager.handleError(error);
				}
				finish();
			} else {
				Message.obtain((handler != null) ? handler : MessageUtils.getHandler(), messageId).sendToTarget();
			}
		}
	}
}
