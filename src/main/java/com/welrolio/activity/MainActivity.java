/*
 * Builds the home screen: unless a PIN is stored and the launch carries neither the "input" nor
 * the "fromSettingScreen" extra, it shows a three-column grid of menu tiles under a header
 * progress bar. Grid taps reach onClickGird, which routes on each tile's MenuIndex; list targets
 * are first checked against the database, and an empty result shows a toast instead of opening a
 * screen. Default shared preferences hold the cross-launch state: "numberRunApp" counts launches
 * and gates suggestBuy and suggestRate, "first_sugesst" and "first_sugesst_rate" count those
 * prompts, and "position_today" stores today's picks as JSON. onResume recomputes the header
 * progress on every return to this screen.
 */
package com.welrolio.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.adapter.LeaderBoardAdapter;
import com.welrolio.adapter.MenuAdapter;
import com.welrolio.classes.Category;
import com.welrolio.classes.HomeMenuItem;
import com.welrolio.classes.HomeMenuItem.MenuIndex;
import com.welrolio.classes.LeaderBoard;
import com.welrolio.classes.Position;
import com.welrolio.classes.PositionToday;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.core.content.ContextCompat;
import unnamed.StartupHelper;

/**
 * Single home activity; the layout, menu list and header views are set up only on the branch of
 * onCreate that does not redirect to the PIN screen.
 */
public class MainActivity extends BaseActivity {

	Context ctx;

	public Context getCtx() {
		return ctx;
	}

	MergeAdapter mergeAdapter;

	/**
	 * Static, so the value is shared by every instance; suggestBuy reads it to decide whether to
	 * push its own counter past the prompt limit.
	 */
	public static boolean mIsPremium = true;
	/**
	 * Time in milliseconds of the previous back press; it starts at 0, so the first press always
	 * lands in the toast branch.
	 */
	private long back_pressed;
	TextView tvTotal;
	ProgressBar pbTotal;
	ImageView iv;
	ImageView iv_logo_become;
	ImageView iv_logo_header;
	ListView lv;

	/**
	 * Tiles in display order; initNewMenu appends to this list and never clears it, so each call
	 * adds fourteen more entries.
	 */
	List<HomeMenuItem> numbers = new ArrayList<HomeMenuItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// An empty default means no PIN has been set, and then the gate below is skipped.
		String password = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("etpassword", "");
		String input = getIntent().getStringExtra("input");
		String fromSettingScreen = getIntent()
				.getStringExtra("fromSettingScreen");

