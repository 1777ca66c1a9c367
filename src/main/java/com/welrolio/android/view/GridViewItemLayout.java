package com.welrolio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Layout to be used as item layout in a GridView.
 *
 *
 */
public class GridViewItemLayout extends LinearLayout {

    /**
     * The number of columns in the GridView. If this value is greater than 1,
     * all items of a row get the height of the tallest one.
     *
     */
    private static int columns;

    /**
     * One entry per row, holding the tallest height measured so far in that row. It is static, so
     * every instance shares it.
     */
    private static int[] heights;

    /**
     * The position of this item in the GridView.
     *
     */
    private int position;

    public GridViewItemLayout(Context context) {
        super(context);
    }

    public GridViewItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Initializes the heights data structure keep track of the height of each
     * row.
     *
     * @param _columns
     *            the number of columns in the grid view
     * @param childsCount
     *            the number of child items
     */
    public static void initItemLayout(int _columns, int childsCount) {
        // Must run before the grid measures its items, and it resets all stored row heights.
        // childsCount entries are enough because with more than one column the row index is always
        // smaller than the position.
        columns = _columns;
        heights = new int[childsCount];
    }

    /**
     * Measures the view, then uses the maximum of the height for the current
     * and all previous views in the row as its height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Sync the height with the tallest view of the row
        {
            // With one column, or before initItemLayout runs, the view keeps its own measured
            // height.
            if (columns > 1 && heights != null && heights.length != 0) {

                // Calculate the height for children in this row
                int row = position / columns;

                // Example: with 3 columns, position 7 is row 2. The stored height only grows, so a
                // shorter item takes the height of a taller one measured earlier.
                int childHeight = getMeasuredHeight();
                if (childHeight > heights[row]) {
                    heights[row] = childHeight;
                }
                setMeasuredDimension(getMeasuredWidth(), heights[row]);
            }
        }
    }

    /**
     * Must be set before measuring, because it selects the row.
     */
    public void setPosition(int pos) {
        this.position = pos;
    }


}
