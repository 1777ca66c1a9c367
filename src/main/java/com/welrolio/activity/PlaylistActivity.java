/*
 * Manages the user's named playlists, which PlaylistHelper loads and saves. initData reloads the
 * list and swaps between the empty view and the list. It runs on every resume and after each
 * delete or rename, so the screen always reflects stored state. addDialog handles both creating
 * and renaming; a new playlist starts with no ids and opens ListPositionActivity so positions can
 * be added. Rows are addressed by their index in the loaded list, so that index must match
 * PlaylistHelper's order.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.adapter.PlaylistAdapter;
import com.welrolio.classes.Category;
import com.welrolio.classes.Position;
import com.welrolio.classes.PositionItemPayment;
import com.welrolio.utils.android.utils.PlaylistEntry;
import com.welrolio.utils.android.utils.PlaylistHelper;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;
import com.mobeta.android.dslv.DragSortListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaylistActivity extends BaseActivity {
	private TextView tvNoposition;
	View createPlayList;
	Toast toast;
	View empty;
	TextView empty_text;
	DragSortListView dragSortListView;
	private List<PlaylistEntry> list;
	private ListView lv;
	private String type;
	PlaylistAdapter adapter;
	private Category category;
	List<PositionItemPayment> positionItemPayments = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist_list);
		init();

		setTitleForApp(getString(R.string.playlists));
		// The drag-sort list is hidden; this screen shows playlists in the plain ListView lv.
		dragSortListView = (DragSortListView) findViewById(R.id.list);
		dragSortListView.setVisibility(View.GONE);

		empty = findViewById(R.id.empty);
		empty_text = (TextView) findViewById(R.id.empty_text);
		empty_text.setText(getText(R.string.playlist_create));
		empty_text.setTypeface(Utils.getTypeFace(this));
		lv = (ListView) findViewById(R.id.edit_list);
		lv.setVisibility(View.VISIBLE);

		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View header = layoutInflater.inflate(R.layout.position_list_header, null);
		View footer = layoutInflater.inflate(R.layout.position_list_footer, null);

		lv.addHeaderView(header);
		lv.addFooterView(footer);
	}

	/**
	 * A new adapter and click listener are created on each call. The list field is replaced, so
	 * indexes used elsewhere refer to this latest load.
	 */
	public void initData() {
		list = PlaylistHelper.getPlaylists(this);

		if (list.size() == 0) {
			empty.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		} else {
			empty.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		}
		adapter = new PlaylistAdapter(PlaylistActivity.this, list);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// Skips the header (position 0) and footer (last position). Subtracting one turns
				// the list position into the playlist index.
				if (position != 0 && position != a.getCount() - 1) {
					playSoundClick();
					gotoDetail(position - 1);
				}
			}

		});
	}

	/**
	 * The create button opens the dialog in create mode. The index 0 is ignored there.
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.create_playlist_button) {
			addDialog(true, 0);
		}
	}


	/**
	 * Only the playlist's index and name are passed, so the detail screen depends on
	 * PlaylistHelper returning playlists in the same order.
	 */
	private void gotoDetail(int pos) {
		Intent intent = new Intent(this, ListPositionDragSortActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("playlist_pos", pos);
		bundle.putString("title", list.get(pos).getName());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Joins the playlist's ids into a comma list for an SQL IN clause, for example [3, 7, 12]
	 * becomes "3,7,12". It needs at least one id: with none, substring(0, -1) throws.
	 */
	private String getInId(int pos) {
		String ids = "";

		for (int i = 0; i < list.get(pos).getIdsArray().length; i++) {
			ids = ids + list.get(pos).getIdsArray()[i] + ",";
		}
		ids = ids.substring(0, ids.length() - 1);
		return ids;
	}


	/**
	 * Queries the positions in the playlist, for example "position.id in (3,7,12) ". It passes the
	 * first as the starting slide and all of them as the slide list, so the playlist must not be
	 * empty.
	 */
	public void slideShow(int pos) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final String locale = prefs.getString(Utils.LOCALE, "en");
		KamaDatabaseHelper db = new KamaDatabaseHelper(this);
		List<Position> positions = db.getPositions("position.id in (" + getInId(pos) + ") ", false, locale);

		db.close();
		Intent intent = new Intent(PlaylistActivity.this, PositionSliderNewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("position", positions.get(0));
		bundle.putSerializable("list_position", (Serializable) positions);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Asks for confirmation with the playlist's name. Only the positive button removes it and
	 * refreshes the list.
	 */
	public void delete(final int position) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(String.format(getString(R.string.playlist_delete_msg), list.get(position).getName()));
		alert.setPositiveButton(R.string.by_mood_dialog_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				PlaylistHelper.removePlaylist(PlaylistActivity.this, list.get(position));
				initData();
			}
		});
		alert.setNegativeButton(R.string.cancel_button, null);
		alert.show();
	}

	/**
	 * Opens the shared dialog in rename mode for the playlist at pos.
	 */
	public void edit(int pos) {
		addDialog(false, pos);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here shows playlists created, edited or deleted on other screens.
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.playlists, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.mn_add) {
			addDialog(true, 0);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * When create is true, index is unused. When it is false, index must point into list, and its
	 * current name is prefilled.
	 */
	private void addDialog(final boolean create, final int index) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.playlist_name_of);
		final EditText input = new EditText(this);
		input.requestFocus();
		alert.setView(input);

		if (!create) {
			input.setText(list.get(index).getName());
		}

		alert.setPositiveButton(R.string.by_mood_dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				String name = input.getText().toString();
				// Blank or whitespace-only names close the dialog without creating or renaming
				// anything.
				if (name.trim().length() == 0)
					return;

				if (create) {
					final PlaylistEntry playlistEntry = new PlaylistEntry(name);
					playlistEntry.setIds(new ArrayList<Integer>());
					// The playlist starts with an empty id list. A false result shows the "already
					// exists" message with the entered name, and nothing else happens.
					boolean authorized = PlaylistHelper.addPlaylist(PlaylistActivity.this, playlistEntry);

					if (authorized) {
						Intent intent = new Intent(PlaylistActivity.this, ListPositionActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("playlistentry", playlistEntry);
						// list.size() is the playlist count from the last initData, taken before
						// this add.
						bundle.putInt("playlistEntryIndex", list.size());
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Toast.makeText(PlaylistActivity.this,
								String.format(getString(R.string.playlist_already_exists), name), Toast.LENGTH_LONG)
								.show();
					}
				} else {
					// Renames the entry in place and saves it at the same index, then reloads so
					// the row shows the new name.
					PlaylistEntry entry = list.get(index);
					entry.setName(name);
					PlaylistHelper.savePlaylist(PlaylistActivity.this, entry, index);
					initData();
				}
			}
		});

		alert.setNegativeButton(R.string.cancel_button, null);
		alert.show();
	}
}
