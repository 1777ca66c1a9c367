/*
 * Shows one row per category: a title with the category's size, and a progress bar filled by how
 * many of its positions were tried. Rows are inflated once and their title and bar are cached in a
 * holder tagged on the view. Each bind resets the bar's maximum and progress, so recycled rows
 * match their new category.
 */
package com.welrolio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrolio.classes.Category;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

public class ProgressAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this with the caller's list; null yields zero rows through
     * getCount.
     */
    private List<Category> items = new ArrayList<Category>();;

    Typeface tf;

    public ProgressAdapter(Context c, List<Category> items) {
        context = c;
        this.items = items;
        tf = Utils.getTypeFace(context);
    }

    @Override
    public int getCount() {
        // Treats a null list as empty.
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        Category category = items.get(position);
        ProgressViewHolder viewHolder;
        // Only an unrecycled call inflates the row; otherwise the holder from the tag is reused.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_progress, parent, false);

            viewHolder = new ProgressViewHolder();
            viewHolder.title = (TextView) view.findViewById(R.id.tvtitle);
            viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.pgrow);

            view.setTag(viewHolder);

        } else {
            view = convertView;
            viewHolder = (ProgressViewHolder) view.getTag();
        }
        // A category named "Basics" with 12 positions gets the title "Basics (12)".
        String title = String.format("%s (%s)", category.getName(), category.getAll());
        viewHolder.title.setText(title);
        viewHolder.title.setTypeface(tf);

        // The max is set before the progress, so the tried count is measured against this
        // category's total. With all = 10 and tried = 4 the bar is 40% full; ProgressBar clamps a
        // count above the max.
        viewHolder.progressBar.setMax(category.getAll());

        viewHolder.progressBar.setProgress(category.getTotal_tried());

        return view;
    }

    /**
     * Caches the title and bar so findViewById runs once per inflated row.
     */
    private class ProgressViewHolder {
        private TextView title;
        private ProgressBar progressBar;
    }
}
