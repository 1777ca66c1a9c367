/*
 * Fills list rows for positions with a name, a short description, a thumbnail and a status badge.
 * Rows are inflated once and their children cached in a holder kept as the view's tag. Each
 * getView call then rebinds every field, so a recycled row keeps nothing from the item it showed
 * before. The item's image path is split into a type and a name to pick the thumbnail. The lock
 * and tried flags choose between a passcode badge, a checkmark or no badge.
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

public class PositionAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this with the list it is given, which may be null; getCount then
     * reports zero rows.
     */
    private List<Position> items = new ArrayList<>();

    Typeface typeface, tfmedium;
    CircularProgressDrawable circularProgressDrawable;

    public PositionAdapter(Context c, List<Position> items) {
        context = c;
        this.items = items;
        typeface = Utils.getTypeFace(context);
        tfmedium = Utils.getTypeFaceMedium(context);
        circularProgressDrawable = Utils.getLoadingImage(context);
    }

    @Override
    public int getCount() {
        // Null is treated as an empty list, so the view draws nothing rather than failing.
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
        // Row ids are just indexes, so they do not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Position position_new = items.get(position);
        PositionViewHolder viewHolder;
        // A fresh row is inflated and its children looked up once; a recycled row takes the cached
        // holder from its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.position_list_item, parent, false);

            viewHolder = new PositionViewHolder();
            viewHolder.content =  view.findViewById(R.id.content);
            viewHolder.name = (TextView) view.findViewById(R.id.list_item_position_name);
            viewHolder.description = (TextView) view.findViewById(R.id.list_item_position_description);
            viewHolder.icon = (ImageView) view.findViewById(R.id.list_item_position_icon);
            viewHolder.tried = (ImageView) view.findViewById(R.id.list_item_position_tried);

            view.setTag(viewHolder);

        } else {
            view = convertView;
            viewHolder = (PositionViewHolder) view.getTag();
        }
        // Copies the item's selection flag onto the row's content view, so the row's look follows
        // the model on every bind.
        viewHolder.content.setSelected(position_new.isSelected());
        viewHolder.name.setText(position_new.getName());
        viewHolder.name.setTypeface(typeface);

        viewHolder.description.setText(position_new.getShortDescription());
        viewHolder.description.setTypeface(tfmedium);

        // image path is "<type>/<name>"
        String[] imageArr = position_new.getImage().split("/");
        // The second segment is passed as the name and the first as the type, so "drawable/pose"
        // gives name "pose" and type "drawable". A path without a slash makes imageArr[1] throw.
        Utils.setImageSmallURL(context, viewHolder.icon, imageArr[1], imageArr[0], circularProgressDrawable);
        // Lock is tested first, so an item that is both locked and tried shows the passcode badge.
        // getLock and getTried must not return null, or equals cannot be called.
        if (position_new.getLock().equals("1")) {
            Glide.with(context).load(R.drawable.icon_passcode).into(viewHolder.tried);
            viewHolder.tried.setVisibility(View.VISIBLE);
            // Runs after the thumbnail request, so a locked row ends up with this fixed drawable
            // in place of its own image.
            Utils.setImageResource(context, viewHolder.icon, "web_hi_res_512", "drawable");
        } else if (position_new.getTried().equals("1")) {
            Glide.with(context).load(R.drawable.scrollcheck).into(viewHolder.tried);
            viewHolder.tried.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the text lines up with rows
            // that show a badge.
            viewHolder.tried.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Caches the row's child views; content carries the selected state set in getView.
     */
    private class PositionViewHolder {
        private View content;
        private TextView name;
        private TextView description;
        private ImageView icon;
        private ImageView tried;
    }
}
