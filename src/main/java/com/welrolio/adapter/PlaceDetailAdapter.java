/*
 * Fills a list view with one row per Challenge of a parent place: a title, a status icon and the
 * parent's image. The progress text is always hidden, and the status icon shows a passcode or a
 * tick depending on the lock flag. Typefaces and a loading drawable are built once in the
 * constructor. Rows reuse inflated places_list_item views through a PlaceDetailViewHolder tag, and
 * each bind resets the title, visibility, status image and icon.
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

import com.welrolio.classes.Challenge;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public class PlaceDetailAdapter extends BaseAdapter {

	private Context context;
    /**
     * The constructor assigns the caller's list here, and rows are read from it by index.
     */
    private List<Challenge> items = new ArrayList<Challenge>();
    Typeface typeface;
    Typeface tfmedium;
    CircularProgressDrawable circularProgressDrawable;
    /**
     * The parent challenge; its image is the icon for every row when Utils.getConfig is true.
     */
    Challenge challenge;

	public PlaceDetailAdapter(Context context, List<Challenge> items, Challenge challenge){
        this.context = context;
        this.items = items;
        typeface = Utils.getTypeFace(context);
        tfmedium = Utils.getTypeFaceMedium(context);
        circularProgressDrawable = Utils.getLoadingImage(context);
        this.challenge = challenge;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, but getView and getItem do not guard against null themselves.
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
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PlaceDetailViewHolder holder;
        Challenge item = this.items.get(position);
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.places_list_item, parent, false);

            holder = new PlaceDetailViewHolder();

            holder.titleText = (TextView) convertView.findViewById(R.id.list_item_position_name);
            holder.progressText = (TextView) convertView.findViewById(R.id.list_item_position_percentage);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.list_item_position_icon);
            holder.lockImage = (ImageView) convertView.findViewById(R.id.list_item_position_tried);

            convertView.setTag(holder);

        } else {
            holder = (PlaceDetailViewHolder) convertView.getTag();
        }

        holder.titleText.setText(item.getTitle());
        holder.titleText.setTypeface(tfmedium);
        // Progress is hidden on every bind because this layout is shared with ChallengeAdapter,
        // which may show it.
        holder.progressText.setVisibility(View.GONE);
        holder.lockImage.setVisibility(View.VISIBLE);

        // Only the exact string "1" loads the passcode icon, any other value the tick, and a null
        // lock value throws.
        if (item.getLock().equals("1")) {
            Glide.with(context).load(R.drawable.icon_passcode).into(holder.lockImage);
        } else {
            Glide.with(context).load(R.drawable.scrollcheck).into(holder.lockImage);
        }

        // With Utils.getConfig(context) true, the parent's "type/name" image is split and passed
        // name first. Otherwise a fixed image name is set through setImageResource, without the
        // loading drawable.
        if(Utils.getConfig(context)){
            String [] imagePair = challenge.getImage().split("/");
            Utils.setImageResource(context, holder.iconImage, imagePair[1], imagePair[0] );
        }
        else{
            Utils.setImageResource(context, holder.iconImage, "web_hi_res_512", "drawable");
        }

        // The status icon's final visibility is decided here by getIcon and overrides the VISIBLE
        // set above. INVISIBLE keeps its space in the row, so titles stay aligned.
        if (item.getIcon() != null) {
            holder.lockImage.setVisibility(View.VISIBLE);
        } else {
            holder.lockImage.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private class PlaceDetailViewHolder {
        private TextView titleText;
        private TextView progressText;
        private ImageView iconImage;
        private ImageView lockImage;
    }
}
