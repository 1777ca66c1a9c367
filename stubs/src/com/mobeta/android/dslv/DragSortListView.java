// Replacement for the DragSortListView library: a ListView whose rows can be dragged by their
// handle (set through a DragSortController) and dropped on another row.
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        /** from and to are data positions: header views are not counted. */
        void drop(int from, int to);
    }

    DragSortController controller;
    private DropListener dropListener;
    /** Data position of the row being dragged, or -1. */
    private int dragFrom = -1;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    /**
     * A touch-down on a row's drag handle starts a drag; the list then takes the gesture, and
     * lifting the finger drops the row on the row under it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            dragFrom = dragStart((int) ev.getX(), (int) ev.getY());
        }
        if (dragFrom < 0) {
            return super.dispatchTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP) {
            int from = dragFrom;
            dragFrom = -1;
            if (dropListener != null) {
                dropListener.drop(from, dropPosition((int) ev.getY()));
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            dragFrom = -1;
        }
        return true;
    }

    private int dataCount() {
        return getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    /** The data position whose drag handle is at (x, y), or -1. */
    private int dragStart(int x, int y) {
        if (controller == null || !controller.sortEnabled) {
            return -1;
        }
        int position = pointToPosition(x, y);
        int data = position - getHeaderViewsCount();
        if (position == INVALID_POSITION || data < 0 || data >= dataCount()) {
            return -1;
        }
        View handle = getChildAt(position - getFirstVisiblePosition())
                .findViewById(controller.dragHandleId);
        if (handle == null || !handle.isShown()) {
            return -1;
        }
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(handle, rect);
        return rect.contains(x, y) ? data : -1;
    }

    /** The data position of the row at height y; above or below the rows, the first or last. */
    private int dropPosition(int y) {
        int child = 0;
        while (child < getChildCount() - 1 && getChildAt(child).getBottom() <= y) {
            child++;
        }
        int data = getFirstVisiblePosition() + child - getHeaderViewsCount();
        return Math.max(0, Math.min(data, dataCount() - 1));
    }
}
