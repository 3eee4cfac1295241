/*
 * Keeps a list field filled with a window of records read straight from a data source, moving a
 * cursor instead of loading every row. updateSelection sends scroll requests to scrollForward or
 * scrollBackward. These trim elements from the shown window, reposition the cursor and call
 * refreshRange, which adds rows one record at a time; refreshElements takes over when the cursor
 * is out of data. fetchRows, selectIndex, selectObject and addItem rebuild the window around a
 * target record, using either a position estimated on a scale of 1000 or an exact count.
 * Subclasses supply the visible capacity, element selection and scrolling to the end.
 */
package fr.pcsoft.wdjava.ui.hfpaging;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.access.AccessMode;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.ItemDefinition;
import fr.pcsoft.wdjava.ui.champs.ListField;
import fr.pcsoft.wdjava.ui.paging.PagingTable;

public abstract class AbstractDirectList extends ScrollNavigator {

    /**
     * Keys read through MessageBundle for the errors raised by getItem (indices 0, 1 and 2) and
     * addItem (index 3), each built once when the class loads.
     */
    private static final String[] messageKeys = { decode(toCharArray("")),
            decode(toCharArray("")),
            decode(toCharArray("")),
            decode(toCharArray("")) };

    /**
     * Set to its argument by every getPageSize call. scrollForward reads it through
     * isSelectingByCode to choose how many elements to trim.
     */
    boolean selectingByCode = false;
    /**
     * Returned by isSelectable; subclasses may clear it.
     */
    protected boolean selectable = true;
    /**
     * True while updateSelection is in its reverse branch. While set, scrollForward removes fewer
     * elements and refreshRange fills one row less; the other branches of updateSelection clear
     * it.
     */
    private boolean cascadeSelecting = false;

    public AbstractDirectList(PagingTable table) {
        super(table);
    }

    /**
     * Moves the window forward by offset rows, counted in elements as offset times the elements
     * per row: offset 2 with 3 per row gives scrolledCount 6.
     */
    private void scrollForward(int offset) {
        int elementsCount;
        int scrolledCount = offset * list.getMaxElementsCountPerRow();
        int targetRows = scrolledCount;
        // When selecting by code, the trim is capped at the page count in elements, less the empty
        // slots of the last row. With 4 pages, 3 per row and 2 in the last row, min(6, 12) - (3 -
        // 2) = 5.
        if (isSelectingByCode()) {
            targetRows = Math.min(scrolledCount, getPageCount() * list.getMaxElementsCountPerRow())
                    - (list.getMaxElementsCountPerRow() - getElementsInLastRow());
        }
        if ((elementsCount = this.list.getElementsCount()) > 0) {
            int firstPosition = this.getFirstPosition();
            // If the first shown record has no position or cannot be restored, the window is
            // rebuilt from the start position instead of scrolled.
            if (firstPosition < 0 || !this.dataAccess.restorePosition(firstPosition, 2)) {
                this.removeElements(elementsCount, true);
                this.dataAccess.readFirst(column, ascending, true, 16384L);
                if (this.getStartPosition() > 0) {
                    this.dataAccess.move(this.column, this.ascending, true, this.getStartPosition(), 0L);
                }
                this.refreshRange(true, true);
                return;
            }
            // During a cascade selection, fewer elements are removed: the last-row count when
            // selecting by code, otherwise one full row. This matches the shorter fill that
            // refreshRange does in that mode.
            if (this.cascadeSelecting) {
                if (this.isSelectingByCode()) {
                    targetRows -= this.getElementsInLastRow();
                } else {
                    targetRows -= this.list.getMaxElementsCountPerRow();
                }
            }
            this.removeElements(targetRows, false);
            // From the restored first record, the cursor moves scrolledCount records with the
            // direction flag inverted from the sort order, then the window is filled without
            // reset.
            this.dataAccess.move(this.column, !this.ascending, true, scrolledCount, 0L);
        }
        this.refreshRange(false, true);
    }

