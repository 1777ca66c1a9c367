/*
 * Supplies the list rows for a set of playlists, each showing the playlist's name and how many
 * positions it holds. getView inflates a row only when no recycled view is offered, caches its
 * child views in a holder stored as the view's tag, then refills the text and fonts on every call.
 * Tapping a row's tried image plays a click sound and opens a three-choice menu. The menu hands
 * the row's index back to the owning PlaylistActivity, which starts a slideshow, deletes the
 * playlist or edits it. The list is kept by reference, so the activity's changes to it are what
 * getView reads.
 */
package com.welrolio.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.welrolio.activity.PlaylistActivity;
import com.welrolio.utils.android.utils.PlaylistEntry;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends BaseAdapter {
    
    /**
     * Typed as PlaylistActivity rather than Context because the menu calls its playSoundClick,
     * slideShow, delete and edit methods.
     */
    private PlaylistActivity context;
    /**
     * The constructor always overwrites this initializer, so the field holds whatever list was
     * passed in, even null; getCount guards that case.
     */
    private List<PlaylistEntry> items = new ArrayList<PlaylistEntry>();;

    /**
     * Loaded once in the constructor and reapplied to every row as it is bound.
     */
    Typeface typeface, tfmedium;
    CircularProgressDrawable circularProgressDrawable;
    
    public PlaylistAdapter(PlaylistActivity c, List<PlaylistEntry> items) {
        context = c;
        this.items = items;
        typeface = Utils.getTypeFace(context);
        tfmedium = Utils.getTypeFaceMedium(context);
        circularProgressDrawable = Utils.getLoadingImage(context);
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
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
        // The index doubles as the id, so an id follows the slot, not the playlist, if the list is
        // reordered.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // Read before the recycle check; an index past the end of the list throws here.
        PlaylistEntry position_new = items.get(position);
        PlaylistViewHolder viewHolder;
        // Only a fresh row is inflated and searched for its children; a recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.playlist_list_item, parent, false);
            
            viewHolder = new PlaylistViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.list_item_position_name);
            viewHolder.description = (TextView) view.findViewById(R.id.list_item_position_description);
            viewHolder.icon = (ImageView) view.findViewById(R.id.list_item_position_icon);
            viewHolder.tried = (ImageView) view.findViewById(R.id.list_item_position_tried);
            
            view.setTag(viewHolder);
            
        } else {
            view = convertView;
            viewHolder = (PlaylistViewHolder) view.getTag();
        }
        viewHolder.name.setText(position_new.getName());
        viewHolder.name.setTypeface(typeface);

        // A playlist with 3 position ids reads as "3 " followed by the localized positions label.
        viewHolder.description.setText(position_new.getPositionIds().size()+" "+context.getString(R.string.lovestore_positions));
        viewHolder.description.setTypeface(tfmedium);

        // A new listener is attached on every bind, so a recycled row's button acts on the index
        // it shows now, not the one it was first built for.
        viewHolder.tried.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.playSoundClick();
                showMenuDialog(position);
            }
        });

        return view;
    }

    /**
     * Builds a new dialog on each tap; position is the adapter index captured when the row was
     * bound.
     */
    private void showMenuDialog(final int position){
        // The array order fixes the which values tested below, so reordering these strings changes
        // which action each label triggers.
        String[] items = {context.getString(R.string.slideshow), context.getString(R.string.playlist_delete), context.getString(R.string.playlist_rename)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.playSoundClick();
                // 0: slideshow (only for non-empty playlists), 1: delete, 2: rename
                if (which == 0) {
                    // PlaylistAdapter.this is needed because the local items array shadows the
                    // field. A playlist with no ids closes the menu without starting a slideshow.
                    if(PlaylistAdapter.this.items.get(position).getIdsArray().length==0){
                        return;
                    }
                    context.slideShow(position);
                }
                if (which == 1) {
                    context.delete(position);
                }
                if(which==2){
                    context.edit(position);
                }
            }
        });
        
        builder.show();
    }
    
    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private class PlaylistViewHolder {
        private TextView name;
        private TextView description;
        private ImageView icon;
        private ImageView tried;
    }
}
