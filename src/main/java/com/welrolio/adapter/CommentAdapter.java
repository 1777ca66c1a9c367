/*
 * Fills a list view with one row per Comment, showing its creation time converted to local form,
 * the comment text and a fixed avatar. The constructor loads the typefaces once for all rows.
 * getView inflates row_comment only when no recycled view is given and caches the three child
 * views in a CommentViewHolder tag. Every call then rebinds all three views from the item at that
 * position.
 */
package com.welrolio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.welrolio.classes.Comment;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public class CommentAdapter extends BaseAdapter {

	private Context context;
    /**
     * The constructor replaces this with the caller's list, so the adapter reads the caller's list
     * itself.
     */
    private List<Comment> items = new ArrayList<Comment>();
    Typeface typeface;
    Typeface tfmedium;

	public CommentAdapter(Context context, List<Comment> items){
        this.context = context;
        this.items = items;
        typeface = Utils.getTypeFace(context);
        tfmedium = Utils.getTypeFaceMedium(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; getItem and getView assume a non-null list.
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
        // Ids are row indexes, so they do not follow an item when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.row_comment, parent, false);

            holder = new CommentViewHolder();

            holder.dateText = (TextView) convertView.findViewById(R.id.tvname);
            holder.commentText = (TextView) convertView.findViewById(R.id.tvdescription);
            holder.avatarImage = (AppCompatImageView) convertView.findViewById(R.id.ivimage);

            convertView.setTag(holder);

        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // The item is read after the holder is ready; the views it fills are always the holder's
        // cached ones.
        Comment item = this.items.get(position);

        // created_at is passed as stored, and Utils.converterGMTToLocal produces the text shown.
        String date = Utils.converterGMTToLocal(context,item.getCreated_at());
        holder.dateText.setText(date);
        // The italic style is applied on top of the medium typeface.
        holder.dateText.setTypeface(tfmedium, Typeface.ITALIC);

        holder.commentText.setText(item.getComment());
        holder.commentText.setTypeface(tfmedium);

        // Every row gets the same drawable. Glide is tied to the adapter's context, so loads
        // follow that context's lifecycle.
        Glide.with(context).load(R.drawable.ic_account_circle_black_24dp).into(holder.avatarImage);

        return convertView;
    }

    private class CommentViewHolder {
        private TextView dateText;
        private TextView commentText;
        private AppCompatImageView avatarImage;
    }
}