    /**
     * Moves the window back by offset rows. The cursor is restored to the last shown record,
     * scrolledCount elements are removed, and the cursor moves by what was asked minus what was
     * removed plus one. For example, with scrolledCount 6 and removeElements reporting 4, it moves
     * 6 - 4 + 1 = 3.
     */
    private void scrollBackward(int offset) {
        boolean resetOnEmpty = true;
        int scrolledCount = offset * this.list.getMaxElementsCountPerRow();
        if (this.list.getElementsCount() > 0) {
            int lastPosition = this.getLastPosition();
            if (lastPosition < 0 || !this.dataAccess.restorePosition(lastPosition, 2)) {
                this.removeElements(this.list.getElementsCount(), true);
                this.dataAccess.readFirst(this.column, this.ascending, true, 16384L);
                // With no record at all, resetPosition clears the window instead of moving the
                // cursor.
                if (this.dataAccess.isOutOfData()) {
                    this.resetPosition();
                } else if (this.getStartPosition() > 0) {
                    this.dataAccess.move(this.column, this.ascending, resetOnEmpty,
                            this.getStartPosition(), 0L);
                }
            } else {
                int count = scrolledCount - this.removeElements(scrolledCount, true) + 1;
                this.dataAccess.move(this.column, this.ascending, resetOnEmpty,
                        count, 0L);
            }
        }
        this.refreshRange(true, true);
    }

    /**
     * XORs each char in place with one of five fixed values chosen by the index mod 5, then
     * returns the interned string.
     */
    private static String decode(char[] __decode__) {
        for (int length = __decode__.length, i = 0; length > i; ++i) {
            switch (i % 5) {
            case 0:
                __decode__[i] = (char) (__decode__[i] ^ (87));
                break;
            case 1:
                __decode__[i] = (char) (__decode__[i] ^ (16));
                break;
            case 2:
                __decode__[i] = (char) (__decode__[i] ^ (116));
                break;
            case 3:
                __decode__[i] = (char) (__decode__[i] ^ (104));
                break;
            default:
                __decode__[i] = (char) (__decode__[i] ^ (58));
                break;
            }
        }
        return new String(__decode__).intern();
    }

    private static char[] toCharArray(String str) {
        char[] arr = str.toCharArray();
        if (arr.length < 2) {
            arr[0] = (char) (arr[0] ^ 0x3a);
        }
        return arr;
    }

    protected boolean isSelectingByCode() {
        return this.selectingByCode;
    }

    public abstract void scrollToEnd(boolean withDataUpdate);

    /**
     * Called by refreshRange when the cursor is out of data. With an empty list and force set, it
     * reads from the far end of the sort order, steps back getVisibleCapacity records and fills;
     * running out of data at either step clears the window. With force set and a non-empty list it
     * does nothing.
     */
    protected void refreshElements(boolean force) {
        // The previous flag is restored in finally, so the early returns below also put it back.
        boolean previousSelecting = list.isSelectionParProgrammation();
        list.setSelectionParProgrammation(true);
        try {
            if (this.list.getElementsCount() == 0 && force) {
                int capacity = getVisibleCapacity();
                this.dataAccess.readFirst(this.column, !this.ascending, true, 16384L);
                if (this.dataAccess.isOutOfData()) {
                    this.resetPosition();
                    return;
                }
                if (capacity > 0) {
                    this.dataAccess.move(this.column, !this.ascending, true, capacity, 0L);
                    if (this.dataAccess.isOutOfData()) {
                        this.resetPosition();
                        return;
                    }
                }
                this.refreshRange(true, true);
                return;
            }

            if (force) {
                return;
            }
            // Starts one record before the start position, and moves only when that is above 0, so
            // start positions 0 and 1 both read from the first record. The fill inserts each row
            // at index 0.
            int targetPosition = this.getStartPosition();
            --targetPosition;
            this.dataAccess.readFirst(this.column, this.ascending, true, 16384L);
            if (this.dataAccess.isOutOfData()) {
                this.resetPosition();
            } else {
                if (targetPosition > 0) {
                    this.dataAccess.move(this.column, this.ascending, true, targetPosition, 0L);
                }
                this.refreshRange(false, false);
            }
        } finally {
            list.setSelectionParProgrammation(previousSelecting);
        }
    }

    public abstract boolean selectElement(int index);

    protected abstract int getVisibleCapacity();

    @Override
    public void dispose() {
    }

