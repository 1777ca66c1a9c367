/*
 * Fills a list view with one row per Category, showing the name with its total count, a
 * description, a tried percentage and an icon. The constructor builds the typefaces and the
 * loading drawable once, and every row shares them. getView inflates a row only when the list
 * hands it no recycled view. It keeps that row's child views in a CategoryViewHolder stored as the
 * view's tag, and it rebinds all four views on every call so a reused row never keeps another
 * category's data.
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

import com.welrolio.classes.Category;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	private Context context;
    /**
     * The constructor replaces this with the caller's list, so the adapter reads that same list
     * object rather than a copy.
     */
    private List<Category> items = new ArrayList<Category>();

    Typeface typeface;
    Typeface tfmedium;
    CircularProgressDrawable circularProgressDrawable;

	public CategoryAdapter(Context context, List<Category> items){
        this.context = context;
        this.items = items;
        typeface = Utils.getTypeFace(context);
        tfmedium = Utils.getTypeFaceMedium(context);
        circularProgressDrawable = Utils.getLoadingImage(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks for a row; getItem and
        // getView index the list directly and assume it is non-null.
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
        // The id is only the row index, so it does not stay with an item if the list is reordered.
        return position;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CategoryViewHolder holder;
        // The item is fetched before the recycle check because both branches end up binding it.
        Category item = this.items.get(position);
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.category_list_item, parent, false);

            holder = new CategoryViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.list_item_position_name);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.list_item_position_description);
            holder.percentageText = (TextView) convertView.findViewById(R.id.list_item_position_percentage);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.list_item_position_icon);

            convertView.setTag(holder);

        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        // Example: a category named X with 8 positions in all shows "X (8)".
        holder.nameText.setText(String.format("%s (%s)", item.getName() ,item.getAll()));
        holder.nameText.setTypeface(typeface);

        holder.descriptionText.setText(item.getDescription());
        holder.descriptionText.setTypeface(tfmedium);

        // Integer division truncates: 3 tried of 8 gives 300 / 8 = 37. A category with no open
        // positions shows 0%.
        int percentage = item.getAll() == 0 ? 0 : (item.getTotal_tried() * 100) / item.getAll();
        holder.percentageText.setText(percentage+"%");
        holder.percentageText.setTypeface(tfmedium);

        // The image string needs a slash: "drawable/foo" splits into ["drawable", "foo"], and the
        // part after the slash is passed before the part in front of it. A string with no slash
        // makes imagePair[1] throw, and any segment after a second slash is ignored.
        String [] imagePair = item.getImage().split("/");
        Utils.setImageSmallURL(context, holder.iconImage, imagePair[1], imagePair[0], circularProgressDrawable);
        return convertView;
    }

    private class CategoryViewHolder {
        private TextView nameText;
        private TextView descriptionText;
        private TextView percentageText;
        private ImageView iconImage;
    }
}
