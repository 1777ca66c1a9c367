/*
 * Shows a ranking list from Utils.getConfigRanking, reloaded in onResume so it refreshes each time
 * the screen returns. getRanking numbers entries by their list index, gives the first three the
 * ranking colors and the rest transparent, then sorts with LeaderBoard's own ordering before
 * wrapping the list in the adapter.
 */
package com.welrolio.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;

import com.welrolio.adapter.LeaderBoardAdapter;
import com.welrolio.classes.LeaderBoard;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.Collections;
import java.util.List;

import androidx.core.content.ContextCompat;

public class LeaderBoardActivity extends BaseActivity {

	private ListView lv;

	/** Adapter */
	LeaderBoardAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaderboard);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter = getRanking();
		lv = (ListView) findViewById(R.id.lvdata);
		lv.setAdapter(adapter);
	}
	
	private LeaderBoardAdapter getRanking() {
		List<LeaderBoard> lstLeaderBoard_api = Utils.getConfigRanking(this);
		int i = 0;
		int count = lstLeaderBoard_api.size();
		while (i < count) {
			LeaderBoard leaderBoard = lstLeaderBoard_api.get(i);
			// Rank and color come from the order received, before sorting: index 0 gets ranking 0
			// and the ranking_1 color, and index 3 onward is transparent.
			leaderBoard.setRanking(i);
			if (i == 0) {
				leaderBoard.setColor(ContextCompat.getColor(this, R.color.ranking_1));
			} else if (i == 1) {
				leaderBoard.setColor(ContextCompat.getColor(this, R.color.ranking_2));
			} else if (i == 2) {
				leaderBoard.setColor(ContextCompat.getColor(this, R.color.ranking_3));
			} else {
				leaderBoard.setColor(Color.TRANSPARENT);
			}
			lstLeaderBoard_api.set(i, leaderBoard);
			i++;
		}
		
		// Sorts with LeaderBoard's compareTo after the ranks and colors are set, so each entry
		// keeps the rank and color from its place in the received list.
		Collections.sort(lstLeaderBoard_api);
		
		return new LeaderBoardAdapter(this, lstLeaderBoard_api);
	}

}
