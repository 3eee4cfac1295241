/*
 * Adapts the paged data-binding view to a list control that scrolls on its own: the start
 * position, page count and first visible row are read from or written to the control, and several
 * paging hooks do nothing. Navigation commands reload rows from the bound source, execute a
 * filtered query before loading, reload from the current scroll position, or reset and fetch
 * again. Unknown commands are reported as errors. After a full reload that yields rows, the first
 * row is selected. Reset keeps the selection within the rows that remain, and repeated-zone
 * controls build and add their own rows.
 */
package fr.pcsoft.wdjava.ui.hfpaging;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.ui.champs.ChampListe;
import fr.pcsoft.wdjava.ui.champs.SelectionModel;
import fr.pcsoft.wdjava.ui.liaison.Liaison;

public abstract class ScrollNavigator
	extends PagedHFView
{
	/**
	 * Built once at class load by toCharArray then decode; by their use, index 2 also runs the
	 * control's init code, index 0 executes the query, and index 1 is the message key for unknown
	 * commands.
	 */
	private static final String[] commandKeys = { decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")) };
	
	public ScrollNavigator(Liaison liaison)
	{
		super(liaison);
	}

	@Override
	public int getStartPosition()
	{
		return champ.getFirstVisibleElement();
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.hfpaging.PagedHFView#refreshDisplay()
	 */
	@Override
	protected void refreshDisplay()
	{
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.hfpaging.PagedHFView#prepareFetch()
	 */
	@Override
	protected void prepareFetch()
	{
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.hfpaging.PagedHFView#isReverse()
	 */
	@Override
	protected boolean isReverse()
	{
		// True when the page's last row (start + page size - 1) reaches the row count; e.g. start
		// 95, page 10, 100 rows gives 104 >= 100, so true.
		return getStartPosition() + getPageSize(false) - 1 >= getRowCount();
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.hfpaging.PagedHFView#clearRows()
	 */
	@Override
	protected void clearRows()
	{
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.hfpaging.PagedHFView#reloadLiaisons()
	 */
	@Override
	protected void reloadLiaisons()
	{
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.hfpaging.PagedHFView#getPageCount()
	 */
	@Override
	public int getPageCount()
	{
		// One more than the control's maximum visible row count.
		return champ.getMaxVisibleRowCount() + 1;
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.hfpaging.PagedHFView#navigate(java.lang.String)
	 */
	@Override
	public void navigate(String _command)
	{
		// Set only by full reloads; it gates the first-row selection at the end.
		boolean bInitHF = false;
		if (_command.equalsIgnoreCase(commandKeys[2]) || _command.equalsIgnoreCase(""))
		{
			if (_command.equalsIgnoreCase(commandKeys[2]))
			{
				champ.execCodeInit();
			}
			// liaison sur une requête : traitement préalable par la commande dédiée
			if (source != null && source.isRequete() && ((fr.pcsoft.wdjava.database.hf.requete.RequeteHF) source).hasFilter()){
				navigate(commandKeys[0]);
				return;
			}
			loadFrom(0);
			bInitHF = true;
		}
		else if (_command.equalsIgnoreCase(commandKeys[0]))
		{
			// A source that is not a query falls back by calling navigate again with the empty
			// command.
			if (!source.isRequete())
			{
				navigate("");
				return;
			}
			prepareQuery();
			fr.pcsoft.wdjava.database.hf.requete.RequeteHF requete = (fr.pcsoft.wdjava.database.hf.requete.RequeteHF) source;
			// On failure, the info for errors 1070 and 1089 is reported, nothing is loaded and
			// bInitHF stays false.
			if (!requete.execute("", 0, null, true))
			{
				WDErreurManager.signaler(WDAPIHF.hErreurInfo(1070).getString(), WDAPIHF.hErreurInfo(1089).getString());
			}
			else
			{
				if (this.parameters[0].equals(""))
				{
					recordCount = source.countRecords();
				}
				bInitHF = true;
				loadFrom(0);
			}
		}
		else if (_command.equalsIgnoreCase(""))
		{
			loadFrom(getStartPosition());
		}
		else if (_command.equalsIgnoreCase(""))
		{
			onReset();
			fetchRows(true, true);
		}
		else
		{
			// The message is looked up with the offending command as its argument, and the
			// selection step is skipped.
			WDErreurManager.signaler(MessageBundle.getMessage(commandKeys[1], _command));
			return;
		}

		// Only after a full reload with at least one row.
		if (bInitHF && getRowCount() > 0)
		{
			// Positionnement sur le premier élément de la liaison
			SelectionModel selection = champ.getSelectionModel();
			selection.select(0, 0);
			// The call is made only if row 0 ended up selected and the selection mode is not 99.
			if (selection.getMode() != 99 && selection.isSelected(0))
			{
				((ChampListe) champ).appelPCode(33);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.hfpaging.PagedHFView#setFirstVisibleIndex(int, boolean)
	 */
	@Override
	public void setFirstVisibleIndex(int _visibleRowIndex, boolean _bInvoker)
	{
		champ.setFirstVisibleElement(_visibleRowIndex);
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.hfpaging.PagedHFView#countPending(boolean)
	 */
	@Override
	public int countPending(boolean _bFetch)
	{
		return getPendingCount();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * fr.pcsoft.wdjava.ui.hfpaging.PagedHFView#addRow(int, int)
	 */
	@Override
	protected void addRow(int _index, int _nombreVisible)
	{
		// A repeated zone builds the row from its file-bound cell values plus the join key's
		// value, which is null when there is no join key.
		if (((ChampListe) champ).isZoneRepetee())
		{
			WDObjet[] _valeurPrecedente = ((fr.pcsoft.wdjava.ui.champs.zr.ChampZR) champ).getValeurCelluleLiaisonFichier();
			WDObjet _wdObjClefJointure = clefJointure != null ? clefJointure.getValeur() : null;
			champ.addElement(_valeurPrecedente, _wdObjClefJointure, _index, _nombreVisible);
		}
		else
		{
			super.addRow(_index, _nombreVisible);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.hfpaging.PagedHFView#createRowValue(int)
	 */
	@Override
	protected Object createRowValue(int _numRow)
	{
		// ChampZR controls create their own element; other controls use the inherited value.
		return champ instanceof fr.pcsoft.wdjava.ui.champs.zr.ChampZR ? champ.createElement(_numRow) : super.createRowValue(_numRow);
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.hfpaging.PagedHFView#setScrollHeight(int)
	 */
	@Override
	public void setScrollHeight(int _scrollHeight)
	{
	}
	
	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.hfpaging.PagedHFView#onReset()
	 */
	@Override
	public void onReset()
	{
		// Row counts before and after the reset decide whether the selection must be adjusted,
		// which happens only when rows were lost.
		int _ancienNbLignes = getRowCount();

		super.onReset();

		int _nbLignesCourantes = getRowCount();

		if (_ancienNbLignes > _nbLignesCourantes && _nbLignesCourantes >= 0)
		{
			SelectionModel selectionModel = champ.getSelectionModel();
			// Des lignes ont été supprimées : plus aucune ligne, la sélection est vidée
			if (_nbLignesCourantes == 0)
			{
				selectionModel.clear();
			}
			// Sinon si la sélection courante va au-delà des lignes restantes,
			// on sélectionne la dernière ligne
			else if (!selectionModel.isEmpty() && selectionModel.getLastSelected() >= _nbLignesCourantes)
			{
				// E.g. 5 rows remain and the last selected row is 7, so row 4 is selected.
				int _index = _nbLignesCourantes - 1;
				selectionModel.select(_index, _index);
			}
			else
			{
				// Both counts become last-row indexes; e.g. going from 10 rows to 6 calls
				// moveSelection(5, 9).
				_nbLignesCourantes--;
				_ancienNbLignes--;
				// Déplacement de la sélection à la nouvelle position de la dernière ligne
				selectionModel.moveSelection(_nbLignesCourantes, _ancienNbLignes);
			}
		}
	}
	
	
	/**
	 * XORs each char in place with a mask chosen by index mod 5, then returns the interned string.
	 */
	private static String decode(char[] decode)
	{
		int len = decode.length;
		int mask = 0;
		for (int i = 0; i < len; i++)
		{
			switch (i % 5)
			{
				case 0:
					mask = 0x30;
					break;
				case 1:
					mask = 0x54;
					break;
				case 2:
					mask = 0x60;
					break;
				case 3:
					mask = 0x3B;
					break;
				default:
					mask = 0x27;
					break;
			}
			decode[i] ^= mask;
		}
		return new String(decode).intern();
	}
	
	
	/**
	 * An array shorter than two chars has its first char XORed with an apostrophe before decode
	 * runs.
	 */
	private static char[] toCharArray(String source)
	{
		char[] tab = source.toCharArray();
		// Tableau de taille inférieure à 2 : premier caractère masqué avec 0x27
		if (tab.length < 2)
		{
			tab[0] ^= '\'';
		}
		return tab;
	}
	
	
}
