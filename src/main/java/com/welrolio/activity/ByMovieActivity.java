/*
 * Builds a fixed list of 42 movie entries from string resources looked up by indexed name, sorts
 * them by their year text, and shows them in a ListView with one header and one footer row.
 * Tapping a movie row plays the click sound and opens ListPositionActivity with the chosen
 * Position in the extras. onResume only refreshes the options menu.
 */
package com.welrolio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.adapter.MovieAdapter;
import com.welrolio.classes.Category;
import com.welrolio.classes.Position;
import com.welrolio.classes.PositionItemPayment;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ByMovieActivity extends BaseActivity {
	
	Toast toast;
	
	private ListView lv;
	MovieAdapter adapter;
	List<PositionItemPayment> positionItemPayments = new ArrayList<PositionItemPayment>();
	private String type;
	private Category category;
	private List<Position> list;
	
	private TextView tvNoposition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_position);
		init();
		setTitleForApp(getString(R.string.moregrid_bymovie));
		
		list = new ArrayList<Position>();
		// Index i picks the resources "movie_titleN" and "movie_yearN" and the drawable name "mN",
		// so N runs from 0 to 41 and each resource must exist.
		for(int i = 0; i < 42; i++){
			Position position = new Position();
			position.setId(i);
			position.setName(byIdName(this, "movie_title"+i));
			position.setDescription(byIdName(this, "movie_year"+i));
			position.setImage("drawable/m"+i);

			list.add(position);
		}
		
		// Compares the description strings, which hold the year text, with String.compareTo, so
		// the order is ascending and lexicographic; a null description would throw
		// NullPointerException.
		Collections.sort(list, new Comparator(){
			@Override
			public int compare(Object arg0, Object arg1) {
				//ascending
				return compareByDescription((Position) arg0,(Position) arg1);
			}
			
			public int compareByDescription(Position a1, Position a2){
		        return a1.getDescription().compareTo(a2.getDescription());
		    }
		});
		
		adapter = new MovieAdapter(this, list);
		lv = (ListView) findViewById(R.id.lvdata);
		
		lv.setVisibility(ListView.VISIBLE);
		
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.position_list_header,null);
		View footerView = inflater.inflate(R.layout.position_list_footer,null);
		
		lv.addHeaderView(headerView);
		lv.addFooterView(footerView);
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The header is row 0 and the footer is the last row, so taps on them are ignored;
				// getItemAtPosition already skips the header offset, so no minus one is needed
				// here.
				if(position == 0 || (position == (parent.getCount()-1))) return;
				playSoundClick();
				Position position_object = (Position)parent.getItemAtPosition(position);
				gotoList(position_object);
			}
		});
	}
	
	private void gotoList(Position position) {
		Intent toList = new Intent(this, ListPositionActivity.class);
		// The receiving screen gets the by-movie label under "type" and the Serializable Position
		// under "position".
		toList.putExtra("type", getString(R.string.moregrid_bymovie));
		
		Bundle bundle = new Bundle();
        bundle.putSerializable("position", position);

        //Add the bundle to the intent.
        toList.putExtras(bundle);
        
		startActivity(toList);
	}
	
	/**
	 * getIdentifier returns 0 when no string resource has that name, and getString(0) then throws
	 * Resources.NotFoundException.
	 */
	private String byIdName(Context context, String aString) {
		Resources aResource = context.getResources();
		final String packageName = context.getPackageName();
		int resId = aResource.getIdentifier(aString, "string", packageName);
		return aResource.getString(resId);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Any exception while the menu is rebuilt is only logged, so the resume goes on.
		try {
			invalidateOptionsMenu();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
