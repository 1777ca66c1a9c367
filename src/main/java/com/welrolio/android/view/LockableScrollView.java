package com.welrolio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Custom ScrollView which can be locked and unlocked manually (so the ScrollView
 * won't scroll)
 */
public class LockableScrollView extends ScrollView {
    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts unlocked, and true lets the ScrollView scroll as usual.
     */
    private boolean scrollable = true;

    public boolean getIsScrollable() {
        return scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) { // Only act on the event if we're currently scrollable:
        // When locked this returns false, so the touch is not consumed and no scrolling happens.
        return scrollable ? super.onTouchEvent(ev) : scrollable;
    }

    public void setIsScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
