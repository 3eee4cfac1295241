package fr.pcsoft.wdjava.ui.hfpaging;

import fr.pcsoft.wdjava.core.erreur.WDException;

class FetchPositionTask extends fr.pcsoft.wdjava.core.collection.BackgroundTask
{
	// La vue propriétaire
	final PagedHFView view;

	// La dernière position mémorisée
	int lastPosition;

	/**
	 * Constructeur de la tâche de lecture des enregistrements par blocs.
	 * <p>
	 * @param view
	 *          La vue
	 * @param priority
	 *          La priorité de la tâche.
	 */
	public FetchPositionTask(PagedHFView view, int priority)
	{
		super(priority);
		this.view = view;
		lastPosition = -1;
	}

	/**
	 * Lit le bloc suivant et met à jour le nombre d'éléments.
	 */
	@Override
	public void process()
	{
		// The caller's position is saved so that the finally block can return there after the
		// reads move the cursor.
		int savedPosition = view.savePosition();
		try
		{
			int position;
			long count;
			// On the first pass, -1 means no block position has been stored yet.
			if(lastPosition == -1)
			{
				// Lecture du premier enregistrement...
				if(!view.table.read(view.keyColumn,true,false,16384))
				{
					// On an empty source the count is zero and the scroll height is cleared, and
					// the task is released so that it stops.
					view.count = 0;

					view.releaseTask();

					view.setScrollHeight(0);
					return;
				}
				view.count = 1;
				position = view.savePosition();
				// On lit une page...
				view.table.readRecords(view.keyColumn,true,false,1000,0);
				// The first block is counted as 1000 rows without checking what was read; if the
				// end of file was reached, the rows are recounted one by one below.
				count = 1000;
			}
			else
			{
				view.goToPosition(lastPosition,true);
				position = lastPosition;
				// Later blocks grow with the count: 1.5 times the larger of 1000 and count, e.g.
				// 3000 for a count of 2000.
				count = (long)(Math.max(1000,view.count) * 1.5);
				// On lit le bloc suivant...
				view.table.readRecords(view.keyColumn,true,false,count,0);
			}
			// Once the end of file is reached, the block size is no longer a valid count, so the
			// rows after the block start are counted one by one.
			if(view.table.isEndOfFile())
			{
				// Fin de fichier atteinte : on compte les éléments restants un à un...
				view.goToPosition(position,false);
				int actualCount = 0;
				do
				{
					if(view.table.readRecords(view.keyColumn,true,false,1,0))
					{
						actualCount++;
					}
				}
				while(!view.table.isEndOfFile());
				view.releaseTask();
				view.count += actualCount;
			}
			else
			{
				view.count += count;
				// The old block position is freed before the new one is stored, so at most one
				// position is held at a time.
				view.freePosition(lastPosition);
				lastPosition = view.savePosition();
			}
			// On déclenche une mise à jour du scroll...
			view.setScrollHeight(view.getRowsHeight());
		}
		finally
		{
			// The value -1 means no position was saved, so there is nothing to restore.
			if(savedPosition != -1)
			{
				view.goToPosition(savedPosition,false);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCancel()
	{
		// On libère la position mémorisée...
		super.onCancel();
		// The position stored by the last pass is freed here; a failure to free it is ignored so
		// that the cancel still completes.
		if(lastPosition >= 0)
		{
			try
			{
				view.freePosition(lastPosition);
			}
			catch(WDException e)
			{}
		}
	}
}
