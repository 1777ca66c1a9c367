/*
 * GridView subclass whose constructors and layout pass only call through to GridView, so it
 * measures and lays out exactly like its parent.
 */
package com.welrolio.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

public class AutoMeasureGridView extends GridView {

    public AutoMeasureGridView(Context context) {
        super(context);
    }

    public AutoMeasureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoMeasureGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Reads the column count with GridView's getNumColumns, an API 11 method, while
     * getNumColumnsCompat below returns the fixed value -1.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private int getNumColumnsCompat11() {
        return getNumColumns();
    }

    private int getNumColumnsCompat() {
        return -1;
    }
}
