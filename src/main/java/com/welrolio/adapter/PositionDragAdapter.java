/*
 * Builds rows for a list of positions that can be reordered. Each row shows a name, a short
 * description, a thumbnail and a badge for locked or tried items. getView inflates the drag-row
 * layout only when no view is recycled, and keeps the child views in a holder tagged on the row.
 * Unlike the index-based adapters, getItemId returns each position's own id, so an id stays with
 * its item when the order changes.
 */
package com.welrolio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.welrolio.classes.Position;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public class PositionDragAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor swaps in the caller's list; a null list is allowed and gives zero rows.
     */
    private List<Position> items = new ArrayList<>();

    Typeface typeface, tfmedium;
    CircularProgressDrawable circularProgressDrawable;

    public PositionDragAdapter(Context c, List<Position> items) {
        context = c;
        this.items = items;
        typeface = Utils.getTypeFace(context);
        tfmedium = Utils.getTypeFaceMedium(context);
        circularProgressDrawable = Utils.getLoadingImage(context);
    }

    @Override
    public int getCount() {
        // Null means no rows, so the list can be shown before data is set.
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
        // Uses the item's own id, so an item keeps the same id after it moves to another index.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Position position_new = items.get(position);
        PositionDragViewHolder viewHolder;
        // A new row is inflated only without a recycled view; its holder is saved in the tag for
        // later binds.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.position_list_drag_item, parent, false);

            viewHolder = new PositionDragViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.list_item_position_name);
            viewHolder.description = (TextView) view.findViewById(R.id.list_item_position_description);
            viewHolder.icon = (ImageView) view.findViewById(R.id.list_item_position_icon);
            viewHolder.tried = (ImageView) view.findViewById(R.id.list_item_position_tried);

            view.setTag(viewHolder);

        } else {
            view = convertView;
            viewHolder = (PositionDragViewHolder) view.getTag();
        }
        // Every field is set on each bind, so a recycled row never shows the previous item's text.
        viewHolder.name.setText(position_new.getName());
        viewHolder.name.setTypeface(typeface);

        viewHolder.description.setText(position_new.getShortDescription());
        viewHolder.description.setTypeface(tfmedium);

        // Splits "type/name" into parts: [0] is the type and [1] the name, so a path without a
        // slash throws on imageArr[1].
        String[] imageArr = position_new.getImage().split("/");
        Utils.setImageSmallURL(context, viewHolder.icon, imageArr[1], imageArr[0], circularProgressDrawable);
        // A locked item shows the passcode badge even if it is also tried, because this branch is
        // checked first.
        if (position_new.getLock().equals("1")) {
            Glide.with(context).load(R.drawable.icon_passcode).into(viewHolder.tried);
            viewHolder.tried.setVisibility(View.VISIBLE);
            // Set after the thumbnail request, so locked rows show this fixed drawable instead of
            // their own image.
            Utils.setImageResource(context, viewHolder.icon, "web_hi_res_512", "drawable");
        } else if (position_new.getTried().equals("1")) {
            Glide.with(context).load(R.drawable.scrollcheck).into(viewHolder.tried);
            viewHolder.tried.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's slot, so the text stays aligned with rows that show one.
            viewHolder.tried.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Caches the four child views of the drag-row layout.
     */
    private class PositionDragViewHolder {
        private TextView name;
        private TextView description;
        private ImageView icon;
        private ImageView tried;
    }
}
