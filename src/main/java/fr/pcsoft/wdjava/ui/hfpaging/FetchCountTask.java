package fr.pcsoft.wdjava.ui.hfpaging;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.jni.WDExceptionJNI;

class FetchCountTask extends fr.pcsoft.wdjava.core.collection.BackgroundTask
{
	// La vue propriétaire
	final PagedHFView view;

	/**
	 * Constructeur de la tâche de calcul du nombre d'éléments d'une requête.
	 * <p>
	 * @param view
	 *          La vue
	 * @param priority
	 *          La priorité de la tâche.
	 */
	public FetchCountTask(PagedHFView view, int priority)
	{
		super(priority);
		this.view = view;
	}

	@Override
	public void process()
	{
		try
		{
			long readCount = view.table.getDriver().getRecordCount(view.table.getHandle());
			// A negative driver count is kept and its absolute value is used below; otherwise the
			// exact count is taken from HF and the task is released.
			if(readCount >= 0)
			{
				// On calcule le count à partir de HF...
				readCount = view.table.countRecords(1,"",null,true);
				view.releaseTask();
			}
			// The count is narrowed to int before the absolute value is taken.
			view.count = Math.abs((int)readCount);
			view.setScrollHeight(view.getRowsHeight());
			// The page is redrawn only when rows are still missing from a page that is not full.
			if((view.count > view.list.getElementsCount()) && (view.list.getElementsCount() < view.getPageSize(false)))
			{
				view.displayFrom(view.getStartPosition());
			}
		}
		catch(fr.pcsoft.wdjava.database.hf.erreur.HFException esdb)
		{
			WDErreurManager.handleError(esdb);
		}
		catch(WDExceptionJNI e)
		{
			WDHF_Manager.handleJNIError(e,view.table.getDriver());
		}
	}
}
