/*
 * Runnable that enqueueUpdate posts to apply one set of parameters to a control on the UI thread.
 * When it runs, it updates the control unless the control has been released, then always removes
 * itself from UiDispatcher.pendingTasks. After that, identical requests are queued again.
 */
package fr.pcsoft.wdjava.threads;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.ui.champs.UpdatableControl;

final class UiUpdateTask implements Runnable
{
	UpdatableControl control = null;
	WDObjet[] params = null;

	/**
	 * Parameters go through WDParametre.traiterParametreTraitementNonBloquant before being stored,
	 * and enqueueUpdate's duplicate check compares against these stored values.
	 */
	UiUpdateTask(UpdatableControl control, WDObjet... params)
	{
		super();
		this.control = control;
		WDParametre.traiterParametreTraitementNonBloquant(params);
		this.params = params;
	}

	public void release()
	{
		control = null;
		params = null;
	}

	@Override public void run()
	{

		try
		{
			if (control.isReleased() == false)
				control.updateUI_WL(params);
		}
		finally
		{
			// same lock as UiDispatcher.enqueueUpdate, which walks the list
			synchronized (UiDispatcher.class)
			{
				UiDispatcher.pendingTasks.remove(this);
			}
			// Clearing the fields after removal drops the references to the control and parameters
			// once the task is done.
			release();
		}
	}
}
