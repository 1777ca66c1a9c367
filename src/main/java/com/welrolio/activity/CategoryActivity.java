/*
 * Shows the categories stored in the database for the saved locale in a ListView with one header
 * and one footer row. A tapped category opens ListPositionActivity. The views are set up once in
 * onCreate, but the list, adapter and click listener are rebuilt on every onResume, so the
 * database is read again each time the screen returns. A search menu item opens the search screen.
 */
package com.welrolio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrolio.adapter.CategoryAdapter;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.classes.Category;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.List;

public class CategoryActivity extends BaseActivity {
	
	private MenuItem mnSearch;
	
	/** ListView */
	private ListView lv;
	
	/** Adapter */
	CategoryAdapter adapter;
	
	List<Category> list = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		init();
		
		setTitleForApp(getString(R.string.viewgrid0));
		
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.places_list_header,null);
		View footerView = inflater.inflate(R.layout.places_list_footer,null);
		
		// The header and footer are added here, before setAdapter is called in onResume, because
		// older Android versions require header views to be added first.
		lv = (ListView) findViewById(R.id.lvdata);
		lv.addHeaderView(headerView);
		lv.addFooterView(footerView);
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		KamaDatabaseHelper db = new KamaDatabaseHelper(this);
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this); 
		// When no locale has been saved yet, categories are loaded for "en".
		String locale = sharedPrefs.getString(Utils.LOCALE, "en");
		list = db.getCategories(locale);
		// The helper is closed right after the query; the list stays in the field so the click
		// listener reads the latest load.
		db.close();
		
		adapter = new CategoryAdapter(this, list);
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				if(position == 0 || (position == (parent.getCount()-1))) return;
				
				playSoundClick();
				Intent i = new Intent(CategoryActivity.this,ListPositionActivity.class);
				i.putExtra("type", getString(R.string.viewgrid0));
				// Subtracting one skips the header row, so tapping the first category (position 1)
				// sends list.get(0).
				i.putExtra("object", list.get(position - 1));
				startActivity(i);
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mnSearch = menu.add(getString(R.string.viewgrid6));
		mnSearch.setIcon(R.drawable.ic_menu_search);
		// setShowAsAction only exists from Honeycomb on; on older versions the item stays in the
		// menu.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mnSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Matches by identity with the item created in onCreateOptionsMenu; every item still
		// reaches the superclass.
		if (item == mnSearch) {
			gotoSearch();
		}
		return super.onOptionsItemSelected(item);
	}

	
}
