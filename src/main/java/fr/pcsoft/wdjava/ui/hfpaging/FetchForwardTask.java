package fr.pcsoft.wdjava.ui.hfpaging;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.jni.WDExceptionJNI;

class FetchForwardTask extends fr.pcsoft.wdjava.core.collection.BackgroundTask
{
	// La vue propriétaire
	final PagedHFView view;

	/**
	 * Constructeur de la tâche de lecture progressive des enregistrements.
	 * <p>
	 * @param view
	 *          La vue
	 * @param priority
	 *          La priorité de la tâche.
	 */
	public FetchForwardTask(PagedHFView view, int priority)
	{
		super(priority);
		this.view = view;
	}

	@Override
	public void process()
	{
		try
		{
			// The next block grows with the count already read: at least 1000, and 1.5 times the
			// larger of 1000 and count, e.g. 1500 for a count of 400 and 6000 for a count of 4000.
			final int grainSize = Math.max(1000,view.count);
			// On lit le bloc suivant...
			long readCount = view.table.getDriver().fetchRecords(view.table.getHandle(),view.keyColumn.getName(),(long)(grainSize * 1.5),0);
			// Moins d'éléments que demandé : la lecture est terminée...
			if(readCount < (long)(grainSize * 1.5)) 
			{
				view.releaseTask();
			}
			view.count += readCount;
			view.setScrollHeight(view.getRowsHeight());
			// The page is redrawn only while the list is not yet full, so rows already shown are
			// not reloaded on every block.
			if((view.count > view.list.getRowCount()) && (view.list.getElementsCount() < view.getPageSize(false)))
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
