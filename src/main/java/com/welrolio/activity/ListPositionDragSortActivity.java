/*
 * Shows one stored playlist, picked by its index, as a drag-sortable list and keeps the stored
 * order in step with every change. onResume calls getdata each time, which reloads the entry from
 * PlaylistHelper, queries its positions, orders them by their place in the playlist and puts in a
 * fresh adapter. Dragging a row, shuffling or sorting by name rewrites the entry's ids and saves
 * them at the same index straight away. Editing opens ListPositionActivity in playlist mode with
 * this entry and index, and its saved changes appear here on the next resume.
 */
package com.welrolio.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.adapter.PositionDragAdapter;
import com.welrolio.classes.Position;
import com.welrolio.classes.PositionItemPayment;
import com.welrolio.utils.android.utils.PlaylistEntry;
import com.welrolio.utils.android.utils.PlaylistHelper;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListPositionDragSortActivity extends BaseActivity {

    PositionDragAdapter adapter;

    /**
     * Purchase packages, read only by suggestBuy to map a position's sku alias to a package.
     */
    List<PositionItemPayment> positionItemPayments = new ArrayList<PositionItemPayment>();
    Toast toast;

    View empty, createPlayList;
    TextView empty_text;
    /**
     * Replaced wholesale by getdata, so the drop listener and menu actions must read the field
     * rather than keep an earlier reference.
     */
    private List<Position> list;
    DragSortListView dragSortListView;
    private DragSortController mController;
    /**
     * Index of the playlist in PlaylistHelper's stored list; used for both loading and saving.
     */
    int playlist_pos;

    PlaylistEntry playlistEntry;

    private MenuItem mnSearch, mnRandom;


    public int dragStartMode = 0;
    public boolean removeEnabled = false;

    public int removeMode = 1;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;

    /**
     * Moves the dragged item and saves the new order straight away. For example, ids [5, 9, 2]
     * dragged from 0 to 2 become [9, 2, 5].
     */
    private DragSortListView.DropListener onDrop =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    if (from != to) {
                        Position item = list.get(from);
                        list.remove(from);
                        list.add(to, item);
                        adapter.notifyDataSetChanged();
                        // A new entry with the same name is built from the reordered ids and then
                        // becomes the current entry.
                        PlaylistEntry playlistEntry1 = new PlaylistEntry(playlistEntry.getName());
                        ArrayList<String> ids = new ArrayList<String>();
                        for(int i=0; i < list.size(); i++) {
                            ids.add(list.get(i).getId()+"");
                        }
                        playlistEntry1.setIds(ids);
                        PlaylistHelper.savePlaylist(ListPositionDragSortActivity.this, playlistEntry1, playlist_pos);
                        playlistEntry = playlistEntry1;

                    }
                }
            };
    String sku = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playlist_list);

        init();

        positionItemPayments = PositionPaymentActivity.initPositionPackage(this);
        list = new ArrayList<Position>();


        adapter = new PositionDragAdapter(this, list);
        dragSortListView = (DragSortListView) findViewById(R.id.list);

        mController = buildController(dragSortListView);
        dragSortListView.setDropListener(onDrop);
        dragSortListView.setVisibility(View.VISIBLE);

        empty = findViewById(R.id.empty);
        empty_text = (TextView) findViewById(R.id.empty_text);

        empty_text.setText(getText(R.string.playlist_add_positions));
        empty_text.setTypeface(Utils.getTypeFace(this));
        findViewById(R.id.edit_list).setVisibility(View.GONE);

        list.clear();
        // This list from the intent is only shown until onResume, where getdata replaces it with
        // one rebuilt from storage.
        list = (List<Position>) getIntent().getExtras().getSerializable("list_position");
        playlist_pos = getIntent().getExtras().getInt("playlist_pos");

        setTypefaceForActionbar(getIntent().getStringExtra("title"));

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(R.layout.position_list_header, null);
        View footer = inflater.inflate(R.layout.position_list_footer, null);

        dragSortListView.addHeaderView(header);
        dragSortListView.addFooterView(footer);

        dragSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                // header and footer rows are not positions
                if(pos == 0 || pos == arg0.getCount() - 1) return;
                playSoundClick();
                // The header takes adapter row 0, so row pos maps to list index pos - 1.
                final Position position = list.get(pos - 1);

                // A lock value of "1" leads to a purchase offer instead of opening the position.
                if (position.getLock().equals("1")) {
                    suggestBuy(position);
                } else {
                    gotoListPosition(position);
                }
            }
        });
    }

    private void gotoListPosition(Position position) {
        Intent intent = new Intent(ListPositionDragSortActivity.this, PositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("position", position);
        // The whole playlist goes along so PositionActivity can move between its entries.
        bundle.putSerializable("list_position", (Serializable) list);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.create_playlist_button) {
            gotoSelectPosition(playlistEntry);
        }
    }


    /**
     * Builds a controller that starts drags from the view with id drag and takes its modes and
     * flags from the public fields above.
     */
    public DragSortController buildController(DragSortListView dslv) {
        // defaults
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }


    /**
     * Finds the payment package whose sku alias matches the position's sku, keeping the last
     * match, and stores its sku for the dialog's OK callback to pass to buyItem.
     */
    public void suggestBuy(Position position) {
        String skuAlias = position.getSku();
        String skuName = "";
        for (int i = 0; i < positionItemPayments.size(); i++) {
            if (skuAlias != null && positionItemPayments.get(i).getSkuAlias().equals(skuAlias)) {
                skuName = positionItemPayments.get(i).getName();
                sku = positionItemPayments.get(i).getSku();
            }
        }

        String message = String.format(getString(R.string.movie_unlock_body),
                "\"" + position.getName() + "\"",
                "\"" + skuName + "\"");
        new AlertDialog.Builder(this)
                .setTitle("Unlock Position ?")
                .setMessage(message)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(R.string.by_mood_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                buyItem(sku);
                            }
                        })
                .setNegativeButton(R.string.bymood_dialog_negative,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Reloads the playlist from storage on each call, so changes saved by another screen appear
     * here.
     */
    private void getdata() {
        playlistEntry = PlaylistHelper.getPlaylists(this).get(playlist_pos);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String lang = pref.getString(Utils.LOCALE, "en");
        KamaDatabaseHelper helper = new KamaDatabaseHelper(this);

        // An empty playlist skips the query, because getInId would give an empty IN list.
        if (playlistEntry.getIdsArray().length == 0) {
            list = new ArrayList<Position>();
        } else {
            list = helper.getPositions("position.id in (" + getInId() + ") ", false, lang);
        }

        helper.close();

        int[] positions = playlistEntry.getIdsArray();

        // sort key is the position's index in the playlist
        int total = list.size();
        for(int i=0; i < total; i++) {
            Position pos = list.get(i);
            for(int a=0; a < positions.length; a++) {
                if(pos.getId() == positions[a])  {
                    pos.setSort(a);
                    list.set(i, pos);
                }
            }
        }


        Collections.sort(list, new Comparator<Position>() {

            @Override
            public int compare(Position lhs, Position rhs) {
                return lhs.getSort() - rhs.getSort();
            }
        });

        // A new adapter is needed because list now refers to a new object that the old adapter
        // does not hold.
        adapter = new PositionDragAdapter(this, list);
        dragSortListView.setAdapter(adapter);
        if (list.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            dragSortListView.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            dragSortListView.setVisibility(View.VISIBLE);
        }
        invalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getdata();
        try {
            invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.playlist_edit, menu);
        // Playback, shuffle and sort items are hidden while the playlist is empty, which also
        // keeps slideShow from running on an empty list.
        if (list.size() == 0) {
            menu.findItem(R.id.mn_more).setVisible(false);
            menu.findItem(R.id.mn_slide).setVisible(false);
            menu.findItem(R.id.mn_shuffle).setVisible(false);
            menu.findItem(R.id.mn_sort).setVisible(false);
        } else {
            menu.findItem(R.id.mn_more).setVisible(true);
            menu.findItem(R.id.mn_slide).setVisible(true);
            menu.findItem(R.id.mn_shuffle).setVisible(true);
            menu.findItem(R.id.mn_sort).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mn_slide) {
            slideShow();
        }
        if (item.getItemId() == R.id.mn_shuffle) {
            // The shuffled order is stored at once, so it stays the playlist's order after
            // leaving.
            Collections.shuffle(list);
            adapter.notifyDataSetChanged();

            ArrayList<String> ids = new ArrayList<String>();
            for(Position p : list) ids.add(p.getId()+"");
            playlistEntry.setIds(ids);
            PlaylistHelper.savePlaylist(this, playlistEntry, playlist_pos);
        }
        if (item.getItemId() == R.id.mn_sort) {
            // Sorts by name and stores that order as the playlist's new order.
            Collections.sort(list, new Comparator<Position>() {

                @Override
                public int compare(Position lhs, Position rhs) {
                    return lhs.getName().compareTo(rhs.getName());
                }
            });

            adapter.notifyDataSetChanged();

            ArrayList<String> ids = new ArrayList<String>();
            for(Position p : list) ids.add(p.getId()+"");
            playlistEntry.setIds(ids);
            PlaylistHelper.savePlaylist(this, playlistEntry, playlist_pos);
        }
        if (item.getItemId() == R.id.mn_edit) {
            gotoSelectPosition(playlistEntry);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes the entry and its index under the keys ListPositionActivity reads, so its Save writes
     * back into the same slot.
     */
    private void gotoSelectPosition(PlaylistEntry playlistEntry) {
        Intent intent = new Intent(this, ListPositionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("playlistentry", this.playlistEntry);
        bundle.putInt("playlistEntryIndex", playlist_pos);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Joins the playlist ids with commas for an SQL IN clause, so [4, 11] becomes "4,11".
     */
    private String getInId() {
        if (playlistEntry.getIdsArray().length == 0) {
            return "";
        } else {
            String strIn = "";

            for (int i = 0; i < playlistEntry.getIdsArray().length; i++) {
                strIn = strIn + playlistEntry.getIdsArray()[i] + ",";
            }
            strIn = strIn.substring(0, strIn.length() - 1);
            return strIn;
        }
    }

    private void slideShow() {
        List<Position> listTemp = new ArrayList<Position>();
        // The adapter count includes the header and footer rows.
        int totalCount = dragSortListView.getAdapter().getCount();
        for (int i = 0; i < totalCount; i++) {
            Position pos = (Position) dragSortListView.getAdapter().getItem(i);
            // Header and footer rows give no Position item, so only real entries go into the
            // slideshow list.
            if (pos != null)
                listTemp.add(pos);
        }

        Intent intent = new Intent(this,
                PositionSliderNewActivity.class);
        Bundle bundle = new Bundle();
        // The slideshow starts at the first entry and gets the whole list in the displayed order.
        bundle.putSerializable("position", listTemp.get(0));
        bundle.putSerializable("list_position", (Serializable) listTemp);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
