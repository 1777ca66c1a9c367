// Replacement for the DragSortListView library's controller: says which view of a row is its drag
// handle and whether sorting is on. It attaches itself to the list it is built for.
package com.mobeta.android.dslv;

public class DragSortController {
    int dragHandleId;
    boolean sortEnabled = true;

    public DragSortController(DragSortListView listView) {
        listView.controller = this;
    }

    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    /** Removing rows by gesture is not offered. */
    public void setRemoveEnabled(boolean enabled) {
    }

    /** Removing rows by gesture is not offered. */
    public void setRemoveMode(int mode) {
    }

    /** Drags always start on touch-down on the handle. */
    public void setDragInitMode(int mode) {
    }
}
