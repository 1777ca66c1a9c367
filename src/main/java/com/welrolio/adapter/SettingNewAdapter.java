/*
 * Renders a settings list made of section headers and item rows. getView ignores convertView and
 * inflates a fresh header or item layout on every call, chosen by isSection, so the two layouts
 * never get mixed through recycling. Item rows show an icon from a "type/name" path, a label and a
 * checkmark shown when the cb flag is "1". They also get an optional fixed tint and a background
 * picked by index, which rounds the top and bottom of each visual group. isListNormal selects a
 * two-group or a one-group layout of those backgrounds.
 */
package com.welrolio.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.welrolio.classes.SettingItem;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class SettingNewAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list; null gives zero rows.
     */
    private List<SettingItem> items = new ArrayList<SettingItem>();
    private Context context;
    /**
     * True selects the two-group background layout in getView; false selects one group.
     */
    private boolean isListNormal = false;
    private boolean isSelectLanguage = true;

    /**
     * Loaded once in the constructor and applied to every item label.
     */
    Typeface tf = null;

    public SettingNewAdapter(
            Context c, List<SettingItem> items, boolean isListNormal) {
        context = c;
        this.items = items;
        this.isListNormal = isListNormal;
        tf = Utils.getTypeFaceMedium(c);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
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
        // Ids are indexes, fine here because nothing depends on them surviving a reorder.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        SettingItem setting = items.get(position);

//section header
        if (setting.isSection()) {
            // A new view is inflated on every call and convertView is not reused, so a header
            // never comes back as an item row or the other way round.
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(
                    R.layout.settings_sectionheader, parent, false);
            TextView label = (TextView) view.findViewById(R.id.sectiontext);
            label.setText(setting.getName());


        } else { //standard list item
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(
                    R.layout.settings_list_item, parent, false);
            final AppCompatImageView icon = (AppCompatImageView) view.findViewById(R.id.list_item_position_icon);
            final TextView text = (TextView) view.findViewById(R.id.list_item_position_name);

            text.setText(setting.getName());
            text.setTypeface(tf);

            final AppCompatImageView checkBox = (AppCompatImageView) view.findViewById(R.id.list_item_position_tried);
            // "drawable/icon" gives type "drawable" and name "icon"; an icon path without a slash
            // throws on imageArr[1].
            String[] imageArr = setting.getIcon().split("/");
            Utils.setImageResource(context, icon, imageArr[1], imageArr[0]);

            // Every row gets the same checkmark drawable; only its visibility depends on the item.
            checkBox.setImageResource(R.drawable.icon_checkmark_settings);

            if (setting.getCb().equals("1")) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.INVISIBLE);
            }

            // Any non-zero tint value applies the same color resource; the number itself is not
            // used as a color. No else branch is needed because the view is always new.
            if (setting.getTintColor() != 0){
                icon.setColorFilter(ContextCompat.getColor(context, R.color.color_text_style), PorterDuff.Mode.SRC_IN);
            }

            // rounded top/bottom backgrounds at the edges of each group
            if (isListNormal) {
                // With 10 items, rows 1 and 6 get the top background and rows 4 and 9 the bottom,
                // giving two rounded groups, 1 to 4 and 6 to 9. Each check is tried in order, so
                // the top background wins when indexes coincide.
                if (position==1 || position==items.size()-4){
                    view.setBackgroundResource(R.drawable.settings_list_selector_top);
                } else if (position==items.size()-6 || position==items.size()-1){
                    view.setBackgroundResource(R.drawable.settings_list_selector_bottom);
                } else {
                    view.setBackgroundResource(R.drawable.settings_list_selector);
                }
            } else {
                // One group: row 1 is the top and the last row the bottom; with exactly 2 items
                // row 1 matches both and takes the top background.
                if (position==1) {
                    view.setBackgroundResource(R.drawable.settings_list_selector_top);
                } else if (position==items.size()-1){
                    view.setBackgroundResource(R.drawable.settings_list_selector_bottom);
                } else {
                    view.setBackgroundResource(R.drawable.settings_list_selector);
                }
            }
        }
        return view;
    }

}
