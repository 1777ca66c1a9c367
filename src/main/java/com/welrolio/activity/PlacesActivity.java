/*
 * Lists seven fixed place categories that getPlaces builds in code and then fills from the
 * database with progress, lock state and counts. The list is rebuilt on every resume, so progress
 * changed on the detail screen appears when the user comes back. Tapping a locked category calls
 * buyItem with its SKU. An unlocked one opens PlaceDetailsActivity with the Challenge passed as a
 * serializable extra.
 */
package com.welrolio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.welrolio.adapter.ChallengeAdapter;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.classes.Challenge;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

public class PlacesActivity extends BaseActivity {

	ChallengeAdapter adapter;
	private ListView lv;
	String lock = "1";

	List<Challenge> challenges = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_places);
		init();
		setTitleForApp(getString(R.string.places_title));

		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View header = layoutInflater.inflate(R.layout.places_list_header, null);
		View footer = layoutInflater.inflate(R.layout.places_list_footer, null);

		lv = (ListView) findViewById(R.id.lvdata);
		lv.addHeaderView(header);
		lv.addFooterView(footer);
	}

	@Override
	protected void onResume() {
		super.onResume();

		challenges.clear();

		// Rebuilding here, not in onCreate, picks up the tried counts that PlaceDetailsActivity
		// has updated.
		challenges = getPlaces(this);
		adapter = new ChallengeAdapter(PlacesActivity.this, challenges);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// Positions 0 and getCount() - 1 are the header and footer views, so data rows are
				// offset by one.
				if (position != 0 && position != a.getCount() - 1) {
					playSoundClick();

					Challenge chall = challenges.get(position - 1);
					// The lock string comes from the database through getLockByCategory in
					// getPlaces. "1" sends the user to buyItem; any other value opens the detail
					// screen.
					if (chall.getLock().equals("1")) {
						buyItem(chall.getSku());
					} else {
						Intent intent = new Intent(PlacesActivity.this, PlaceDetailsActivity.class);
						intent.putExtra("challenge", chall);
						startActivity(intent);
					}
				}

			}

		});
	}

	/**
	 * Static and dependent only on the given Context, so any screen can build the same category
	 * list. Ids 1 to 7 are the category keys used in the "am_places" queries. The progress and
	 * lock set in each block are replaced by the loop at the end.
	 */
	public static List<Challenge> getPlaces(Context context) {
		List<Challenge> challList = new ArrayList<>();
		Challenge chall = new Challenge();

		chall.setId(1);
		chall.setTitle(context.getString(R.string.places_home));
		chall.setImage("drawable/icon_home");
		chall.setProgress("0%");
		chall.setLock("1");
		chall.setSku(PositionPaymentActivity.SKU_6);
		challList.add(chall);

		chall = new Challenge();
		chall.setId(2);
		chall.setTitle(context.getString(R.string.places_around_the_house));
		chall.setImage("drawable/icon_around_house");
		chall.setProgress("0%");
		chall.setLock("1");
		chall.setSku(PositionPaymentActivity.SKU_6);
		challList.add(chall);

		chall = new Challenge();
		chall.setId(3);
		chall.setTitle(context.getString(R.string.places_public));
		chall.setImage("drawable/icon_public");
		chall.setProgress("0%");
		chall.setLock("1");
		chall.setSku(PositionPaymentActivity.SKU_6);
		challList.add(chall);

		chall = new Challenge();
		chall.setId(4);
		chall.setTitle(context.getString(R.string.places_transportation));
		chall.setImage("drawable/icon_transportation");
		chall.setProgress("0%");
		chall.setLock("1");
		chall.setSku(PositionPaymentActivity.SKU_6);
		challList.add(chall);

		chall = new Challenge();
		chall.setId(5);
		chall.setTitle(context.getString(R.string.places_outdoors));
		chall.setImage("drawable/icon_outdoors");
		chall.setProgress("0%");
		chall.setLock("1");
		chall.setSku(PositionPaymentActivity.SKU_6);
		challList.add(chall);

		chall = new Challenge();
		chall.setId(6);
		chall.setTitle(context.getString(R.string.places_obscure));
		chall.setImage("drawable/icon_obscure");
		chall.setProgress("0%");
		chall.setLock("1");
		chall.setSku(PositionPaymentActivity.SKU_6);
		challList.add(chall);

		chall = new Challenge();
		chall.setId(7);
		chall.setTitle(context.getString(R.string.places_sporting_venues));
		chall.setImage("drawable/icon_sporting");
		chall.setProgress("0%");
		chall.setLock("1");
		chall.setSku(PositionPaymentActivity.SKU_6);
		challList.add(chall);

		// One helper serves all seven categories and is closed after the loop. Each category costs
		// three queries.
		KamaDatabaseHelper db = new KamaDatabaseHelper(context);
		for (int i = 0; i < challList.size(); i++) {
			chall = challList.get(i);
			String progress = "";
			// The call with false gives the total count and the call with true gives totalTried;
			// both use the category id as a string.
			int total = db.countByCategory("am_places", "" + chall.getId(), false);
			int totalTried = db.countByCategory("am_places", chall.getId() + "", true);
			// Guards the division below. A category with no rows shows "0%".
			if (total == 0) {
				progress = "0%";
			} else {
				// Integer division truncates, so 7 tried out of 9 gives 700 / 9 = 77, shown as
				// "77%".
				progress = (totalTried * 100 / total) + "%";
			}
			chall.setProgress(progress);
			// Replaces the hard-coded "1" with the stored lock state, which is what the click
			// handler checks.
			chall.setLock(db.getLockByCategory("am_places", chall.getId() + ""));
			chall.setTotal_tried(totalTried);
			chall.setAll(total);
			challList.set(i, chall);
		}
		db.close();
		return challList;
	}
}
