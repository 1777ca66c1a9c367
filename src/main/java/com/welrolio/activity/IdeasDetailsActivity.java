/*
 * Shows the individual ideas of one category, passed in as a Serializable Challenge under
 * "challenge". onResume reads the category's rows from the "am_ideas" table with a locale code
 * such as "en_ideas", turns each row into a Challenge that reuses the category image, marks tried
 * rows with a done icon, and binds them to IdeasDetailAdapter. updateIdeas writes a changed idea
 * back to the same table.
 */
package com.welrolio.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrolio.adapter.IdeasDetailAdapter;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.classes.Challenge;
import com.welrolio.classes.Places;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

public class IdeasDetailsActivity extends BaseActivity {
	
	/** ListView */
	private ListView lv;
	
	/** Adapter */
	IdeasDetailAdapter adapter;
	
	List<Challenge> challenges = new ArrayList<Challenge>();
	Challenge challenge;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ideas);
		init();
		
		Bundle bundle = getIntent().getExtras();
		// The activity needs this extra: getExtras returns null when no extras were sent, and a
		// missing challenge would fail in onResume.
		challenge = (Challenge) bundle.getSerializable("challenge");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared so each resume rebuilds the list instead of appending to the old one.
		challenges.clear();
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this); 
		String locale = sharedPrefs.getString(Utils.LOCALE, "en");
		KamaDatabaseHelper db = new KamaDatabaseHelper(this);
		String category = challenge.getId()+"";
		String table_cate = "am_ideas";
		// The code pairs the saved locale with the table suffix, for example "fr" gives
		// "fr_ideas".
		String code = locale+"_ideas";
        List<Places> places = db.getPlaces(table_cate, category, code);
        for(int i = 0; i < places.size(); i++){
        	Challenge chall = new Challenge();
        	chall.setId(places.get(i).getId());
        	chall.setTitle(places.get(i).getName());
        	chall.setDescription(places.get(i).getDescription());
        	chall.setImage(challenge.getImage());
        	chall.setTried(places.get(i).getTried());
        	chall.setFavorite(places.get(i).getFavorite());
        	chall.setTodo(places.get(i).getTodo());
        	// Tried is compared as the string "1"; only tried rows get the done icon, and a null
        	// value would throw.
        	if(chall.getTried().equals("1")){
        		chall.setIcon("drawable/ic_done_black_24dp");
        	}
        	// Each idea in the list is shown unlocked.
        	chall.setLock("0");
        	
        	challenges.add(chall);
        }
        db.close();
        
		adapter = new IdeasDetailAdapter(this, challenges, challenge, "am_ideas");
		
		// The title shows the category and its idea count, for example "Creative (12)".
		setTitleForApp(String.format("%s (%s)", challenge.getTitle(), places.size()));
		
		lv = (ListView) findViewById(R.id.lvdata);
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}
		});
	}
	
	/**
	 * Opens a fresh database helper for each update and closes it once the row is written.
	 */
	public void updateIdeas(Challenge challenge){
		KamaDatabaseHelper db = new KamaDatabaseHelper(this);
		db.updateChallenge("am_ideas", challenge);
		db.close();
	}
	
	
		
}
