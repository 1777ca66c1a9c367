/*
 * Builds rows for purchasable items, each with a name, a description, an icon, an optional tint,
 * and either a price or a checkmark. Rows are inflated once and their children, fonts included,
 * are set up when the holder is built. Each bind then updates only the values that differ per
 * item. Utils.getConfig decides whether an item's own image is used or one fixed drawable for
 * every row. isLocal decides whether an own image is loaded from bundled resources or through the
 * small-image loader with a spinner.
 */
package com.welrolio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.welrolio.classes.PositionItemPayment;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public class PositionPaymentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor argument; getCount copes with a null list.
     */
    private List<PositionItemPayment> items = new ArrayList<>();

    Typeface typeface, tfmedium;
    CircularProgressDrawable circularProgressDrawable;

    public PositionPaymentAdapter(Context c, List<PositionItemPayment> items) {
        context = c;
        this.items = items;
        typeface = Utils.getTypeFace(context);
        tfmedium = Utils.getTypeFaceMedium(context);
        circularProgressDrawable = Utils.getLoadingImage(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows rather than throwing.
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
        // Ids are indexes, so they belong to the slot, not the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        PositionItemPayment position_new = items.get(position);
        PositionPaymentViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.lovestore_list_item, parent, false);

            viewHolder = new PositionPaymentViewHolder();
            // Fonts are applied here, once per inflated row, because they are the same for every
            // item; recycled rows already carry them.
            viewHolder.name = view.findViewById(R.id.list_item_position_name);
            viewHolder.name.setTypeface(typeface);
            viewHolder.description = view.findViewById(R.id.list_item_position_description);
            viewHolder.description.setTypeface(tfmedium);
            viewHolder.icon = view.findViewById(R.id.list_item_position_icon);
            viewHolder.price = view.findViewById(R.id.list_item_position_price);
            viewHolder.price.setTypeface(tfmedium);
            viewHolder.tried =  view.findViewById(R.id.list_item_position_tried);

            view.setTag(viewHolder);

        } else {
            view = convertView;
            viewHolder = (PositionPaymentViewHolder) view.getTag();
        }

        viewHolder.name.setText(position_new.getName());

        viewHolder.description.setText(position_new.getDescription());

        // When getConfig returns false every row gets the same "web_hi_res_512" drawable, whatever
        // the item's image.
        if (Utils.getConfig(context)) {
            // The path is "type/name": [0] is the type and [1] the name, so a path without a slash
            // throws on imageArr[1].
            String[] imageArr = position_new.getImage().split("/");
            // Local items are loaded from resources by name and type; the others go through the
            // small-image loader, which shows the shared spinner.
            if (position_new.isLocal()) {
                Utils.setImageResource(context, viewHolder.icon, imageArr[1], imageArr[0]);
            } else {
                Utils.setImageSmallURL(context, viewHolder.icon, imageArr[1], imageArr[0], circularProgressDrawable);
            }
        } else {
            Utils.setImageSmallURL(context, viewHolder.icon, "web_hi_res_512", "drawable", circularProgressDrawable);
        }

        // A tint such as "#FF0000" is parsed and applied with SRC_IN, which recolors the icon's
        // opaque pixels. A string parseColor cannot read throws. Without a tint the filter is
        // cleared, so a recycled row drops the previous item's color.
        if (position_new.getTintColor()!=null){
            viewHolder.icon.setColorFilter(Color.parseColor(position_new.getTintColor()), PorterDuff.Mode.SRC_IN);
        } else {
            viewHolder.icon.clearColorFilter();
        }
        // The price is set even for paid items, where it is then hidden.
        viewHolder.price.setText(position_new.getPrice());
        // The checkmark is loaded on every bind, paid or not; only its visibility changes below.
        Glide.with(context).load(R.drawable.scrollcheck).into(viewHolder.tried);
        // paid items show a checkmark instead of the price
        if (position_new.isPaid()) {
            // Both branches use GONE, so the hidden view takes no space and the shown one fills
            // the same slot.
            viewHolder.price.setVisibility(View.GONE);
            viewHolder.tried.setVisibility(View.VISIBLE);
        } else {
            viewHolder.price.setVisibility(View.VISIBLE);
            viewHolder.tried.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches the row's views; tried is typed as AppCompatImageView to match the layout.
     */
    private class PositionPaymentViewHolder {
        private TextView name;
        private TextView description;
        private TextView price;
        private ImageView icon;
        private AppCompatImageView tried;
    }
}
