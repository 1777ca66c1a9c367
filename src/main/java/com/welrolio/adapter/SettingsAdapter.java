/*
 * Binds settings rows showing an icon, a name, an optional description, a checkmark and an
 * optional tint. Rows are inflated once and their children cached in a holder stored in the view's
 * tag. Because views are recycled, every visibility and color filter is set in both directions on
 * each bind. Which constructor builds the adapter decides whether tinting is allowed and whether a
 * medium font is loaded for descriptions.
 */
package com.welrolio.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.welrolio.classes.SettingItem;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class SettingsAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument; a null list is handled by getCount.
     */
    private List<SettingItem> items = new ArrayList<>();
    private Context context;
    /**
     * When true, icons are never tinted.
     */
    private boolean isListNormal = false;

    /**
     * tf styles names; tfMedium styles descriptions and is loaded only by the two-argument
     * constructor.
     */
    Typeface tf, tfMedium;

    /**
     * Leaves tfMedium null, so descriptions bound through this adapter are styled with a null
     * typeface.
     */
    public SettingsAdapter(Context c, List<SettingItem> items, boolean isListNormal) {
        context = c;
        this.items = items;
        this.isListNormal = isListNormal;
        tf = Utils.getTypeFace(c);
    }

    /**
     * isListNormal keeps its false default here, so any item with a non-zero tint gets the tint.
     */
    public SettingsAdapter(Context c, List<SettingItem> items) {
        context = c;
        this.items = items;
        tf = Utils.getTypeFace(c);
        tfMedium = Utils.getTypeFaceMedium(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        SettingItem setting = items.get(position);

        SettingsViewHolder viewHolder;
        // Only an unrecycled call inflates row_setting; otherwise the cached holder is reused.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_setting, parent, false);

            viewHolder = new SettingsViewHolder();
            viewHolder.itemMain = view.findViewById(R.id.ll_item_main);
            viewHolder.icon = view.findViewById(R.id.ivimage);
            viewHolder.name = view.findViewById(R.id.tvname);
            viewHolder.description = view.findViewById(R.id.tvdescription);
            viewHolder.checkBox = view.findViewById(R.id.cb);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (SettingsViewHolder) view.getTag();
        }

        // The icon path is "type/name": [0] is the type and [1] the name, so a path without a
        // slash throws on imageArr[1].
        String[] imageArr = setting.getIcon().split("/");
        Utils.setImageResource(context, viewHolder.icon, imageArr[1], imageArr[0]);

        viewHolder.name.setText(setting.getName());
        viewHolder.name.setTypeface(tf);

        // A null description collapses its view with GONE; the else branch restores VISIBLE
        // because a recycled row may have been collapsed.
        if (setting.getDescription()==null){
            viewHolder.description.setVisibility(View.GONE);
        } else {
            viewHolder.description.setVisibility(View.VISIBLE);
            viewHolder.description.setText(setting.getDescription());
            viewHolder.description.setTypeface(tfMedium);
        }


        // Only the exact string "1" shows the checkmark; getCb must not return null.
        if (setting.getCb().equals("1")) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
        }

        // Any non-zero tint applies one fixed color resource. The else clears the filter so a
        // recycled row does not keep a previous item's tint.
        if (!isListNormal && setting.getTintColor() != 0) {
            viewHolder.icon.setColorFilter(ContextCompat.getColor(context, R.color.color_text_style), PorterDuff.Mode.SRC_IN);
        } else {
            viewHolder.icon.clearColorFilter();
        }
        return view;
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated.
     */
    private class SettingsViewHolder {
        LinearLayout itemMain;
        private AppCompatImageView icon;
        private TextView name;
        private TextView description;
        private AppCompatImageView checkBox;
    }
}
