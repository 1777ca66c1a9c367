/*
 * Shows each Challenge of a list as a card with a title, a description, an icon and three toggles
 * for tried, to-do and favorite. Flags are "1"/"0" strings: binding sets each toggle from its
 * flag, and a tap writes the new state back into the item. updatePlace then saves the item through
 * KamaDatabaseHelper.updateChallenge, using the type string the adapter was built with. The icon
 * for every card comes from the parent challenge passed in, not from the row's own item.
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
import android.widget.ToggleButton;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.welrolio.classes.Challenge;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

public class IdeasDetailAdapter extends BaseAdapter {

	private Context context;
    /**
     * The constructor replaces this with the caller's list; toggles change the same Challenge
     * objects that list holds.
     */
    private List<Challenge> items = new ArrayList<Challenge>();
    Typeface typeface;
    Typeface tfmedium;
    CircularProgressDrawable circularProgressDrawable;
    /**
     * This is the parent challenge whose image supplies the icon of every card.
     */
    Challenge challenge;
    /**
     * The type is handed unchanged to updateChallenge for each saved change.
     */
    String type = "";

    public IdeasDetailAdapter(Context context, List<Challenge> items, Challenge challenge, String type) {
        this.context = context;
        this.items = items;
        this.typeface = Utils.getTypeFace(context);
        this.tfmedium = Utils.getTypeFaceMedium(context);
        this.circularProgressDrawable = Utils.getLoadingImage(this.context);
        this.challenge = challenge;
        this.type = type;
    }

    @Override
    public int getCount() {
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

        IdeasDetailViewHolder holder;
        // The item is final so the click listeners below can capture it.
        final Challenge item = this.items.get(position);
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.ideas_card_item, parent, false);

            holder = new IdeasDetailViewHolder();

            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.description);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.icon);
            holder.triedToggle = (ToggleButton)convertView.findViewById(R.id.tried);
            holder.todoToggle = (ToggleButton)convertView.findViewById(R.id.todo);
            holder.favoriteToggle = (ToggleButton)convertView.findViewById(R.id.favorite);

            convertView.setTag(holder);

        } else {
            holder = (IdeasDetailViewHolder) convertView.getTag();
        }

        holder.titleText.setText(item.getTitle());
        holder.titleText.setTypeface(this.typeface);

        holder.descriptionText.setText(item.getDescription());
        holder.descriptionText.setTypeface(this.tfmedium);

        // When Utils.getConfig(context) is true, the parent challenge's "type/name" image is split
        // and passed name first. Otherwise a fixed image name is loaded with the shared loading
        // drawable.
        if(Utils.getConfig(context)){
            String [] imagePair = challenge.getImage().split("/");
            Utils.setImageResource(context, holder.iconImage, imagePair[1], imagePair[0] );
        }
        else{
            Utils.setImageSmallURL(context, holder.iconImage, "web_hi_res_512", "drawable", circularProgressDrawable);
        }

        // A null tried value throws here; any value other than "1" unchecks the toggle. setChecked
        // does not fire an OnClickListener, so binding writes nothing to the database.
        if (item.getTried().equals("1")) {
            holder.triedToggle.setChecked(true);

        }
        else {
            holder.triedToggle.setChecked(false);
        }

        // The listener is replaced on every bind and captures this row's item, so a recycled card
        // updates the item it now shows. ToggleButton flips its checked state before the click
        // listener runs, so isChecked gives the new state: tapping an unchecked toggle writes "1".
        holder.triedToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = "0";
                if (((ToggleButton) v).isChecked()) {
                    status = "1";
                }
                item.setTried(status);
                updatePlace(item);
            }
        });

        // To-do follows the same pattern as tried: "1" checks the toggle, and a tap stores the new
        // state and saves the item.
        if (item.getTodo().equals("1")) {
            holder.todoToggle.setChecked(true);

        }
        else {
            holder.todoToggle.setChecked(false);
        }
        holder.todoToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = "0";
                if (((ToggleButton) v).isChecked()) {
                    status = "1";
                }
                item.setTodo(status);
                updatePlace(item);
            }
        });

        // Favorite uses the same "1"/"0" flag pattern and save path as the other two toggles.
        if (item.getFavorite().equals("1")) {
            holder.favoriteToggle.setChecked(true);

        }
        else {
            holder.favoriteToggle.setChecked(false);
        }
        holder.favoriteToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = "0";
                if (((ToggleButton) v).isChecked()) {
                    status = "1";
                }
                item.setFavorite(status);
                updatePlace(item);
            }
        });

        return convertView;
    }

    /**
     * A new helper is opened for each change and closed right after the write, on the thread that
     * handled the click.
     */
    private void updatePlace(Challenge item){
        KamaDatabaseHelper db = new KamaDatabaseHelper(context);
        db.updateChallenge(type, item);
        db.close();
    }

    private class IdeasDetailViewHolder {
        private TextView titleText;
        private TextView descriptionText;
        private ImageView iconImage;
        ToggleButton triedToggle;
        ToggleButton todoToggle;
        ToggleButton favoriteToggle;
    }
}
