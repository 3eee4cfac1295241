/*
 * Moves work from background threads onto the UI thread through one lazily created UiHandler.
 * invokeFunction and runAndWait block the caller until the UI thread has run a CallableTask.
 * enqueueUpdate queues UiUpdateTask objects without blocking and drops a request that duplicates
 * one still pending. The pending list is shared with UiUpdateTask, and both sides guard it with
 * the UiDispatcher.class lock. The post methods differ only in timing and queue position, and
 * updateControl refreshes a control directly on the UI thread.
 */
package fr.pcsoft.wdjava.threads;

import android.os.Looper;
import android.os.Message;

import fr.pcsoft.wdjava.core.EventHandler;
import fr.pcsoft.wdjava.core.ThreadOwner;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.tasks.CallableTask;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.UiComponent;
import fr.pcsoft.wdjava.ui.champs.UpdatableControl;

import java.util.LinkedList;

public class UiDispatcher
{
	/**
	 * Message keys passed to MessageBundle: index 0 is used when no event handler matches in
	 * invokeFunction, and index 1 when updateControl is called off the UI thread.
	 */
	private static final String[]	messageKeys					= { decodeChars(toKeyChars("")),
			decodeChars(toKeyChars("")) };

	private static UiHandler							handler							= null;

	/**
	 * Tasks posted by enqueueUpdate that have not finished running. UiUpdateTask.run removes each
	 * one under the same class lock.
	 */
	static LinkedList<UiUpdateTask>	pendingTasks				= null;

	/**
	 * On the UI thread the function is invoked directly; otherwise the handler is resolved by name
	 * and argument count, run on the UI thread through runAndWait, and a null result is turned
	 * into a WDVoid named after the function.
	 */
	public static WDObjet invokeFunction(String pFunctionName, final WDObjet... pParams)
	{
		WDObjet ret;
		if (isMainThread())
			ret = EventHandler.invoke(pFunctionName, pParams);
		else
		{
			final EventHandler xEvent = EventHandler.find(pFunctionName, pParams.length);
			if (xEvent == null)
				WDErreurManager.raiseError(MessageBundle.formatMessage(messageKeys[0], pFunctionName));

			ret = UiDispatcher.runAndWait(new FunctionCallTask(xEvent, pParams));
			if (ret == null)
				ret = new WDVoid(pFunctionName);
		}
		return ret;
	}

	/**
	 * Resolves the control to update when the caller passes null. This only happens when the
	 * context has no current process. A ManagedThread yields its registry if that registry is an
	 * UpdatableControl; any other thread yields the ThreadOwner found from the context's origin
	 * component if it is one. In every other case it returns null.
	 */
	private final static UpdatableControl findCurrentControl()
	{
		UpdatableControl control = null;
		WDContexte oContexte = WDAppelContexte.getContexte();
		if (oContexte.getCurrentProcess() == null)
		{
			Thread thread = Thread.currentThread();
			if (thread instanceof ManagedThread)
			{
				ThreadRegistry threadRegistry = ((ManagedThread) thread).getThreadRegistry();
				if (threadRegistry instanceof UpdatableControl)
					control = (UpdatableControl) threadRegistry;
			}
			else
			{
				UiComponent xOrigine = oContexte.getOriginComponent();
				if (xOrigine != null)
				{
					ThreadOwner threadOwner = xOrigine.getObjOrParentOfType(ThreadOwner.class);
					if (threadOwner != null && threadOwner instanceof UpdatableControl)
						control = (UpdatableControl) threadOwner;
				}
			}
		}
		return control;
	}

	/**
	 * On the UI thread the task runs inline. Elsewhere the caller holds the task's monitor while
	 * posting it 50 ms later, so a notify issued under that monitor cannot be lost before wait
	 * releases it. An interrupt returns null without reading the result.
	 */
	public static <T> T runAndWait(final CallableTask<T> pCallable)
	{
		T retour = null;
		if (isMainThread())
			pCallable.run();
		else
		{
			try
			{
				synchronized (pCallable)
				{
					getHandler().postDelayed(pCallable, 50);
					pCallable.wait();
				}
			}
			catch (InterruptedException erreur)
			{
				return retour;
			}
		}
		try
		{
			// Exceptions from getResult are passed to WDErreurManager rather than thrown to the
			// caller.
			retour = pCallable.getResult();
		}
		catch (Exception e)
		{
			WDErreurManager.raiseException(e);
		}
		return retour;
	}

