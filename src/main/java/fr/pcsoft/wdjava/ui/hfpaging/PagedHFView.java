package fr.pcsoft.wdjava.ui.hfpaging;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.collection.BackgroundTask;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.jni.WDExceptionJNI;
import fr.pcsoft.wdjava.ui.list.ListControl;
import fr.pcsoft.wdjava.ui.list.ListDataProvider;
import fr.pcsoft.wdjava.ui.list.source.DataSource;

public abstract class PagedHFView extends DataSource implements ListDataProvider
{
	// Le nombre d'éléments par défaut par page
	protected static final int DEFAULT_PAGE_SIZE = 100;

	// Le pas des mises à jour
	protected static final int STEP_SIZE = 1;

	// La liste associée à la vue
	protected ListControl list;

	// L'activité...
	protected boolean active = false;

	// La tâche de lecture...
	private BackgroundTask pendingTask = null;

	/**
	 * Constructeur de la classe.
	 * <p>
	 * @param l
	 *          La liste à visualiser.
	 */
	public PagedHFView(ListControl l)
	{
		super();
		list = l;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSelectionChanged(int n, int p, boolean bUnique)
	{
		if(list.isChangeSourcePositionOnSelection())
		{
			// A negative HF position means the element has no record, so the source is not moved.
			int position = list.getHFPositionAt(n);
			if(position >= 0)
			{
				if(table != null)
				{
					// Positionnement de la source sur l'élément sélectionné...
					table.goTo(position,2);
				}
			}
		}
		return;
	}

	/**
	 * Retourne la position sources de la première entrée de la liste.
	 * <p>
	 * @return la position sources de la première entrée de la liste.
	 */
	protected int getFirstPosition()
	{
		return list.getHFPositionAt(0);
	}

	/**
	 * Retourne la position sources de la dernière entrée de la liste.
	 * <p>
	 * @return la position sources de la dernière entrée de la liste.
	 */
	protected int getLastPosition()
	{
		return list.getHFPositionAt(list.getElementsCount() - 1);
	}

	/**
	 * Retourne le nombre d'éléments, en attendant si demandé la fin de la lecture
	 * en arrière-plan.
	 * <p>
	 * @param bWait
	 *          vrai s'il faut attendre la fin de la lecture en arrière-plan.
	 * @return le nombre d'éléments.
	 */
	@Override
	public int countPending(boolean bWait)
	{
		// Waiting runs the message loop, so the UI stays responsive while the background read
		// finishes.
		if(bWait && (pendingTask != null))
		{
			while(pendingTask != null && pendingTask.isRunning())
			{
				// Traite les messages en attente...
				fr.pcsoft.wdjava.ui.display.MessageLoop.processMessages(-1);
			}
		}
		return getLoadedCount();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setActive(boolean bActive)
	{
		active = bActive;
	}

	/**
	 * @return vrai si la vue est active...
	 */
	@Override
	public boolean isActive()
	{
		return active;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean selectRowAt(int i)
	{
		return selectRow(i,0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean selectRow(int n, int p)
	{
		boolean bSelected = true;

		int position = list.getHFPositionAt(n);
		// Only positions zero or greater are selected; negative positions return false.
		if(position >= 0)
		{
			goToPosition(position,false);
			if(p != 0)
			{
				// Déplacement relatif de p enregistrements...
				table.readRecords(keyColumn,(p > 0),true,Math.abs(p),0);
			}
			// The count is decremented only when the record needed repositioning after the
			// optional relative move of p records.
			bSelected = table.needsReposition();
			if(bSelected)
			{
				ColumnDefinition curColumn = table.getCurrentKey();
				// The current key is switched only for the reposition and then restored, so the
				// caller's key stays unchanged.
				table.setCurrentKey(keyColumn);
				table.reposition(0,0);
				table.setCurrentKey(curColumn);

				// Un élément de moins...
				count--;
			}
		}
		else
		{
			return false;
		}
		return bSelected;
	}

	/**
	 * Indique si la position passée en argument est dans la page courante.
	 * <p>
	 * @param position
	 *          la position à tester.
	 * @return vrai si la position est dans la page courante.
	 */
	@Override
	public boolean isInPage(int position)
	{
		int start = getStartPosition();
		if(position >= start)
		{
			// The page is the half-open range from start to start plus the page size.
			if(position < start + getPageSize(isReverse()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean setLabel(String sLabel)
	{
		boolean bChanged = super.setLabel(sLabel);
		refreshDisplay();
		return bChanged;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Redéfinition de cette méthode afin de mettre à jour la liste si on est en
	 * mode init dans le code...
	 */
	@Override
	public boolean applyCode(String sCode)
	{
		boolean bChanged = super.applyCode(sCode);
		if(bChanged)
		{
			if(list.isExecCodeInit())
			{
				refresh("I");
			}
		}
		return bChanged;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Redéfinition de cette méthode afin de mettre à jour la liste si on est en
	 * mode init dans le code...
	 */
	@Override
	public boolean applyFilter(String sFilter)
	{
		boolean bChanged = super.applyFilter(sFilter);
		if(bChanged)
		{
			if(list.isExecCodeInit())
			{
				refresh("I");
			}
		}
		return bChanged;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean applyKey(String sKeys)
	{
		boolean isChanged = super.applyKey(sKeys);
		if(isChanged)
		{
			// On vient de recharger la liste : on met à jour la valeur mémorisée de
			// chaque élément.
			if(list.isExecCodeInit() && (valueBinding != null))
			{
				// The stored values are reloaded after a key change by moving the source to each
				// element's record.
				for(int i = 0; i < list.getElementsCount(); i++)
				{
					final int pos = list.getHFPositionAt(i);
					if(pos != -1)
					{
						// Positionnement sur l'enregistrement de l'élément...
						table.goTo(pos,2);
						list.setElementStoredValue(i,valueBinding.getValeur());
					}
				}
			}
		}
		return isChanged;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean applyValue(String sValue) throws WDException
	{
		boolean bModified = super.applyValue(sValue);
		if(bModified)
		{
			list.initLiaisons();
			if(list.isExecCodeInit())
			{
				refresh("I");
			}
		}
		return bModified;
	}

	/**
	 * Supprime au plus iCount entrées au début ou à la fin de la liste.
	 * <p>
	 * @param iCount
	 *          le nombre d'éléments à supprimer.
	 * @param bTop
	 *          vrai s'il s'agit de supprimer des éléments en tête.
	 * @return le nombre d'éléments supprimés.
	 */
	public int removeRows(final int iCount, final boolean bTop)
	{
		boolean bMaj = list.isSelectionParProgrammation();
		// Selection is flagged as programmatic while rows are removed, and the previous flag is
		// restored in the finally block even on error.
		list.setSelectionParProgrammation(true);
		int n = 0;
		try
		{
			// The loop stops early if the list becomes empty, so the return value can be less than
			// iCount.
			while((n < iCount) && (list.getElementsCount() > 0))
			{
				final int pos = !bTop ? (list.getElementsCount() - 1) : 0;
				final Integer hfPos = new Integer(list.getHFPositionAt(pos));
				if(hfPos.intValue() >= 0)
				{
					forgetPosition(hfPos);
				}
				list.removeElementAt(pos);
				n++;
			}
		}
		finally
		{
			list.setSelectionParProgrammation(bMaj);
		}
		return n;
	}

	/**
	 * Adds a row to the list for the current record
	 * <p>
	 * @param p
	 *          The position of the record
	 * @param n
	 *          The index in the array
	 */
	protected void addRow(int p, int n)
	{
		String libelle = labelBinding.getString();
		String value = valueBinding != null ? valueBinding.getString() : null;
		if(extraBinding != null)
		{
			WDObjet mask = extraBinding.getValeur();
			list.addElement(libelle,value,mask,p,n);
		}
		else
		{
			list.addElement(libelle,value,p,n);
		}
	}

	/**
	 * Create the value of a row in order to add it in list.
	 * <p>
	 * 
	 * @param p
	 *          a position
	 * @return value of a row (label, value, etc...)
	 */
	protected Object createRowValue(int p)
	{
		String libelle = computeLabel();
		String value = valueBinding != null ? valueBinding.getString() : null;
		return extraBinding != null ? list.createElement(libelle,value,extraBinding.getValeur(),p) : list.createElement(libelle,value,p);
	}

	/**
	 * @return vrai s'il faut calculer la taille de page avec le décalage de la
	 *         ligne courante.
	 */
	protected abstract boolean isReverse();

	/**
	 * @return the start position of the page
	 */
	public abstract int getStartPosition();

	/**
	 * Retourne le nombre de page de la liste.
	 * <p>
	 * 
	 * @return le nombre de page de la liste.
	 */
	public abstract int getPageCount();

	/**
	 * Retourne la hauteur totale des lignes de la liste.
	 * <p>
	 * @return la hauteur totale des lignes.
	 */
	protected int getRowsHeight()
	{
		// The count is turned into rows by rounding up, e.g. 10 elements at 3 per row give 4 rows
		// times the element height.
		return ((int)Math.ceil(getCount() / (double)list.getMaxElementsCountPerRow())) * list.getElementHeight();
	}

	/**
	 * Met à jour l'affichage de la liste.
	 * <p>
	 */
	protected abstract void refreshDisplay();

	protected abstract void clearRows();

	protected abstract void prepareFetch();

	/**
	 * @return la position dans la dernière ligne, entre 1 et le nombre d'éléments
	 *         par ligne.
	 */
	protected int getRowOffset()
	{
		int lineCardinal = list.getMaxElementsCountPerRow();
		int offset = getCount() % lineCardinal;
		// A full last row gives the row length instead of 0, e.g. with 3 per row, 9 elements give
		// 3 and 10 give 1.
		return offset != 0 ? offset : lineCardinal;
	}

	/**
	 * Permet aux descendants de mettre à jour les valeurs...
	 * <p>
	 * @param bAll
	 *          vrai s'il faut tout mettre à jour.
	 * @param bVisible
	 *          vrai s'il faut mettre à jour que les entrées visibles
	 */
	protected abstract void refreshRange(boolean bAll, boolean bVisible);

	/**
	 * Appelé lors d'un attachement de la liste.
	 * <p>
	 */
	@Override
	public void onAttach() throws WDException
	{
		super.onAttach();
		if(table != null)
		{
			list.initLiaisons();
			reloadLiaisons();
		}
	}

	/**
	 * Recharge les liaisons de la liste.
	 */
	protected abstract void reloadLiaisons();

	/**
	 * Calcul le nombre total d'élément de la table. La lecture peut se poursuivre
	 * en arrière-plan.
	 */
	@Override
	protected long computeCount()
	{
		if(table == null)
		{
			return 0;
		}
		else if(table.isHF())
		{
			long nb = 0;

			// On arrête une éventuelle lecture en cours...
			releaseTask();

			// On initialise le compteur des lignes calculées...
			count = 0;
			try
			{
				if(table.isRequete())
				{
					if(table.getDriver().isRecordCountAvailable(table.getHandle()))
					{
						nb = table.getDriver().getRecordCount(table.getHandle());
						// A positive driver count is replaced by an exact HF count; otherwise the
						// count is computed in the background and the absolute value of the driver
						// count is returned for now.
						if(nb > 0)
						{
							// On calcule le count à partir de HF...
							nb = table.countRecords(1,"",null,true);
							count = (int)nb;
						}
						else
						{
							// On calcule le nombre d'éléments en arrière-plan...
							pendingTask = new FetchCountTask(this,300);
							pendingTask.schedule(300);
						}
						return Math.abs(nb);
					}
					// On crée la tâche de lecture par blocs de la requête...
					pendingTask = new FetchPositionTask(this,100);
					// On veut tester si le fichier contient au moins un enregistrement...
					pendingTask.start();
					// The count returned here is 0; the running task updates it as blocks are
					// read.
					return count;
				}
				// Without partial fetch, the whole source is read to count it.
				if(!table.getDriver().supportsPartialFetch(table.getHandle(),keyColumn.getName()))
				{
					// Si le driver ne supporte pas ce mode de fonctionnement, on lit tout !!!
					return table.countRecords(0,"",null,true);
				}
				nb = table.getDriver().fetchRecords(table.getHandle(),keyColumn.getName(),1000,2);
				if(nb < 1000)
				{
					if(nb == 0)
					{
						// On vérifie quand même qu'on a atteint la fin du fichier...
						// Lit une ligne dans le fichier si ce n'est pas le cas...
						table.read(keyColumn,true,true,16384);
						// With no fetched rows, one read decides between an empty source and a
						// single row.
						return table.isEndOfFile() ? 0 : 1;
					}
					// The plus 1 counts one row beyond those fetched, e.g. 999 fetched rows give
					// 1000.
					return Math.max(0,nb + 1);
				}
				// Il reste des résultats : on poursuit la lecture en arrière-plan...
				pendingTask = new FetchForwardTask(this,300);
				pendingTask.schedule(300);
				// A full block of 1000 means more rows remain, so 1001 is returned while the
				// forward task keeps reading.
				return nb + 1;
			}
			catch(fr.pcsoft.wdjava.database.hf.erreur.HFException esdb)
			{
				WDErreurManager.handleError(esdb);
			}
			catch(WDExceptionJNI e)
			{
				WDHF_Manager.handleJNIError(e,table.getDriver());
			}
			return 0;
		}
		return super.computeCount();
	}

	/**
	 * Arrête et libère la tâche de lecture en arrière-plan.
	 * <p>
	 */
	final void releaseTask()
	{
		if((pendingTask != null) && pendingTask.isRunning())
		{
			pendingTask.cancel();
		}
		// The field is cleared even when the task was not running, so no finished task stays
		// referenced.
		pendingTask = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		releaseTask();
		list = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReset()
	{
		super.onReset();
		refreshDisplay();
	}

	/**
	 * Sets the current height of the scroll bar representing the collection.
	 * <p>
	 * 
	 * @param height
	 *          the height of all rows
	 */
	public abstract void setScrollHeight(int height);

	/**
	 * Charge des valeurs dans la liste.
	 * <p>
	 * @param bFromTop
	 *          s'il faut charger à partir du début.
	 * @param bVisible
	 *          s'il s'agit des entrées visibles.
	 * @return le nombre de valeur chargé.
	 */
	public abstract int fetchRows(final boolean bFromTop, final boolean bVisible);

	/**
	 * Retourne le nombre d'éléments d'une page, limité au nombre total
	 * d'éléments.
	 * <p>
	 * 
	 * @param bScroll
	 *          vrai s'il faut tenir compte du décalage dans la dernière ligne.
	 * @return le nombre d'éléments de la page.
	 */
	public int getPageSize(final boolean bScroll)
	{
		// En nombre de cellules...
		final int lineLength = list.getMaxElementsCountPerRow();
		// With bScroll, the last row holds only the row offset, e.g. 3 per row, 4 pages and offset
		// 1 give 3 times 3 plus 1, which is 10 cells.
		int count = bScroll ? (lineLength * (getPageCount() - 1)) + getRowOffset() : (lineLength * getPageCount());
		// The result is capped at the total, so a short source gives a smaller page.
		return Math.min(count,getCount());
	}

}
