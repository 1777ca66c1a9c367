/*
 * Binds a list of HomeMenuItem objects into RecyclerView rows, each showing a title in a shared
 * typeface and an icon that may be tinted. A row tap goes from the ViewHolder's click handler to a
 * listener that the adapter attaches on every bind, and that listener hands the position and its
 * item to MainActivity's onClickGird. The constructor keeps its list and activity by reference and
 * does not copy them.
 */
package com.welrolio.adapter;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.welrolio.activity.MainActivity;
import com.welrolio.classes.HomeMenuItem;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import unnamed.OnViewClickListener;

/**
 * Adapter for the home menu items
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder>{

    List<HomeMenuItem> items;
    MainActivity activity;
    RequestOptions thumbnail;
    Typeface typeface;


    public MenuAdapter(MainActivity act,List<HomeMenuItem> list) {
        this.items = list;
        this.activity = act;
        // The typeface is looked up once here and then applied to every row in onBindViewHolder.
        this.typeface = Utils.getTypeFace(activity.getBaseContext());
        this.thumbnail = Utils.getThumnailResize(Utils.getLoadingImage(act));
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup group, int i) {

        // Inflating with the parent and attachToRoot set to false lets the layout params come from
        // the RecyclerView, while the RecyclerView itself does the attaching.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.recycler_view_items, group, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int i) {
        vh.title.setText(items.get(i).getTitle());
        vh.title.setTypeface(typeface);
        vh.icon.setImageResource(items.get(i).getImage());
        // Rows are recycled, so the filter must be cleared when the tint is 0. Otherwise a row
        // that earlier showed a tinted item would keep that colour. HomeMenuItem leaves its tint
        // at 0 unless it is given a colour.
        if(items.get(i).getTintColor() != 0) {
            vh.icon.setColorFilter(items.get(i).getTintColor(), PorterDuff.Mode.SRC_IN);
            vh.icon.setVisibility(View.VISIBLE);
        } else {
            vh.icon.clearColorFilter();
        }

        // Each bind replaces the old listener with a new one. The listener uses the position
        // passed at click time, so items.get(pos) follows the row's current adapter position
        // rather than the bind-time i.
        vh.setListener(new OnViewClickListener() {
            @Override
            public void onClick(View v, int pos, boolean isLongClick) {
                activity.onClickGird(pos, items.get(pos));
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


        public TextView title;
        public AppCompatImageView icon;
        public ImageView background;
        private OnViewClickListener listener;


        public ViewHolder(View convertView) {
            super(convertView);

            // The casts throw ClassCastException if the views with these ids in
            // recycler_view_items have other types.
            title = (TextView) convertView.findViewById(R.id.textview1);
            icon = (AppCompatImageView) convertView.findViewById(R.id.iv);

            background = (ImageView) convertView.findViewById(R.id.iv_bg);

            convertView.setOnClickListener(this);


        }

        public void setListener(OnViewClickListener listener) {
            this.listener = listener;
        }

        // Handle view click
        @Override
        public void onClick(View v) {
            // Forward the click to the listener set by the adapter
            listener.onClick(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            // Forward the long click to the listener set by the adapter
            listener.onClick(v, getAdapterPosition(), true);
            return true;
        }


    }


}
