/*
 * Fills a settings-style menu list with one row per HomeMenuItem: a title and an icon, with a
 * background chosen by the row's place in the list. Typefaces are created in the constructor, and
 * rows reuse inflated views through a HomeMenuViewHolder stored as the tag. Each bind resets
 * title, icon and background, so a recycled row always gets the background for its new position.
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

import com.welrolio.classes.HomeMenuItem;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuAdapter extends BaseAdapter {

	private Context context;
    /**
     * The constructor assigns the caller's list here, and the last-row check reads its current
     * size.
     */
    private List<HomeMenuItem> items = new ArrayList<HomeMenuItem>();
	Typeface typeface;
    Typeface tfmedium;
	LayoutInflater inflater;
	
	public HomeMenuAdapter(Context context, List<HomeMenuItem> items){
		this.context = context;
		this.items = items;
        typeface = Utils.getTypeFace(context);
        tfmedium = Utils.getTypeFaceMedium(context);
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (this.items != null) {
            // A null list shows no rows; the other methods index the list without a null check.
            return this.items.size();
        } else {
            return 0;
        }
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

        HomeMenuViewHolder holder;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.settings_list_item, parent, false);

            holder = new HomeMenuViewHolder();

            holder.titleText = (TextView) convertView.findViewById(R.id.list_item_position_name);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.list_item_position_icon);

            convertView.setTag(holder);

        } else {
            holder = (HomeMenuViewHolder) convertView.getTag();
        }

        HomeMenuItem item = this.items.get(position);
        holder.titleText.setText(item.getTitle());
        // getImage must return a drawable resource id, since it goes straight to setImageResource.
        holder.iconImage.setImageResource(item.getImage());

        // The first row gets the top selector, the last the bottom one, and all others the middle
        // one. Example: with 4 items, rows 0, 1, 2 and 3 get top, middle, middle and bottom. A
        // list of one item matches position 0 first and gets the top selector.
        if(position == 0) {
            convertView.setBackgroundResource(R.drawable.settings_list_selector_top);
        } else if(position == this.items.size()-1) {
            convertView.setBackgroundResource(R.drawable.settings_list_selector_bottom);
        } else {
            convertView.setBackgroundResource(R.drawable.settings_list_selector);
        }

        return convertView;
    }

    private class HomeMenuViewHolder {
        private TextView titleText;
        private ImageView iconImage;
    }
}
