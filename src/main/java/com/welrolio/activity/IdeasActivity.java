/*
 * Lists five idea categories with their progress and lock state, and lets the user open an
 * unlocked one or buy a locked one. getIdeas builds the categories with initial values, then
 * overwrites progress, lock, tried count and total with counts from the "am_ideas" table, keyed by
 * the category id as a string. onResume rebuilds the list, adapter and listener on every return,
 * so progress made on the details screen shows up.
 */
package com.welrolio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrolio.adapter.ChallengeAdapter;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.classes.Challenge;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.List;

public class IdeasActivity extends BaseActivity {
	
	/** ListView */
	private ListView lv;
	
	/** Adapter */
	ChallengeAdapter adapter;
	
	List<Challenge> challenges = new ArrayList<Challenge>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_places);
		init();
		
		setTitleForApp(getString(R.string.ideas_title));
		
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.places_list_header,null);
		View footerView = inflater.inflate(R.layout.places_list_footer,null);
		
		lv = (ListView) findViewById(R.id.lvdata);
		lv.addHeaderView(headerView);
		lv.addFooterView(footerView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		challenges.clear();
		// The field now points to a fresh list, and the click listener below reads from it.
		this.challenges = getIdeas(this);
		adapter = new ChallengeAdapter(this, challenges);
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Rows 0 and count-1 are the header and footer added in onCreate, so taps on them
				// are ignored.
				if(position == 0 || (position == (parent.getCount()-1))) return;
				playSoundClick();
				
				// Subtracting one skips the header row, so the first category row (position 1)
				// maps to index 0.
				Challenge challenge = challenges.get(position - 1);
				// A lock value of "1" starts a purchase of the category's SKU through buyItem; any
				// other value opens the details screen with the Challenge passed as a Serializable
				// extra.
				if(challenge.getLock().equals("1")){
					buyItem(challenge.getSku());
				}else{
					Intent intent = new Intent(IdeasActivity.this, IdeasDetailsActivity.class);
					intent.putExtra("challenge", challenge);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Static, so it only needs a Context; it opens and closes its own database helper.
	 */
	public static List<Challenge> getIdeas(Context context){
		List<Challenge> challenges = new ArrayList<Challenge>();
		
		Challenge chall1 = new Challenge();
		chall1.setId(1);
		chall1.setTitle(context.getString(R.string.creative));
		chall1.setImage("drawable/icon_creative");
		// The progress "30%" and lock "1" set in these blocks are only starting values; the loop
		// below replaces them with database values.
		chall1.setProgress("30%");
		chall1.setLock("1");
		chall1.setSku(PositionPaymentActivity.SKU_8);
		challenges.add(chall1);
		
		Challenge chall2 = new Challenge();
		chall2.setId(2);
		chall2.setTitle(context.getString(R.string.outrageous));
		chall2.setImage("drawable/icon_outrageous");
		chall2.setProgress("30%");
		chall2.setLock("1");
		chall2.setSku(PositionPaymentActivity.SKU_8);
		challenges.add(chall2);
		
		Challenge chall3 = new Challenge();
		chall3.setId(3);
		chall3.setTitle(context.getString(R.string.affordable));
		chall3.setImage("drawable/icon_affordable");
		chall3.setProgress("30%");
		chall3.setLock("1");
		chall3.setSku(PositionPaymentActivity.SKU_8);
		challenges.add(chall3);
		
		Challenge chall4 = new Challenge();
		chall4.setId(4);
		chall4.setTitle(context.getString(R.string.quick));
		chall4.setImage("drawable/icon_quick");
		chall4.setProgress("30%");
		chall4.setLock("1");
		chall4.setSku(PositionPaymentActivity.SKU_8);
		challenges.add(chall4);
		
		Challenge chall5 = new Challenge();
		chall5.setId(5);
		chall5.setTitle(context.getString(R.string.classic));
		chall5.setImage("drawable/icon_classic");
		chall5.setProgress("30%");
		chall5.setLock("1");
		chall5.setSku(PositionPaymentActivity.SKU_8);
		challenges.add(chall5);
		
		KamaDatabaseHelper db = new KamaDatabaseHelper(context);
        for(int i = 0; i < challenges.size(); i++){
        	Challenge chall = challenges.get(i);
        	// The category key is the id as text, so id 3 queries category "3".
        	String category = chall.getId()+"";
        	int total = db.countByCategory("am_ideas", category, false);
    		int completed = db.countByCategory("am_ideas", category, true);
    		String progress = "0%";
			if(total != 0){
				// Integer division truncates: 2 completed of 3 total gives 200/3 = 66, so "66%". A
				// total of 0 keeps "0%" and avoids dividing by zero.
				progress = (completed*100)/total + "%";
			}
			chall.setProgress(progress);
			// The lock state now comes from the database, so a bought category shows as unlocked
			// on the next load.
			chall.setLock(db.getLockByCategory("am_ideas", category));
			chall.setTotal_tried(completed);
			chall.setAll(total);
			challenges.set(i, chall);
        }
        db.close();
        
        
		return challenges;
	}
		
}
