/*
 * Fills a list view with one row per Challenge: a title, then either a lock icon or a progress
 * text, plus an icon. Typefaces and a loading drawable are created once in the constructor and
 * reused for every row. Rows follow the holder pattern: a new row is inflated and its views cached
 * in a ChallengeViewHolder tag, and a recycled row reuses that tag. Each bind then resets text,
 * visibility and image, so reuse carries nothing over.
 */
package com.welrolio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.welrolio.classes.Challenge;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

public class ChallengeAdapter extends BaseAdapter {

	private Context context;
    /**
     * The constructor overwrites this with the caller's list itself; the adapter never copies it.
     */
    private List<Challenge> items = new ArrayList<Challenge>();
    Typeface typeface;
    Typeface tfmedium;
    CircularProgressDrawable circularProgressDrawable;

	public ChallengeAdapter(Context context, List<Challenge> items){
        this.context = context;
        this.items = items;
        typeface = Utils.getTypeFace(context);
        tfmedium = Utils.getTypeFaceMedium(context);
        circularProgressDrawable = Utils.getLoadingImage(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView do not guard against null
        // themselves.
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
        return position;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChallengeViewHolder holder;
        Challenge item = this.items.get(position);
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This uses the same places_list_item layout and view ids as PlaceDetailAdapter.
            convertView = mInflater.inflate(R.layout.places_list_item, parent, false);

            holder = new ChallengeViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.list_item_position_name);
            holder.progressText = (TextView) convertView.findViewById(R.id.list_item_position_percentage);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.list_item_position_icon);
            holder.triedImage = (ImageView) convertView.findViewById(R.id.list_item_position_tried);

            convertView.setTag(holder);

        } else {
            // The cast holds only because every row this adapter inflates gets a
            // ChallengeViewHolder tag.
            holder = (ChallengeViewHolder) convertView.getTag();
        }

        holder.titleText.setText(item.getTitle());
        holder.titleText.setTypeface(tfmedium);

        // Recycled rows may carry the other branch's visibility, so reset it here
        if (item.getLock().equals("1")) {
            holder.triedImage.setVisibility(View.VISIBLE);
            holder.triedImage.setImageResource(R.drawable.icon_passcode);
            holder.progressText.setVisibility(View.GONE);
        } else {
            holder.progressText.setVisibility(View.VISIBLE);
            holder.progressText.setText(item.getProgress());
            holder.progressText.setTypeface(tfmedium);
            holder.triedImage.setVisibility(View.GONE);
        }

        // When Utils.getConfig(context) is true, the icon comes from the item's own "type/name"
        // image string, for example "drawable/foo" passes "foo" then "drawable". Otherwise every
        // row gets the same fixed image name, loaded with the shared loading drawable.
        if(Utils.getConfig(context)){
            String [] imagePair = item.getImage().split("/");
            Utils.setImageResource(context, holder.iconImage,imagePair[1], imagePair[0]);
        }
        else{
            Utils.setImageSmallURL(context, holder.iconImage, "web_hi_res_512", "drawable", circularProgressDrawable);
        }

        return convertView;
    }

    private class ChallengeViewHolder {
        private TextView titleText;
        private TextView progressText;
        private ImageView iconImage;
        private ImageView triedImage;
    }
}
