/*
 * Shows a list of positions chosen by the intent's type extra, or acts as a playlist picker when a
 * playlist entry is passed in. onCreate reads the extras and wires the list, and onResume calls
 * getdata to query KamaDatabaseHelper with a filter for that type, sort the results and update the
 * title and empty view. A tap opens PositionActivity with the whole list, offers a purchase for a
 * locked position, or in playlist mode toggles the position's selection. In playlist mode the Save
 * menu item writes the selected ids back through PlaylistHelper and closes the screen.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.adapter.PositionAdapter;
import com.welrolio.classes.Category;
import com.welrolio.classes.Position;
import com.welrolio.classes.PositionItemPayment;
import com.welrolio.utils.android.utils.PlaylistEntry;
import com.welrolio.utils.android.utils.PlaylistHelper;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListPositionActivity extends BaseActivity {

    /**
     * Only set for the category type, where getdata uses its id to filter positions and its name
     * as the title.
     */
    private Category category;
    private MenuItem mnSearch, mnSave, mnRandom;
    private String type;
    /**
     * Backs the adapter, so it is cleared and refilled in place rather than replaced; getdata
     * relies on this for notifyDataSetChanged to show new rows.
     */
    private List<Position> list;
    private TextView tvNoposition;
    private ListView lv;
    PositionAdapter adapter;
    Toast toast;

    List<PositionItemPayment> positionItemPayments = new ArrayList<PositionItemPayment>();


    /**
     * Non-null switches the screen into playlist mode, which changes loading, sorting, tap
     * handling and the menu.
     */
    PlaylistEntry playlistEntry = null;
    int playlistEntryIndex = 0;

    /**
     * Kept as a field so the purchase dialog's OK callback can read the sku chosen in suggestBuy.
     */
    String sku = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_position);

        init();
        playlistEntry = (PlaylistEntry) getIntent().getExtras().getSerializable("playlistentry");
        playlistEntryIndex = getIntent().getIntExtra("playlistEntryIndex", 0);

        positionItemPayments = PositionPaymentActivity.initPositionPackage(this);
        type = getIntent().getStringExtra("type");
        if (type != null) {

            if (type.equals(getString(R.string.viewgrid0))) {
                category = (Category) getIntent().getSerializableExtra("object");
            }

        }

        // Playlist mode always loads every position, whatever type was passed in.
        if (playlistEntry != null) {
            type = getString(R.string.viewgrid1);
        }

        if (type != null) {
            actionBar.setTitle(type);
        }

        list = new ArrayList<Position>();

        adapter = new PositionAdapter(this, list);
        tvNoposition = (TextView) findViewById(R.id.no_position);
        tvNoposition.setTypeface(Utils.getTypeFace(this));

        lv = (ListView) findViewById(R.id.lvdata);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(R.layout.position_list_header, null);
        View footer = inflater.inflate(R.layout.position_list_footer, null);

        lv.addHeaderView(header);
        lv.addFooterView(footer);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                // header and footer rows are not positions
                if (pos == 0 || pos == arg0.getCount() - 1) return;
                playSoundClick();
                // The header takes adapter row 0, so adapter row pos maps to list index pos - 1.
                final Position position = list.get(pos - 1);
                if(playlistEntry != null) {
                    // Selection is only toggled in memory; nothing is stored until Save is chosen.
                    position.setSelected(!position.isSelected());
                    list.set(pos -1, position);
                    adapter.notifyDataSetChanged();
                } else if (position.getLock().equals("1")) {
                    suggestBuy(position);
                } else {
                    Intent intent = new Intent(ListPositionActivity.this,
                            PositionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("position", position);
                    bundle.putSerializable("list_position", (Serializable) list);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Finds the payment package whose sku alias matches the position's sku, keeping the last
     * match, and asks the user whether to buy it. If nothing matches, the package name in the
     * message stays empty.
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
     * Loads the positions for the current type, marks and sorts them for playlist mode, and sets
     * the title and empty-view state. The language stored in preferences is passed to every query.
     */
    private void getdata() {
        KamaDatabaseHelper helper = new KamaDatabaseHelper(this);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String lang = pref.getString(Utils.LOCALE, "en");
        // The title defaults to the type text; the category and movie branches replace it with a
        // name.
        String cateName = type;
        list.clear();
        if (type.equals(getString(R.string.viewgrid0))) {
            list.addAll(helper.getPositions("id_category = '" + category.getId() + "' ", false, lang));
            cateName = category.getName();
        } else if (type.equals(getString(R.string.viewgrid1))) {
            list.addAll(helper.getPositions(null, false, lang));
        } else if (type.equals(getString(R.string.viewgrid2))) {
            list.addAll(helper.getPositions("favorite=1 and lock=0 ", false, lang));
            tvNoposition.setText(getString(R.string.no_positions_starred));
        } else if (type.equals(getString(R.string.viewgrid3))) {
            list.addAll(helper.getPositions("todo=1 and lock=0 ", false, lang));
            tvNoposition.setText(getString(R.string.no_positions_todo));
        } else if (type.equals(getString(R.string.viewgrid4))) {
            list.addAll(helper.getPositions("tried=0 or lock=1 ", false, lang));
            tvNoposition.setText(getString(R.string.no_positions_untried));
        } else if (type.equals(getString(R.string.viewgrid5))) {
            list.addAll(helper.getPositions("tried=1 and lock=0 ", false, lang));
            tvNoposition.setText(getString(R.string.no_positions_tried));
        }
        else if (type.equals(getString(R.string.viewgrid6))) {
            // This type shows a list handed over in the intent rather than one from the database.
            list.addAll((List) getIntent().getExtras().getSerializable("list_position"));
            tvNoposition.setText(getString(R.string.no_positions_tried));
        }

        // search by movie
        else if (type.equals(getString(R.string.moregrid_bymovie))) {
            Position position = (Position) getIntent().getExtras().getSerializable("position");
            cateName = position.getName();
            // The movie's position ids come from an int-array resource found by name, so a
            // position with id 4 reads "movie_array4".
            int id = getResources().getIdentifier("movie_array" + position.getId(), "array", getPackageName());
            int[] values = getResources().getIntArray(id);
            String strIds = "";
            for (int i = 0; i < values.length; i++) {
                strIds += values[i] + ",";
            }
            // Drops the trailing comma from the join, so values {3, 7, 12} become "3,7,12" for the
            // IN clause.
            strIds = strIds.substring(0, strIds.length() - 1);
            list.addAll(helper.getPositions("position.id in (" + strIds + ") ", false, lang));
        }

        // Positions whose id is in the playlist start out selected, so opening an existing
        // playlist shows its current members ticked.
        if (playlistEntry != null) {
            int listSize = list.size();
            int playlistSize = playlistEntry.getPositionIds().size();
            for(int i=0; i < listSize; i++) {
                Position pos = list.get(i);

                for(int a=0; a < playlistSize; a++) {
                    if(pos.getId() == playlistEntry.getIdsArray()[a])  {
                        pos.setSelected(true);
                        pos.setSort(1);
                        list.set(i, pos);
                    } else {
                        pos.setSort(2);
                    }
                }
            }


            Collections.sort(list, new Comparator<Position>() {

                @Override
                public int compare(Position lhs, Position rhs) {
                    final Boolean sel1 = new Boolean(lhs.isSelected());
                    final Boolean sel2 = new Boolean(rhs.isSelected());
                    int c;
                    // The operands are swapped so selected positions (true) sort before unselected
                    // ones.
                    c = sel2.compareTo(sel1);
                    if (c == 0) {


                        // Ties are broken by the lock string, putting "0" (unlocked) before "1",
                        // and then by name.
                        c = lhs.getLock().compareTo(rhs.getLock());
                    }
                    if (c == 0) {
                        c = lhs.getName().compareTo(rhs.getName());
                    }
                    return c;
                }
            });
            // The title reads as "add positions" for an empty playlist and as "edit" otherwise.
            setTypefaceForActionbar(playlistEntry.getPositionIds().size() == 0 ? getString(R.string.playlist_add_positions) : getString(R.string.playlist_edit_title));
        } else {
            Collections.sort(list);
            // The title shows the name and the count, such as "Name (12)".
            setTypefaceForActionbar(String.format("%s (%s)", cateName, list.size()));
        }

        helper.close();
        adapter.notifyDataSetChanged();
        // With no rows, the empty-state text replaces the list.
        if (list.size() == 0) {
            tvNoposition.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        } else {
            tvNoposition.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads on every resume so the list reflects changes made while away. In playlist mode it
     * loads only once, so ticks not yet saved survive a pause. The menu is then rebuilt to match
     * the new list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (playlistEntry == null || list.size() == 0)
            getdata();
        try {
            invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_position, menu);
        mnSearch = menu.findItem(R.id.mn_search);
        mnRandom = menu.findItem(R.id.mn_random);
        mnSave = menu.findItem(R.id.mn_save);
        // Random needs at least one row; the playlist check below can still hide it.
        if (list.size() == 0) {
            mnRandom.setVisible(false);
        } else {
            mnRandom.setVisible(true);
        }
        // Playlist mode shows only Save; browse mode shows Search, and Random only when the list
        // has rows.
        if (playlistEntry != null) {
            mnSave.setVisible(true);
            mnRandom.setVisible(false);
            mnSearch.setVisible(false);
        } else {
            mnSave.setVisible(false);
            mnRandom.setVisible(list.size() != 0);
            mnSearch.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == mnSearch) {
            gotoSearch();
        }
        if (item == mnRandom) {
            // Only unlocked positions can be opened, so locked ones are left out of the random
            // pick.
            List<Position> listRandom = new ArrayList<Position>();
            for (Position pos : list) {
                if (pos.getLock().equals("0")) {
                    listRandom.add(pos);
                }
            }
            if(listRandom.size() == 0) {
                // With nothing unlocked, the toast repeats the current empty-state message.
                Utils.makeToast(getBaseContext(), tvNoposition.getText().toString());
                return true;
            }
            // After the shuffle, the first entry is the random start, and the shuffled list is
            // passed on as its neighbours.
            Collections.shuffle(listRandom);
            Intent intent = new Intent(this, PositionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("position", listRandom.get(0));
            bundle.putSerializable("list_position", (Serializable) listRandom);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if(item == mnSave) {
            // Ids are taken in the current list order, so selected positions keep the order the
            // list shows.
            ArrayList<String> ids = new ArrayList<String>();
            for(Position pos : list) {
                if(pos.isSelected()) {
                    ids.add(""+pos.getId());
                }
            }
            playlistEntry.setIds(ids);
            // Saved at the index the caller passed in, so the stored playlist in that slot is
            // overwritten.
            PlaylistHelper.savePlaylist(this, playlistEntry, playlistEntryIndex);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