    /**
     * Searches value on the given item, or on the list's column when the item is null. It places
     * the window on the match and returns the match's index plus one, or -1. If the item is not
     * known to the data access, nothing is searched.
     */
    @Override
    public int addItem(ItemDefinition context, String value, int writeFlag,
            int rowCount) {
        int result = -1;
        if (this.isReady()) {
            if (context == null) {
                context = this.column;
            }
            if (context != null) {
                int queryMode = 0;
                // An error built from messageKeys[3] is raised for writeFlag 2 or for more than
                // one row.
                if (writeFlag == 2 || rowCount > 1) {
                    WDErreurManager.raiseErrors(new String[] { MessageBundle
                            .format(messageKeys[3],
                                    list.getName()) });
                }
                // The query mode is 4096 for writeFlag 0, and 16384 is added below, so it ends as
                // 20480 for writeFlag 0 and 16384 otherwise.
                if (writeFlag == 0) {
                    queryMode = 4096;
                }
                if (this.dataAccess.findItem(context.getKey()) != null) {
                    result = -1;
                    queryMode += 16384;
                    ColumnDefinition column = (ColumnDefinition) context;
                    int savedRow = this.dataAccess.savePosition(column);
                    this.dataAccess.search(column, new WDChaine(value),
                            this.ascending, true, queryMode);
                    // Each extra row requested steps one record further while matches are still
                    // found. For example, rowCount 3 moves twice.
                    while (rowCount > 1 && this.dataAccess.isFound()) {
                        this.dataAccess.move(column, this.ascending, true,
                                1L, 0L);
                        --rowCount;
                    }
                    this.dataAccess.execute(column);
                    if (this.dataAccess.isFound()) {
                        // The data is reinitialised only when the searched column is not the
                        // list's own sort column.
                        boolean resetDataAfterInsert = column != this.column;
                        result = this.fetchRows(resetDataAfterInsert, false);
                        if (result >= 0) {
                            ++result;
                        }
                    }
                    // The cursor saved before the search is put back unless savePosition returned
                    // -1.
                    if (savedRow != -1) {
                        this.dataAccess.restorePosition(savedRow, 0);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Rebuilds the window around the current record and returns that record's 0-based index, or -1
     * when nothing can be read; the list then gets listeAffiche(1). getInfo with 1041 gives a
     * position on a scale of 0 to 1000, mirrored for descending order.
     */
    @Override
    public int fetchRows(boolean resetData, boolean forceReset) {
        this.list.invalidateDrawCache();
        if (resetData) {
            this.dataAccess.reinitialize(this.column, 16384);
        }
        if (!this.dataAccess.isPositioned()) {
            if (this.dataAccess.getRecordBuffer() == null) {
                if (!this.dataAccess.readFirst(this.column, this.ascending, true, 16384L)) {
                    ((ListField) list).listeAffiche(1);
                    return -1;
                }
            }
        }
        int totalCount;
        try {
            totalCount = this.dataAccess.getInfo(this.column, 1041);
        } catch (WDException ex) {
            // erreur 70019 : relecture après repositionnement
            if (!this.dataAccess.isPositioned() || WDException.getCode() != 70019) {
                throw ex;
            }
            if (!this.dataAccess.readFirst(this.column, this.ascending, true, 16384L)) {
                ((ListField) list).listeAffiche(1);
                return -1;
            }
            totalCount = this.dataAccess.getInfo(this.column, 1041);
        }
        if (!this.ascending) {
            totalCount = 1000 - totalCount;
        }
        int targetRow;
        if (totalCount > -1) {
            // position estimée sur une échelle de 1000
            int computePosition = totalCount * this.getRecordCount() / 1000;
            targetRow = this.ascending ? computePosition - 1
                    : computePosition + 1;
            boolean forceReload = false;
            // Below 1000 the estimate is replaced by an exact count: the cursor steps against the
            // sort order until it is out of data, and is then restored. forceReload records that
            // the count is exact.
            if (targetRow < 1000) {
                // comptage exact des enregistrements qui précèdent
                int position = this.getCurrentPosition();
                this.dataAccess.move(this.column, !this.ascending, true, 1L, 0L);
                targetRow = 0;
                while (!this.dataAccess.isOutOfData()) {
                    ++targetRow;
                    this.dataAccess.move(this.column, !this.ascending, true, 1L, 0L);
                }
                this.dataAccess.restorePosition(position, 0);
                forceReload = true;
            }
            int totalRecords = this.getItemCount();
            // If a window starting at targetRow would run past the last record, it is pinned to
            // the end instead.
            if (this.list.getElementsCount() + targetRow > totalRecords) {
                int max = totalRecords - 1;
                // An estimated row, which is 1000 or more, is recomputed as the last index minus
                // the records after the current one.
                if (targetRow >= 1000) {
                    int position = this.getCurrentPosition();
                    targetRow = max;
                    while (true) {
                        this.dataAccess.move(this.column, this.ascending, true, 1L, 0L);
                        if (this.dataAccess.isOutOfData()) {
                            break;
                        }
                        --targetRow;
                    }
                    this.dataAccess.restorePosition(position, 0);
                }

                // When every record fits on one page, the window is reloaded from the first
                // record; otherwise scrollToEnd is used and the display is updated.
                if (totalRecords <= getPageSize(true)) {
                    this.removeElements(this.list.getElementsCount(), true);
                    this.dataAccess.readFirst(this.column, this.ascending, true, 16384L);
                    if (this.dataAccess.isOutOfData()) {
                        this.resetPosition();
                        return targetRow;
                    }
                    this.refreshRange(true, true);
                } else {
                    this.scrollToEnd(true);
                    fr.pcsoft.wdjava.ui.display.DisplayUpdater.update();
                }
                return targetRow;
            }
            // After an exact count, the cursor moves back by targetRow mod the elements per row so
            // the window starts on a row boundary. For example, targetRow 7 with 3 per row moves
            // back 1.
            if (forceReload) {
                int rowOffset = targetRow % list.getMaxElementsCountPerRow();
                if (rowOffset > 0) {
                    this.dataAccess.move(this.column, !this.ascending, true, rowOffset, 0L);
                }
            }
            this.removeElements(this.list.getElementsCount(), true);
            this.refreshRange(true, true);
            this.setFirstVisibleIndex(targetRow, false);
        } else {
            ((ListField) list).listeAffiche(1);
            targetRow = -1;
        }
        return targetRow;
    }

    /**
     * Rebuilds the window from the first record, moved to the start of the row that holds
     * position. For example, position 7 with 3 per row gives startRow 6. The
     * programmatic-selection flag ends as false, not as its previous value.
     */
    @Override
    public void selectIndex(int position) {
        this.list.invalidateDrawCache();
        this.list.setSelectionParProgrammation(true);
        if (this.dataAccess != null && this.column != null) {
            this.onReset();
            if (position >= 0) {
                this.removeElements(this.list.getElementsCount(), true);
                this.dataAccess.readFirst(this.column, this.ascending, true, 16384L);
                int startRow = position
                        - (position % this.list.getMaxElementsCountPerRow());
                if (startRow > 0) {
                    /*
                     * on se place sur le 1er élement de la liste
                     */
                    this.dataAccess.move(this.column, this.ascending, true, startRow, 0L);
                }
                // A false result from selectElement means nothing was reselected, so the window is
                // refilled and the data-set change is reported.
                if (!this.selectElement(startRow)) {
                    this.refreshRange(true, true);
                    this.reloadLiaisons();
                    this.list.notifyDataSetChanged();
                }
                this.clearRows();
            }
        }
        this.list.setSelectionParProgrammation(false);
    }

    /**
     * Searches source on searchItem, executes on the list's column, and on a match rebuilds the
     * window with fetchRows. The saved cursor is restored only on a match. Returns false when
     * there is no search item or the list is not ready.
     */
    @Override
    public boolean selectObject(WDObjet source) {
        int savedPosition;
        boolean res = false;
        if (this.searchItem == null) {
            return res;
        }
        if (!isReady()) {
            return res;
        }
        savedPosition = this.dataAccess.savePosition(this.searchItem);
        this.dataAccess.searchObject(this.searchItem, source,
                this.ascending, true, 0L);
        this.dataAccess.execute(this.column);
        if (this.dataAccess.isFound()) {
            // The current row is reset only when the search item differs from the list's column.
            boolean resetCurrentRow = this.column != this.searchItem;
            this.fetchRows(resetCurrentRow, true);
            this.dataAccess.restorePosition(savedPosition, 0);
            res = true;
        }
        return res;
    }

    @Override
    public boolean setValueAndNotify(WDObjet value, boolean drawItem) {
        boolean result = super.setValueAndNotify(value, drawItem);
        if (result) {
            this.navigate("");
        }
        return result;
    }

    @Override
    public AccessMode getAccessMode() {
        return AccessMode.DIRECT_ACCESS;
    }

    /**
     * méthode pour récupérer un élément par son index.
     */
    @Override
    public Object getItem(int position) {
        Object rowValue = null;
        int totalCount = this.getItemCount();
        // With no records or when not ready, an error built from messageKeys[0] and messageKeys[2]
        // is raised, showing position plus one.
        if (totalCount == 0 || !this.isReady()) {
            WDErreurManager.raiseError(MessageBundle.get(messageKeys[0])
                    + "\n" + MessageBundle.format(messageKeys[2],
                            list.getName(), String.valueOf(position + 1)));
        }
        // A position outside the shown window is read by reading the first record and moving
        // position records, then building a row value. A position inside the window is taken from
        // the list. For example, with start 10, 5 shown and position 12, element 2 is returned.
        if (position >= 0 && position < totalCount) {
            int currentFirstPosition = this.getStartPosition();
            if (position < currentFirstPosition
                    || position >= currentFirstPosition
                            + this.list.getElementsCount()) {
                this.dataAccess.readFirst(this.column,
                        this.ascending, true,
                        16384L);
                if (position > 0) {
                    this.dataAccess.move(this.column,
                            this.ascending, true, position, 0L);
                }
                if (!this.dataAccess.isOutOfData()) {
                    rowValue = this.createRowValue(position);
                }
            } else {
                int currentIndex = position - currentFirstPosition;
                rowValue = this.list.getElementAt(currentIndex);
            }
        } else {
            rowValue = null;
        }
        // A null value for an out-of-range or unread position raises the messageKeys[1] error.
        if (rowValue == null) {
            WDErreurManager.raiseError(MessageBundle.format(messageKeys[1],
                    String.valueOf(position + 1), list.getName()));
        }
        return rowValue;
    }

    /**
     * Maps a change of selected row to a change of window. Equal indexes do nothing, and the
     * programmatic-selection flag is restored in finally.
     */
    @Override
    public void updateSelection(int oldIndex, int newIndex) {
        if (this.isReady()) {
            boolean previousProgramming = this.list.isSelectionParProgrammation();
            this.list.setSelectionParProgrammation(true);
            try {
                if (newIndex == oldIndex) {
                } else {
                    // Moving from index 0 rebuilds the window from the first record with query
                    // mode 24576 and clears the cascade state.
                    if (oldIndex == 0) {
                        this.removeElements(this.list.getElementsCount(), true);
                        this.dataAccess.readFirst(this.column, this.ascending, true,
                                24576L);
                        this.refreshRange(true, true);
                        this.list.gestionSaisieCascade();
                        this.cascadeSelecting = false;
                    } else {
                        // In reverse mode, the window is refilled from the opposite end of the
                        // sort order, with cascadeSelecting set.
                        boolean cascade = this.isReverse();
                        if (cascade) {
                            this.cascadeSelecting = true;
                            this.removeElements(this.list.getElementsCount(), false);
                            this.dataAccess.readFirst(this.column, !this.ascending, true,
                                    24576L);
                            this.list.gestionSaisieCascade();
                            this.refreshRange(false, false);
                        } else {
                            // Otherwise the window scrolls by the index difference: back when the
                            // new index is smaller, forward when it is larger.
                            if (newIndex < oldIndex) {
                                this.scrollBackward(oldIndex - newIndex);
                            } else if (newIndex > oldIndex) {
                                this.scrollForward(newIndex
                                        - oldIndex);
                            }
                            this.cascadeSelecting = false;
                        }
                    }
                    this.reloadLiaisons();
                }
            } finally {
                this.list.setSelectionParProgrammation(previousProgramming);
            }
        }
    }

    /**
     * Adds records from the cursor while the list's row count is at most the page count and fewer
     * than the page size have been added. The cursor advances before every record but the first,
     * in sort order when forward and against it when not. When out of data it hands off to
     * refreshElements.
     */
    @Override
    protected void refreshRange(boolean reset, boolean forward) {
        if (this.isReady()) {
            if (this.dataAccess.isOutOfData()) {
                this.refreshElements(reset);
            } else {
                boolean reverse = this.ascending;
                if (!forward) {
                    reverse = !this.ascending;
                }
                int maxEmptyLines = this.getPageSize(isReverse());
                int maxRows = this.getPageCount();
                int currentRow = 0;
                if (this.cascadeSelecting && this.isReverse()) {
                    // une ligne de moins pendant une sélection en cascade
                    maxEmptyLines -= this.list
                            .getMaxElementsCountPerRow();
                }
                // Insert index: the end of the list when forward with reset, currentRow when
                // forward without reset, and 0 when backward. Running out of data stops the fill.
                while (this.list.getRowCount(1) <= maxRows
                        && currentRow < maxEmptyLines) {
                    if (currentRow > 0) {
                        this.dataAccess.move(this.column, reverse, true,
                                1L, 0L);
                    }
                    if (!this.dataAccess.isOutOfData()) {
                        int position = this.getCurrentPosition();
                        this.addRow(forward ? (reset ? this.list
                                .getElementsCount() : currentRow) : 0,
                                position);
                        ++currentRow;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Records the selecting argument in selectingByCode as a side effect, which scrollForward
     * later reads.
     */
    @Override
    public int getPageSize(boolean selecting) {
        this.selectingByCode = selecting;
        return super.getPageSize(selecting);
    }

    @Override
    public boolean isSelectable() {
        return selectable;
    }

    @Override
    public void reload() {
        this.dataAccess.readFirst(this.column, this.ascending, true, 16384L);
        this.refreshRange(true, true);
    }

    /**
     * Clears every shown element and sets the scroll offset back to 0.
     */
    @Override
    public void resetPosition() {
        this.removeElements(this.list.getElementsCount(), true);
        this.scrollOffset = 0;
    }

}
