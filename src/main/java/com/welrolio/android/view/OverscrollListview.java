/*
 * ListView whose overScrollBy swaps the caller's vertical over-scroll limit for its own
 * maxOverScroll field and leaves the rest of ListView's scrolling unchanged.
 */
package com.welrolio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class OverscrollListview extends ListView {
    /**
     * This field is private and is never assigned in this class, so it keeps its default of 0. A
     * fling past the top is then held at the edge, with no extra vertical travel.
     */
    private int maxOverScroll;

    public OverscrollListview(Context context) {
        super(context);
        setup();
    }

    public OverscrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public OverscrollListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    /**
     * Each constructor calls this after super, and its body is empty.
     */
    private void setup() {
    }

    // Vertical over-scroll is limited to maxOverScroll
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScroll, isTouchEvent);
    }
}