	/**
	 * The static synchronized modifier takes the UiDispatcher.class lock, which excludes
	 * UiUpdateTask removing entries during the scan.
	 */
	public final static synchronized void enqueueUpdate(UpdatableControl pUiContainer, WDObjet... pParams)
	{
		if (pUiContainer == null)
			pUiContainer = findCurrentControl();

		if (pUiContainer != null && pUiContainer.isReleased() == false)
		{
			boolean xEnqueue = true;
			if (pendingTasks == null)
				pendingTasks = new LinkedList<UiUpdateTask>();
			else if (pendingTasks.isEmpty() == false)
			{
				// A request is a duplicate when a pending task has the same control and the same
				// number of parameters, and every pair is non-null, evaluable and opEgal. For
				// example, two calls with (A, 5) before the first runs post only one task. With
				// zero parameters the inner loop never runs, so i is 0, which equals iSize, and
				// any pending zero-parameter task for the same control suppresses the new one.
				for (UiUpdateTask action : pendingTasks)
				{
					if (action.control == pUiContainer && action.params.length == pParams.length)
					{
						int i = 0;
						int iSize = pParams.length;
						for (; i < iSize; i++)
						{
							WDObjet param = pParams[i];
							WDObjet queuedParam = action.params[i];
							if (param == null || queuedParam == null || param.isEvaluable() == false || queuedParam.isEvaluable() == false || param.opEgal(queuedParam) == false)
								break;
						}
						if (i >= iSize)
						{
							xEnqueue = false;
							break;
						}
					}
				}
			}
			if (xEnqueue == true)
			{
				UiUpdateTask action = new UiUpdateTask(pUiContainer, pParams);
				pendingTasks.add(action);
				getHandler().post(action);
			}
		}
	}

	public static void post(Runnable pRunnable)
	{
		postAtFront(pRunnable, false);
	}

	/**
	 * A delay of zero or less goes through runOrPost, so on the UI thread the runnable runs
	 * synchronously before this returns.
	 */
	public static void postDelayed(Runnable pRunnable, long pDelay)
	{
		if (pDelay <= 0)
			runOrPost(pRunnable);
		else
			getHandler().postDelayed(pRunnable, pDelay);
	}

	/**
	 * Message.obtain stores the runnable as the message callback. A false flag appends it with
	 * zero delay, like a plain post, and a true flag puts it ahead of everything already queued.
	 */
	public static void postAtFront(Runnable pRunnable, boolean pAtFrontOfQueue)
	{
		UiHandler handler = getHandler();
		Message xMsg = Message.obtain(handler, pRunnable);
		xMsg.what = 1108;
		if (pAtFrontOfQueue == true)
			handler.sendMessageAtFrontOfQueue(xMsg);
		else
			handler.sendMessageDelayed(xMsg, 0);
	}

	/**
	 * Created on first use and then reused by every post method.
	 */
	public final static UiHandler getHandler()
	{
		if (handler == null)
			handler = new UiHandler();
		return handler;
	}

	/**
	 * Unlike enqueueUpdate, this updates immediately and expects the UI thread; a null container
	 * is resolved the same way, and released controls are skipped.
	 */
	public final static void updateControl(UpdatableControl pUiContainer, WDObjet... pParams)
	{
		if (isMainThread() == false)
			WDErreurManager.raiseErrors(new String[] { MessageBundle.getMessage(messageKeys[1]) });

		if (pUiContainer == null)
			pUiContainer = findCurrentControl();

		if (pUiContainer != null && pUiContainer.isReleased() == false)
			pUiContainer.updateUI_WL(pParams);
	}

	/**
	 * Runs inline on the UI thread, so its effects are visible when this returns; from any other
	 * thread it only posts.
	 */
	public static void runOrPost(Runnable pRunnable)
	{
		if (isMainThread())
			pRunnable.run();
		else
			getHandler().post(pRunnable);
	}

	/**
	 * The UI thread is taken to be the thread of the main Looper.
	 */
	public final static boolean isMainThread()
	{
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	/**
	 * Rewrites the array in place: each char is XORed with one of five constants chosen by its
	 * index modulo 5. The result is interned.
	 */
	private static String decodeChars(final char[] values)
	{
		for (int i = 0, len = values.length; i < len; i++)
		{
			final char c = values[i];
			int nPart = i % 5;
			final char cc;
			switch (nPart)
			{
				case 0:
					cc = (char) (c ^ '_');
					break;
				case 1:
					cc = (char) (c ^ 'Q');
					break;
				case 2:
					cc = (char) (c ^ '\u0010');
					break;
				case 3:
					cc = (char) (c ^ '%');
					break;
				default:
					cc = (char) (c ^ 'J');
					break;
			}
			values[i] = cc;
		}
		return new String(values).intern();
	}

	private static char[] toKeyChars(final String value)
	{
		char[] cc = value.toCharArray();
		if (cc.length < 2)
			cc[0] ^= 'J';
		return cc;
	}
}