		// With a PIN stored and neither extra present, control passes to PinCodeActivity with type
		// "input", and this instance finishes without inflating its layout; any non-null value in
		// either extra bypasses the gate.
		if (!password.equals("") && input == null && fromSettingScreen == null) {
			Intent in = new Intent(MainActivity.this, PinCodeActivity.class);
			in.putExtra("type", "input");
			startActivity(in);
			finish();
		} else {
			setContentView(R.layout.activity_main);
			init();
			this.initNewMenu();
			// Launches coming back from settings are not counted as runs. numberRunApp must run
			// before suggestRate because it stores the incremented counter that suggestRate then
			// reads.
			if (fromSettingScreen == null) {
				numberRunApp();
				suggestRate(this);
			}

			if ("free".equals("free")) {
				StartupHelper.launchFeature(this, 1);
			}
		}
	}

	/**
	 * Appends the fourteen tiles in a fixed order and binds them to the grid. It must run after
	 * setContentView because it looks up recycler_view1 and, through initHeaderProgress,
	 * llContainer. Routing in onClickGird uses each tile's index rather than its position, so
	 * reordering these blocks only changes the layout.
	 */
	public void initNewMenu() {

		String str_viewgrid1 = getString(R.string.viewgrid1);
		HomeMenuItem item1 = new HomeMenuItem(str_viewgrid1, R.drawable.ic_h_all);
		item1.setIndex(MenuIndex.All);
		numbers.add(item1);

		String str_viewgrid2 = getString(R.string.viewgrid2);
		HomeMenuItem item2 = new HomeMenuItem(str_viewgrid2, R.drawable.icon_hand_made);
		item2.setIndex(MenuIndex.Fvorites);
		numbers.add(item2);

		String str_viewgrid3 = getString(R.string.viewgrid3);
		HomeMenuItem item3 = new HomeMenuItem(str_viewgrid3, R.drawable.ic_h_todo);
		item3.setIndex(MenuIndex.Todo);
		numbers.add(item3);

		String lb_4 = getString(R.string.playlists);
		HomeMenuItem item4 = new HomeMenuItem(lb_4, R.drawable.ic_h_playlist);
		item4.setIndex(MenuIndex.Playlist);
		numbers.add(item4);

		String str_title8 = getString(R.string.viewgrid8);

		HomeMenuItem item5 = new HomeMenuItem(str_title8, R.drawable.ic_h_random);
		item5.setIndex(MenuIndex.Random);
		numbers.add(item5);

		String str_category = getString(R.string.viewgrid0);
		HomeMenuItem item6 = new HomeMenuItem(str_category, R.drawable.ic_h_category);
		item6.setIndex(MenuIndex.Category);
		numbers.add(item6);
		
		String str_title6 = getString(R.string.viewgrid6);
		HomeMenuItem item7 = new HomeMenuItem(str_title6, R.drawable.ic_h_search);
		item7.setIndex(MenuIndex.ByDesire);
		numbers.add(item7);
		
		String lb_5 = getString(R.string.viewgrid7);
		HomeMenuItem item8 = new HomeMenuItem(lb_5, R.drawable.ic_h_recent);
		item8.setIndex(MenuIndex.LoveActivity);
		numbers.add(item8);

		String lb_today = getString(R.string.moregrid_today);


		HomeMenuItem item9 = new HomeMenuItem(lb_today, R.drawable.ic_h_today);
		item9.setIndex(MenuIndex.Today);
		numbers.add(item9);


		String lb_ideas = getString(R.string.ideas_title);

		HomeMenuItem item10 = new HomeMenuItem(lb_ideas, R.drawable.ic_h_ideas);
		item10.setIndex(MenuIndex.Ideas);
		numbers.add(item10);

		String lb_places = getString(R.string.places_title);
		HomeMenuItem item11 = new HomeMenuItem(lb_places, R.drawable.ic_h_location);
		item11.setIndex(MenuIndex.Places);
		numbers.add(item11);

		String lb_achievements = getString(R.string.achievements_title);

		HomeMenuItem item12 = new HomeMenuItem(lb_achievements, R.drawable.ic_achievements);
		item12.setIndex(MenuIndex.Achievement);
		numbers.add(item12);


		String str_lovestore = getString(R.string.lovestore_header_text);
		HomeMenuItem item13 = new HomeMenuItem(str_lovestore, R.drawable.ic_h_store);
		item13.setIndex(MenuIndex.LoveStore);
		numbers.add(item13);

		String str_title11 = getString(R.string.moregrid_settings);

		HomeMenuItem item14 = new HomeMenuItem(str_title11, R.drawable.ic_h_setting);
		item14.setIndex(MenuIndex.Setting);
		numbers.add(item14);

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view1);
		// Three columns: the fourteen tiles fill four full rows, and two tiles go in a fifth row.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		MenuAdapter mAdapter = new MenuAdapter(this, numbers );
		recyclerView.setAdapter(mAdapter);
	    // Caches pbTotal and tvTotal. setDataHeaderProgress, called from onResume, writes to them,
	    // and onResume always follows onCreate.
	    initHeaderProgress();

	}

	/**
	 * Inflates a section header with its text set. A false flag selects the alternative layout.
	 * Inflating with a null parent means the root's layout params from XML are not applied until
	 * the view is attached.
	 */
	private View buildLabel(String text, boolean isEnabled) {
		Utils.getTypeFace(this);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View result;
		if (isEnabled)
			result = inflater.inflate(R.layout.settings_sectionheader, null);
		else
			result = inflater.inflate(R.layout.settings_sectionheader_alternative, null);
		TextView textView = ((TextView) result.findViewById(R.id.sectiontext));
		textView.setText(text);
		return (result);
	}

	/**
	 * Ranks are taken from the configured order: entry i gets rank i, the first three get the
	 * ranking_1..3 colours and the rest are transparent. For five entries, indices 0–2 are
	 * coloured and 3–4 are clear. Sorting happens only after ranks and colours are set, so they
	 * reflect the original order and not the sorted one.
	 */
	private LeaderBoardAdapter getRanking() {

		List<LeaderBoard> listLeaderBoard = Utils.getConfigRanking(this);
		int totalRanking = listLeaderBoard.size();
		for (int i = 0; i < totalRanking; i++) {
			LeaderBoard lb = listLeaderBoard.get(i);
			lb.setRanking(i);
			if (i == 0) {
				lb.setColor(ContextCompat.getColor(this, R.color.ranking_1));
			} else if (i == 1) {
				lb.setColor(ContextCompat.getColor(this, R.color.ranking_2));
			} else if (i == 2) {
				lb.setColor(ContextCompat.getColor(this, R.color.ranking_3));
			} else {
				lb.setColor(Color.TRANSPARENT);
			}

			listLeaderBoard.set(i, lb);
		}

		Collections.sort(listLeaderBoard);
		return new LeaderBoardAdapter(this, listLeaderBoard);
	}

	/**
	 * Matches the fully qualified class name against each running service record. On newer Android
	 * versions getRunningServices lists only the caller's own services.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				Log.i("isMyServiceRunning?", true + "");
				return true;
			}
		}
		Log.i("isMyServiceRunning?", false + "");
		return false;
	}

	/**
	 * Routes by raw grid position rather than by tile index. Position 0 does nothing, positions
	 * without a branch show the coming-soon toast, and list branches query the database first so
	 * that an empty filter produces a toast instead of an empty screen. Example: pos 3 with no
	 * favourite, unlocked rows shows no_positions_starred.
	 */
	public void onClick(int pos, HomeMenuItem item) {

		if(pos == 0)
			return;
		// Locale defaults to "en" when none is saved, and every query below is made in it.
		String locale = PreferenceManager.getDefaultSharedPreferences(this)
				.getString(Utils.LOCALE, "en");

		playSoundClick();
		if (pos == 8) {
			startActivity(new Intent(this, CategoryActivity.class));
		} else if (pos == 9) {
			startActivity(new Intent(this, SearchPositionActivity.class));
		} else if (pos == 2) {

			viewList(getString(R.string.viewgrid1));

		} else if (pos == 3) {

			KamaDatabaseHelper db1 = new KamaDatabaseHelper(this);
			// Favourites exclude locked rows, so a starred but locked position does not count
			// toward opening the list.
			List<Position> positions1 = db1.getPositions("favorite=1 and lock=0 ", false, locale);
			db1.close();
			if (positions1.size() == 0) {

				Utils.makeToast(this, getString(R.string.no_positions_starred));
			} else {
				viewList(getString(R.string.viewgrid2));
			}
		} else if (pos == 4) {

			KamaDatabaseHelper db2 = new KamaDatabaseHelper(this);
			List<Position> positions2 = db2.getPositions("todo=1 and lock=0 ", false, locale);
			db2.close();
			if (positions2.size() == 0) {

				Utils.makeToast(this, getString(R.string.no_positions_todo));
			} else {
				viewList(getString(R.string.viewgrid3));
			}
		} else if (pos == 111) {

			KamaDatabaseHelper db3 = new KamaDatabaseHelper(this);
			List<Position> positions3 = db3.getPositions("tried=0 or lock=1 ", false, locale);
			db3.close();
			if (positions3.size() == 0) {

				Utils.makeToast(this,
						getString(R.string.no_positions_untried));
			} else {
				viewList(getString(R.string.viewgrid4));
			}
		} else if (pos == 111) {

			KamaDatabaseHelper db4 = new KamaDatabaseHelper(this);
			List<Position> positions4 = db4.getPositions("tried=1 and lock=0 ", false, locale);
			db4.close();
			if (positions4.size() == 0) {

				Utils.makeToast(this, getString(R.string.no_positions_tried));

			} else {
				viewList(getString(R.string.viewgrid5));
			}

		} else if (pos == 6) {
			viewRandom();
		} else if (pos == 111) {
			startActivity(new Intent(this, ProgressActivity.class));
		} else if (pos == 18) {
			// Finishing means the home screen is not left beneath settings, so a later return
			// needs a fresh launch of this activity.
			startActivity(new Intent(this, SettingActivity.class));
			this.finish();
		} else if (pos == 10) {
			startActivity(new Intent(this, ByMovieActivity.class));
		} else if (pos == 111) {
			KamaDatabaseHelper db = new KamaDatabaseHelper(this);
			List<Position> positions = db.getPositions("tried=1 and lock=0 ", false, locale);
			db.close();
			if (positions.size() == 0) {

				Utils.makeToast(this, getString(R.string.no_positions_tried));

			} else {

				startActivity(new Intent(this, HistoryActivity.class));
			}
		} else if (pos == 17) {
			startActivity(new Intent(this, PositionPaymentActivity.class));
		} else if (pos == 11) {

			viewToday();
		} else if (pos == 15) {

			startActivity(new Intent(this, AchievenmentsActivity.class));
		} else if (pos == 14) {

			startActivity(new Intent(this, PlacesActivity.class));
		} else if (pos == 13) {

			startActivity(new Intent(this, IdeasActivity.class));
		} else if (pos == 5) {
			startActivity(new Intent(this, PlaylistActivity.class));
		} else {

			Utils.makeToast(this, getString(R.string.comming_soon));
		}
	}

	/**
	 * Dispatches on item.getIndex() alone; pos is not read, so grid order and routing are
	 * independent. Each database helper is closed right after its query, before any activity is
	 * started.
	 */
	public void onClickGird(int pos, HomeMenuItem item) {

		String locale = PreferenceManager.getDefaultSharedPreferences(this)
				.getString(Utils.LOCALE, "en");

		playSoundClick();
		if (item.getIndex() == MenuIndex.Category) {
			startActivity(new Intent(this, CategoryActivity.class));
		} else if (item.getIndex() == MenuIndex.ByDesire) {
			startActivity(new Intent(this, SearchPositionActivity.class));
		} else if (item.getIndex() == MenuIndex.All) {
			viewList(getString(R.string.viewgrid1));
		} else if (item.getIndex() == MenuIndex.Fvorites) {
			KamaDatabaseHelper db1 = new KamaDatabaseHelper(this);
			List<Position> positions1 = db1.getPositions("favorite=1 and lock=0 ", false, locale);
			db1.close();
			if (positions1.size() == 0) {
				Utils.makeToast(this, getString(R.string.no_positions_starred));
			} else {
				viewList(getString(R.string.viewgrid2));
			}
		} else if (item.getIndex() == MenuIndex.Todo) {
			KamaDatabaseHelper db2 = new KamaDatabaseHelper(this);
			List<Position> positions2 = db2.getPositions("todo=1 and lock=0 ", false, locale);
			db2.close();
			if (positions2.size() == 0) {

				Utils.makeToast(this, getString(R.string.no_positions_todo));
			} else {
				viewList(getString(R.string.viewgrid3));
			}
		} else if (item.getIndex() == MenuIndex.Untried) {

			KamaDatabaseHelper db3 = new KamaDatabaseHelper(this);
			// Unlike the other filters, this one counts locked rows as well, through "or lock=1".
			List<Position> positions3 = db3.getPositions("tried=0 or lock=1 ", false, locale);
			db3.close();
			if (positions3.size() == 0) {

				Utils.makeToast(this,
						getString(R.string.no_positions_untried));
			} else {
				viewList(getString(R.string.viewgrid4));
			}
		} else if (item.getIndex() == MenuIndex.Tried) {
			KamaDatabaseHelper db4 = new KamaDatabaseHelper(this);
			List<Position> positions4 = db4.getPositions("tried=1 and lock=0 ", false, locale);
			db4.close();
			if (positions4.size() == 0) {

				Utils.makeToast(this, getString(R.string.no_positions_tried));

			} else {
				viewList(getString(R.string.viewgrid5));
			}
		} else if (item.getIndex() == MenuIndex.Random) {
			viewRandom();
		} else if (item.getIndex() == MenuIndex.Progress) {
			startActivity(new Intent(this, ProgressActivity.class));
		} else if (item.getIndex() == MenuIndex.Setting) {
			// Finishing here has the same effect as in onClick: the home screen is rebuilt on the
			// next launch.
			startActivity(new Intent(this, SettingActivity.class));
			this.finish();
		} else if (item.getIndex() == MenuIndex.ByMovive) {
			startActivity(new Intent(this, ByMovieActivity.class));
		}
		else if (item.getIndex() == MenuIndex.LoveActivity) {

			// History opens only when at least one unlocked position is marked tried; otherwise
			// the tried-empty toast is shown.
			KamaDatabaseHelper db = new KamaDatabaseHelper(this);
			List<Position> positions = db.getPositions("tried=1 and lock=0 ", false, locale);
			db.close();
			if (positions.size() == 0) {

				Utils.makeToast(this, getString(R.string.no_positions_tried));

			} else {

				startActivity(new Intent(this, HistoryActivity.class));
			}
		} else if (item.getIndex() == MenuIndex.LoveStore) {
			startActivity(new Intent(this, PositionPaymentActivity.class));
		} else if (item.getIndex() == MenuIndex.Today) {

			viewToday();
		} else if (item.getIndex() == MenuIndex.Achievement) {

			startActivity(new Intent(this, AchievenmentsActivity.class));
		} else if (item.getIndex() == MenuIndex.Places) {

			startActivity(new Intent(this, PlacesActivity.class));
		} else if (item.getIndex() == MenuIndex.Ideas) {

			startActivity(new Intent(this, IdeasActivity.class));
		} else if (item.getIndex() == MenuIndex.Playlist) {
			startActivity(new Intent(this, PlaylistActivity.class));
		} else {
			Utils.makeToast(this, getString(R.string.comming_soon));
		}
	}

	/**
	 * The novice and master labels get their text but are left INVISIBLE. Tapping anywhere in the
	 * container opens ProgressActivity.
	 */
	private void initHeaderProgress() {
		View vProgress = findViewById(R.id.llContainer);
		vProgress.findViewById(R.id.progress_novice_text).setVisibility(View.INVISIBLE);
		vProgress.findViewById(R.id.progress_master_text).setVisibility(View.INVISIBLE);
		pbTotal = (ProgressBar) vProgress.findViewById(R.id.large_progress_image);
		tvTotal = (TextView) vProgress.findViewById(R.id.progress_percent_text);

		TextView tvnovice = (TextView) vProgress.findViewById(R.id.progress_novice_text);
		tvnovice.setText(getString(R.string.progress_novice));
		TextView tvMaster = (TextView) vProgress.findViewById(R.id.progress_master_text);
		tvMaster.setText(getString(R.string.progress_master));
		vProgress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,ProgressActivity.class));
			}
		});
	}
	/**
	 * Sums getAll and getTotal_tried across all categories in the current locale. The percentage
	 * uses integer division, so it truncates: 37 tried of 120 gives 3700 / 120 = 30, shown as
	 * "30%". A zero total leaves it at "0%" and avoids division by zero.
	 */
	private void setDataHeaderProgress(){
		KamaDatabaseHelper db = new KamaDatabaseHelper(this);
		String locale =  PreferenceManager.getDefaultSharedPreferences(this).getString(Utils.LOCALE, "en");
		List<Category> c = db.getCategories(locale);
		int total    = 0;
		int progress = 0;
		for(Category cat : c) {
			total 	 += cat.getAll();
			progress += cat.getTotal_tried();
		}
		pbTotal.setMax(total);
		pbTotal.setProgress(progress);
		int per = 0;
		if (total != 0) {
			per = (progress * 100) / total;
		}
		tvTotal.setText(per+"%");
		db.close();
	}
	/**
	 * The only caller here that passes true as the second getPositions argument. It opens the
	 * first returned position and hands over the whole list, so the query must return at least one
	 * row, because get(0) is read without a check.
	 */
	public void viewRandom() {
		KamaDatabaseHelper db = new KamaDatabaseHelper(this);
		List<Position> positions = db.getPositions(null, true, PreferenceManager
				.getDefaultSharedPreferences(this)
				.getString(Utils.LOCALE, "en"));
		db.close();

		Intent intent = new Intent(this, PositionActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("position", positions.get(0));
		b.putSerializable("list_position", (Serializable) positions);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	/**
	 * Reads the stored picks as a JSON list; Gson returns null for the empty default, which leads
	 * to the toast. At least two entries are needed: entry 0 is today and entry 1 is yesterday.
	 * Both ids go into one IN query, and the two returned positions are relabelled before
	 * PositionActivity opens on today's.
	 */
	public void viewToday() {
		String str_position_today = PreferenceManager
				.getDefaultSharedPreferences(this).getString("position_today",
						"");
		Gson gson = new Gson();
		List<PositionToday> lists_position_today = gson.fromJson(
				str_position_today, new TypeToken<ArrayList<PositionToday>>() {
				}.getType());
		
		if(lists_position_today == null || (lists_position_today!= null && lists_position_today.size()<2)){
			Utils.makeToast(this, "We can't find any position for today !");
			return;
		}

		KamaDatabaseHelper db = new KamaDatabaseHelper(this);
		List<Position> positions = db.getPositions("position.id in("
				+ lists_position_today.get(0).getId()
				+ "," + lists_position_today.get(1).getId() + ") ", false, PreferenceManager
				.getDefaultSharedPreferences(this)
				.getString(Utils.LOCALE, "en"));
		db.close();
		
		// The two ids may match fewer rows in this locale, and then the same toast is shown.
		if(positions == null || (positions!= null && positions.size()<2)){
			Utils.makeToast(this, "We can't find any position for today !");
			return;
		}
		// Row order from the IN query is not tied to the stored order. Example: stored ids [42,
		// 17] and result [17, 42]: 17 differs from 42, so the list is reversed to [42, 17].
		if (positions.get(0).getId() != lists_position_today.get(0).getId())
			Collections.reverse(positions);
		Position pToday = positions.get(0);
		// Only the in-memory objects are renamed; they carry the today/yesterday labels into the
		// intent.
		pToday.setName(getString(R.string.today_todays));
		positions.set(0, pToday);
		Position pLastDay = positions.get(1);
		pLastDay.setName(getString(R.string.today_yesterdays));
		positions.set(1, pLastDay);
		
		
		Intent intent = new Intent(this, PositionActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("position", positions.get(0));
		b.putSerializable("list_position", (Serializable) positions);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * The localized tile title itself becomes the "type" extra, so the receiver gets the same text
	 * shown on the tile.
	 */
	public void viewList(String type) {
		Intent intent = new Intent(this, ListPositionActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * Compared by identity in onOptionsItemSelected; onCreateOptionsMenu assigns only mnProgress.
	 */
	private MenuItem mnProgress, mnStore, mnSetting;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		mnProgress = menu.add(getString(R.string.tab2));
		mnProgress.setIcon(R.drawable.ic_menu_progress);

		// setShowAsAction exists from API 11, HONEYCOMB, onward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mnProgress.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == mnProgress) {
			startActivity(new Intent(this, ProgressActivity.class));
		}
		if (item == mnStore) {
			startActivity(new Intent(this, PositionPaymentActivity.class));
		}
		if (item == mnSetting) {
			startActivity(new Intent(this, SettingActivity.class));
			this.finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		// A second press within 2000 ms exits. The timestamp is updated on every press, so with
		// presses at 0 ms and 1500 ms the second one exits, while with presses at 0 ms and 2500 ms
		// the second shows the toast again and restarts the window.
		if (back_pressed + 2000 > System.currentTimeMillis())
			super.onBackPressed();
		else
			Utils.makeToast(this, "Press back again to exit");
		back_pressed = System.currentTimeMillis();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reads the launch counter, offers a purchase once it exceeds 1 (the third counted launch
	 * onward), then stores the counter plus one. commit writes synchronously, so suggestRate sees
	 * the new value.
	 */
	public void numberRunApp() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		int first_sugesst = settings.getInt("numberRunApp", 0);
		System.out.println("xxx cout numberRunApp" + first_sugesst);

		if (first_sugesst > 1) {

			suggestBuy(this);
		}
		settings.edit().putInt("numberRunApp", first_sugesst + 1).commit();
	}

	/**
	 * Runs only when the stored counter is at least 2. It increments "first_sugesst" on every call
	 * and stops once the value read reaches 3. When mIsPremium is set it stores 5: for example, it
	 * reads 0, stores 1, then stores 5, and the next call reads 5, stores 6 and returns.
	 */
	public void suggestBuy(Activity act) {
		int numberRunApp = PreferenceManager
				.getDefaultSharedPreferences(this).getInt("numberRunApp", 0);
		System.out.println("xxx cout numberRunApp" + numberRunApp);
		if (numberRunApp < 2)
			return;

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(act);

		int first_sugesst = settings.getInt("first_sugesst", 0);
		System.out.println("xxx cout ads" + first_sugesst);
		settings.edit().putInt("first_sugesst", first_sugesst + 1).commit();

		if (first_sugesst >= 3)
			return;
		if (mIsPremium) {

			settings.edit().putInt("first_sugesst", 5).commit();

			return;
		}
	}

	/**
	 * Shows a fixed message with an OK button whose listener does nothing; the builder dismisses
	 * the dialog on that press anyway.
	 */
	private void suggestRestore() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage(
						"Dear users\nIf application does not automatic restore purchase \nPlease go to Settings menu and using Restore Purchase feature of application.\nThank you very much")
				.setIcon(R.drawable.ic_launcher)
				.setPositiveButton(R.string.by_mood_dialog_ok,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).create().show();
	}

	/**
	 * Needs a launch counter of at least 4, then increments "first_sugesst_rate" on every
	 * qualifying launch and shows the dialog once the value read reaches 3. Launches 4, 5, 6 and 7
	 * read 0, 1, 2 and 3, so the first prompt appears on launch 7.
	 */
	public void suggestRate(final Activity act) {

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(act);
		int numberRunApp = settings.getInt("numberRunApp", 0);

		if (numberRunApp < 4)
			return;

		int first_sugesst = settings.getInt("first_sugesst_rate", 0);
		System.out.println("xxx cout rate" + first_sugesst);
		settings.edit().putInt("first_sugesst_rate", first_sugesst + 1)
				.commit();

		// Storing Integer.MAX_VALUE + 1 above wraps to Integer.MIN_VALUE. The launch after a rate
		// choice returns at the check below, and later launches return here while counting up from
		// that minimum.
		if (first_sugesst < 3)
			return;

		// Integer.MAX_VALUE marks that the user already chose to rate
		if (first_sugesst == Integer.MAX_VALUE) {
			return;
		}

		// The stored prompt count is inserted into the localized message.
		String str = String.format(
				getString(R.string.rate_dialog_start), first_sugesst);

		new AlertDialog.Builder(act)
				.setTitle(getString(R.string.moreinfo1))
				.setMessage(str)
				.setIcon(R.drawable.ic_launcher)
				.setPositiveButton(R.string.setting_rate_dialog_button1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								SharedPreferences settings = PreferenceManager
										.getDefaultSharedPreferences(act);
								settings.edit()
										.putInt("first_sugesst_rate",
												Integer.MAX_VALUE).commit();
								// The marker is committed before the store page opens, so the
								// choice is saved even if this activity is then torn down.
								rateMe();

							}
						})
				.setNegativeButton(R.string.rate_dialog_button3_start,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Hands this app's own package name to gotoPackageGooglePlay.
	 */
	public void rateMe() {
		final String appPackageName = this.getPackageName();
		gotoPackageGooglePlay(appPackageName);
	}

	@Override
	public void recreate() {
		// The locale is reapplied after the base recreate call returns.
		super.recreate();
		applyLocale();
	}
	@Override
	protected void onResume() {
		// Recomputes the header every time the screen becomes visible, so progress made on other
		// screens appears on return.
		super.onResume();
		setDataHeaderProgress();
	}
}
