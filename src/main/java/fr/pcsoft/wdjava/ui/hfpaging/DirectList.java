/*
 * Direct-access list that treats the records after the start position as its visible capacity and
 * turns selection into moving the first visible index. Moving that index without a selection
 * change clears selectable and posts a DeferredRefresh to the UI handler. synchronizeCount grows
 * or trims the shown window to the page size.
 */
package fr.pcsoft.wdjava.ui.hfpaging;

import fr.pcsoft.wdjava.core.collection.PermissionChecker;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.threads.UiDispatcher;
import fr.pcsoft.wdjava.ui.paging.PagingTable;

public class DirectList extends AbstractDirectList {

    public DirectList(PagingTable table) {
        super(table);
    }

    /**
     * For example, 50 records with start 45 gives 5.
     */
    @Override
    protected int getVisibleCapacity() {
        return getRecordCount() - getStartPosition();
    }

    @Override
    public void selectIndex(int position) {
        super.selectIndex(position);
        PermissionChecker.check();
        this.list.onValueChanged();
    }

    /**
     * Scrolls only when the index is in range and not already shown. In simple scrolling mode that
     * means it must equal the start position; otherwise it must lie inside the window.
     */
    @Override
    public void selectWithFlags(int index, boolean forceUIUpdate, boolean simpleDefilement) {
        int count = getItemCount();
        if (index >= 0 && index < count) {
            int startPos = this.getStartPosition();
            boolean selected = (simpleDefilement && index == startPos)
                    || (!simpleDefilement && index >= startPos
                            && index < startPos + this.list.getElementsCount());
            if (!selected) {
                this.setFirstVisibleIndex(index, true);
            }
        }
    }

    /**
     * Positionner l'affichage sur une ligne de liste
     */
    @Override
    public void setFirstVisibleIndex(int offset, boolean changeSelection) {
        if (changeSelection) {
            super.setFirstVisibleIndex(offset, changeSelection);
            // The data-set change is not reported while the call context has event 0x472 in
            // progress.
            if (!WDAppelContexte.getContexte().isEventInProgress(0x472, null)) {
                PermissionChecker.check();
                list.notifyDataSetChanged();
            }
        } else {
            this.selectable = false;
            super.setFirstVisibleIndex(offset, changeSelection);
            UiDispatcher.getHandler().post(new DeferredRefresh(this));
        }
    }

    /**
     * In reverse mode nothing happens unless withDataUpdate is set; the target is the last index,
     * or 0 when there are no records.
     */
    @Override
    public void scrollToEnd(boolean withDataUpdate) {
        if (!isReverse() || withDataUpdate) {
            setFirstVisibleIndex(Math.max(0, this.getItemCount() - 1), true);
        }
    }

    /**
     * Returns false when index is already the first visible element, which makes selectIndex
     * refill the window.
     */
    @Override
    public boolean selectElement(int index) {
        boolean selectEl = true;
        if (index == this.list.getFirstVisibleElement()) {
            selectEl = false;
        } else {
            this.setFirstVisibleIndex(index, true);
        }
        return selectEl;
    }

    /**
     * A window smaller than the page size is refilled from the record after the last shown one. A
     * larger window loses one element at a time, keeping at least one. The saved cursor is
     * restored only when savePosition returned a value above 0.
     */
    @Override
    public void synchronizeCount() {
        if (!isReady()) {
            return;
        }
        this.list.invalidateDrawCache();

        boolean previousProgramming = this.list.isSelectionParProgrammation();
        this.list.setSelectionParProgrammation(true);
        int savedPosition = this.dataAccess.savePosition(this.searchItem);
        try {
            int currentCount = this.list.getElementsCount();
            int pageSize = this.getPageSize(isReverse());
            if (currentCount < pageSize) {
                int rowPosition = this.getLastPosition();
                if (rowPosition >= 0) {
                    this.dataAccess.restorePosition(rowPosition, 2);
                    this.dataAccess.move(this.column, this.ascending, true,
                            1L, 0L);
                }
                this.refreshRange(true, true);
                this.reloadLiaisons();
            } else if (currentCount > pageSize) {
                while (currentCount > pageSize && this.list.getElementsCount() > 1) {
                    this.removeElements(1, false);
                    currentCount = this.list.getElementsCount();
                }
            }
        } finally {
            if (savedPosition > 0) {
                this.dataAccess.restorePosition(savedPosition, 0);
            }
            this.list.setSelectionParProgrammation(previousProgramming);
        }

    }

}
