/*
 * Fills a list view with one row per Position, showing its name, its description and an icon read
 * from the position's own image string. Typefaces and a loading drawable are created once in the
 * constructor and shared by all rows. getView inflates bymovie_list_item only when no recycled
 * view is given, caches the child views in a MovieViewHolder tag, and rebinds name, description
 * and icon on every call.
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

public class MovieAdapter extends BaseAdapter {

	private Context context;
    /**
     * The constructor replaces this with the caller's list, and rows read the Position objects
     * from it directly.
     */
    private List<Position> items = new ArrayList<Position>();
    Typeface typeface;
    Typeface tfmedium;
    CircularProgressDrawable circularProgressDrawable;

	public MovieAdapter(Context context, List<Position> items){
        this.context = context;
        this.items = items;
        typeface = Utils.getTypeFace(context);
        tfmedium = Utils.getTypeFaceMedium(context);
        circularProgressDrawable = Utils.getLoadingImage(this.context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows; getItem and getView assume a non-null list.
        if (this.items != null) {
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
        // The row index serves as the id, so ids shift whenever items are inserted or removed.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MovieViewHolder holder;
        Position item = this.items.get(position);
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.bymovie_list_item, parent, false);

            holder = new MovieViewHolder();

            holder.nameText = (TextView) convertView.findViewById(R.id.list_item_position_name);
            // The description goes into the view with the percentage id, which this layout uses as
            // its second text line.
            holder.descriptionText = (TextView) convertView.findViewById(R.id.list_item_position_percentage);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.list_item_position_icon);
            holder.triedImage = (ImageView) convertView.findViewById(R.id.list_item_position_tried);

            convertView.setTag(holder);

        } else {
            holder = (MovieViewHolder) convertView.getTag();
        }

        holder.nameText.setText(item.getName());
        holder.nameText.setTypeface(tfmedium);

        holder.descriptionText.setText(item.getDescription());
        holder.descriptionText.setTypeface(tfmedium);

        // The image must be "type/name" with at least one slash: "drawable/foo" passes "foo" then
        // "drawable". No slash throws, and segments after a second slash are dropped.
        String [] imagePair = item.getImage().split("/");
        // Unlike the challenge adapters, there is no Utils.getConfig check here; every row loads
        // its own image through setImageResource.
        Utils.setImageResource(context, holder.iconImage, imagePair[1], imagePair[0] );

        return convertView;
    }


    private class MovieViewHolder {
        private TextView nameText;
        private TextView descriptionText;
        private ImageView iconImage;
        private ImageView triedImage;
    }
}
