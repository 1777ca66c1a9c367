// Replacement for CWAC's MergeAdapter: one ListAdapter over added views and adapters, in the order
// they were added. Added views are not enabled, so they take no clicks.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {
    private final List<ListAdapter> parts = new ArrayList<ListAdapter>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    /**
     * Only the one-argument form exists; CWAC's MergeAdapter also has addView(View, boolean) to
     * add an enabled view, and addViews for a list.
     */
    public void addView(View view) {
        parts.add(new ViewPart(view));
        notifyDataSetChanged();
    }

    public void addAdapter(ListAdapter adapter) {
        parts.add(adapter);
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter part : parts) {
            count += part.getCount();
        }
        return count;
    }

    /** Index of the part holding position; position is made local to it in local[0]. */
    private int partAt(int position, int[] local) {
        for (int i = 0; i < parts.size(); i++) {
            int count = parts.get(i).getCount();
            if (position < count) {
                local[0] = position;
                return i;
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException("No item at " + position);
    }

    @Override
    public Object getItem(int position) {
        int[] local = new int[1];
        return parts.get(partAt(position, local)).getItem(local[0]);
    }

    @Override
    public long getItemId(int position) {
        int[] local = new int[1];
        return parts.get(partAt(position, local)).getItemId(local[0]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] local = new int[1];
        return parts.get(partAt(position, local)).getView(local[0], convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (ListAdapter part : parts) {
            count += part.getViewTypeCount();
        }
        return Math.max(count, 1);
    }

    /** Each part's view types follow those of the parts before it. */
    @Override
    public int getItemViewType(int position) {
        int[] local = new int[1];
        int index = partAt(position, local);
        int type = parts.get(index).getItemViewType(local[0]);
        if (type < 0) {
            return type;
        }
        for (int i = 0; i < index; i++) {
            type += parts.get(i).getViewTypeCount();
        }
        return type;
    }

    @Override
    public boolean areAllItemsEnabled() {
        for (ListAdapter part : parts) {
            if (!part.areAllItemsEnabled()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] local = new int[1];
        return parts.get(partAt(position, local)).isEnabled(local[0]);
    }

    /** One added view: a single item, never enabled and never recycled. */
    private static class ViewPart extends BaseAdapter {
        private final View view;

        ViewPart(View view) {
            this.view = view;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return view;
        }

        @Override
        public int getItemViewType(int position) {
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    }
}
