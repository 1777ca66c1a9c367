/*
 * Shows the places in one category, which arrives as a serialized Challenge in the "challenge"
 * extra. The list is rebuilt from KamaDatabaseHelper on every resume in the saved locale. Tapping
 * a row flips its tried state, shows or hides the check icon and writes the change back through
 * updatePlace.
 */
package com.welrolio.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.adapter.PlaceDetailAdapter;
import com.welrolio.classes.Challenge;
import com.welrolio.classes.Places;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

public class PlaceDetailsActivity extends BaseActivity {
	PlaceDetailAdapter adapter;
	private ListView lv;

	Challenge challenge;
	List<Challenge> challenges = new ArrayList<Challenge>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_places);
		init();

		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View header = layoutInflater.inflate(R.layout.places_list_header, null);
		View footer = layoutInflater.inflate(R.layout.places_list_footer, null);

		lv = (ListView) findViewById(R.id.lvdata);
		lv.addHeaderView(header);
		lv.addFooterView(footer);

		// The category must be present; onResume uses its id for the query, its image for every
		// row and its title for the screen title.
		challenge = (Challenge) getIntent().getExtras().getSerializable("challenge");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onResume runs on every return to the screen, so the list is cleared first to avoid
		// duplicate rows.
		challenges.clear();
		Challenge chall = new Challenge();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final String locale = prefs.getString(Utils.LOCALE, "en");
		KamaDatabaseHelper db = new KamaDatabaseHelper(this);
		// The locale picks the text table, for example "en_places" for the default "en". The
		// category id is passed as a string.
		List<Places> placesList = db.getPlaces("am_places", challenge.getId() + "", locale + "_places");

		for (int i = 0; i < placesList.size(); i++) {
			chall = new Challenge();
			chall.setId(placesList.get(i).getId());
			chall.setTitle(placesList.get(i).getName());
			chall.setImage(challenge.getImage());
			chall.setTried(placesList.get(i).getTried());
			// A tried value of "1" gets the check icon. All other rows keep a null icon, and the
			// click handler treats that null as the "not tried" state.
			if (chall.getTried().equals("1")) {
				chall.setIcon("drawable/scrollcheck");
			}
			chall.setLock("0");
			challenges.add(chall);
		}
		db.close();
		adapter = new PlaceDetailAdapter(PlaceDetailsActivity.this, challenges, challenge);
		// Shows the category title with its place count, for example "Home (12)".
		setTitleForApp(String.format("%s (%s)", challenge.getTitle(), placesList.size()));
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// Row 0 is the header and the last row is the footer. With 3 places the count is
				// 5, and rows 1 to 3 map to list indexes 0 to 2.
				if (position != 0 && position != a.getCount() - 1) {
					playSoundClick();

					Challenge chall = challenges.get(position - 1);
					// The icon, not the tried string, decides the toggle, and both fields are
					// flipped together to keep them consistent.
					if (chall.getIcon() == null) {
						chall.setIcon("drawable/scrollcheck");
						chall.setTried("1");
					} else {
						chall.setIcon(null);
						chall.setTried("0");
					}
					updatePlace(chall);
					challenges.set(position - 1, chall);
					adapter.notifyDataSetChanged();
				}

			}

		});
	}

	/**
	 * Opens a new helper for each write and closes it right away, so every tap is saved
	 * immediately.
	 */
	public void updatePlace(Challenge chall) {
		KamaDatabaseHelper db = new KamaDatabaseHelper(this);
		db.updateChallenge("am_places", chall);
		db.close();
	}
}
