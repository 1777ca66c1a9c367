/*
 * Fills a leaderboard list with ranked LeaderBoard rows: a zero-padded rank number, a name, a
 * progress text and a medal icon tinted by rank. A tap on a row opens a dialog that lists that
 * entry's counts. Typefaces are loaded once in the constructor. Rows reuse inflated views through
 * a LeaderBoardViewHolder tag, and each bind resets text, color, medal tint and click listener.
 * The rank comes from the list position, so the caller's list must already be in ranking order.
 */
package com.welrolio.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrolio.classes.LeaderBoard;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;

public class LeaderBoardAdapter extends BaseAdapter {

	private Context context;
    /**
     * The constructor assigns the caller's list here, and showDetails reads from it again when a
     * row is tapped.
     */
    private List<LeaderBoard> items = new ArrayList<LeaderBoard>();
    Typeface typeface;
    Typeface tfmedium;

	public LeaderBoardAdapter(Context context, List<LeaderBoard> items){
        this.context = context;
        this.items = items;
        typeface = Utils.getTypeFace(context);
        tfmedium = Utils.getTypeFaceMedium(context);
    }

    @Override
    public int getCount() {
        // A null list shows nothing; getItem, getView and showDetails all index the list without a
        // null check.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LeaderBoardViewHolder holder;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.row_leader_board, parent, false);

            holder = new LeaderBoardViewHolder();

            holder.nameText = (TextView) convertView.findViewById(R.id.tvname);
            holder.progressText = (TextView) convertView.findViewById(R.id.tvdescription);
            holder.rankingText = (TextView) convertView.findViewById(R.id.tv_ranking);
            holder.medalImage = (ImageView) convertView.findViewById(R.id.ivtried);

            convertView.setTag(holder);

        } else {
            holder = (LeaderBoardViewHolder) convertView.getTag();
        }
        LeaderBoard item = this.items.get(position);

        // The rank is the position plus one, padded to two digits below ten: position 0 shows
        // "01", position 8 shows "09", and position 9 shows "10".
        if (position < 9) {
            holder.rankingText.setText("0" + ((position)+1));
        } else {
            holder.rankingText.setText( "" +((position)+1) );
        }

        holder.rankingText.setTypeface(typeface);

        // A color of 0 means none is set and falls back to the app text color, so fully
        // transparent black can never be chosen as a rank color.
        if(item.getColor()!=0){
            holder.rankingText.setTextColor(item.getColor());
        }
        else{
            holder.rankingText.setTextColor(ContextCompat.getColor(context, R.color.text_color_app));
        }

        holder.nameText.setText(item.getName());
        holder.nameText.setTypeface(typeface);

        holder.progressText.setText(item.getProgress());
        holder.progressText.setTypeface(tfmedium);

        // The medal drawable is loaded for every row. The first three positions are made visible
        // and tinted with their own ranking colors, and later positions are tinted with the app
        // text color.
        Glide.with(context).load(R.drawable.ic_medal).into(holder.medalImage);
        if(position == 0) {
            holder.medalImage.setVisibility(View.VISIBLE);
            holder.medalImage.setColorFilter(ContextCompat.getColor(context, R.color.ranking_1), PorterDuff.Mode.SRC_IN);
        }
        else if(position == 1){
            holder.medalImage.setVisibility(View.VISIBLE);
            holder.medalImage.setColorFilter(ContextCompat.getColor(context, R.color.ranking_2), PorterDuff.Mode.SRC_IN);
        }
        else if(position == 2){
            holder.medalImage.setVisibility(View.VISIBLE);
            holder.medalImage.setColorFilter(ContextCompat.getColor(context, R.color.ranking_3), PorterDuff.Mode.SRC_IN);
        }
        else{
            holder.medalImage.setColorFilter(ContextCompat.getColor(context, R.color.text_color_app), PorterDuff.Mode.SRC_IN);
        }

        // The listener is set again on each bind and captures this bind's position, so a recycled
        // row opens the details of the row it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetails(position);
            }
        });

        return convertView;
    }

    private void showDetails(int position){
        LeaderBoard item = this.items.get(position);
        // The resource text is inserted into the format pattern itself, so a '%' in that string
        // would be read as a format specifier. Each of the four lines fills the pattern with a
        // label and then a count.
        String desc = "%s "+context.getString(R.string.viewgrid5)+": %s";
        desc = String.format(desc, context.getString(R.string.lovestore_positions),item.getPosition()) + "\n"
                + String.format(desc, context.getString(R.string.achievements_title),item.getAchievements()) + "\n"
                + String.format(desc, context.getString(R.string.places_title),item.getPlaces()) + "\n"
                + String.format(desc, context.getString(R.string.ideas_title),item.getIdeas());

        // The dialog's title is the entry's name, and its message is the four lines built above.
        new AlertDialog.Builder(context).setTitle(item.getName())
                .setMessage(desc)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(R.string.by_mood_dialog_ok, new DialogInterface.OnClickListener() {
                    // The OK handler is empty; AlertDialog closes itself when a button is pressed.
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .create().show();
    }

    private class LeaderBoardViewHolder {
        private TextView nameText;
        private TextView progressText;
        private TextView rankingText;
        private ImageView medalImage;
    }
}
