/*
 * Shows, as a timeline, the positions that have a tried time, newest first, and lets the user
 * share a screenshot. onCreate loads every position for the saved locale, keeps those with a
 * non-null tried time, sorts them by tried time descending, and turns each into a styled
 * TimelineRow. Sharing goes through askPermission: if a storage permission is missing it requests
 * both, and the share resumes from onRequestPermissionsResult. Otherwise share draws the root view
 * to a PNG file, wraps it in a FileProvider URI and opens a chooser.
 */
package com.welrolio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.classes.Position;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.qap.ctimelineview.TimelineRow;
import org.qap.ctimelineview.TimelineViewAdapter;

@SuppressWarnings("deprecation")
public class HistoryActivity extends BaseActivity {
	
	private MenuItem mnShare;
	
	private List<Position> list = new ArrayList<Position>();
	
	/**
	 * Request code given to requestPermissions; onRequestPermissionsResult matches it with the
	 * literal 1, so the two must stay equal.
	 */
	int PERMISSION_ALL = 1;
	/**
	 * The order matters because the permission result reads grantResults[0] and grantResults[1] by
	 * index in this order.
	 */
	String[] PERMISSIONS = {
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
			android.Manifest.permission.READ_EXTERNAL_STORAGE
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		init();
		
		setTitleForApp(getString(R.string.viewgrid7));
		
		KamaDatabaseHelper db = new KamaDatabaseHelper(this);
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this); 
		String locale = sharedPrefs.getString(Utils.LOCALE, "en");
		
		List<Position> list_temp = db.getPositions(null, false, locale);
		db.close();
		
		// Positions without a tried time are dropped here, since the comparator below calls
		// compareTo on it and a null would throw.
		for(int i = 0; i < list_temp.size(); i++){
			if(list_temp.get(i).getTried_time() != null){
				list.add(list_temp.get(i));
			}
		}
		Collections.sort(list, new Comparator<Position>(){
			@Override
			public int compare(Position lhs, Position rhs) {
				//descending
				return compareByTriedTime(lhs,rhs);
			}
			
			// The arguments are swapped (a2 before a1), so the latest tried time comes first.
			public int compareByTriedTime(Position a1, Position a2){
		        return a2.getTried_time().compareTo(a1.getTried_time());
		    }
		});
		
			
		ArrayList<TimelineRow> timelineRowsArray = new ArrayList<TimelineRow>();
		for(int i = 0; i < list.size(); i++){
			TimelineRow timelineRow = new TimelineRow(0);
			timelineRow.setDate(list.get(i).getTried_time());
			timelineRow.setTitle(String.format(getString(R.string.history_activity), list.get(i).getName()));
			timelineRow.setDescription(list.get(i).getShortDescription());
			// Utils.getConfig picks between a remote image URL and the bundled drawable; the same
			// choice is also passed to the row as "1" or "0".
			timelineRow.setShowUrlImage(Utils.getConfig(this)?"1":"0");
			
			if(Utils.getConfig(this)){
				// An image path such as "drawable/m5" splits into ["drawable", "m5"], giving the
				// URL Utils.URL_IMAGES + "m5.png"; a path without a slash would throw
				// ArrayIndexOutOfBoundsException.
				String[] image = list.get(i).getImage().split("/");
				timelineRow.setImageUrl(String.format("%s%s.png", Utils.URL_IMAGES,image[1]));
			}else{
				timelineRow.setImageResource(R.drawable.web_hi_res_512);
			}
			
			
			// Line, date, title and description all use the same settings text color.
			timelineRow.setLineColor(getResources().getColor(R.color.settings_text));
			timelineRow.setLineSize(3);
			
			timelineRow.setImageSize(40);
			timelineRow.setImageBoxSize(60);
			timelineRow.setDateColor(getResources().getColor(R.color.settings_text));
			timelineRow.setTitleColor(getResources().getColor(R.color.settings_text));
			timelineRow.setDescriptionColor(getResources().getColor(R.color.settings_text));
            
			timelineRowsArray.add(timelineRow);
		}


		TimelineViewAdapter timelineViewAdapter = new TimelineViewAdapter(this, 0, timelineRowsArray, false);
		ListView timeline_listView = (ListView) findViewById(R.id.timeline_listView);	
		timeline_listView.setAdapter(timelineViewAdapter);
		
	}
	
	/**
	 * With reset the stored "count_guide" is set to 10; otherwise it is raised by one from its
	 * stored value (0 when absent). commit writes synchronously.
	 */
	private void updateCountGuide(boolean reset){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		int count_guide = pref.getInt("count_guide", 0);
		if(reset){
			pref.edit().putInt("count_guide", 10).commit();
		}else{
			pref.edit().putInt("count_guide", ++count_guide).commit();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mnShare = menu.add(getString(R.string.share));
		mnShare.setIcon(R.drawable.ic_menu_share);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mnShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item == mnShare){
			// While permissions are missing, the tap is consumed here and the share waits for the
			// permission result.
			if(!askPermission()){
				return true;
			}
			share();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Share screen
	 */
	private void share() {
    	View rootView = this.findViewById(R.id.main);
    	// The drawing cache is turned on first so getDrawingCache returns the bitmap of the view
    	// as it is drawn now.
    	rootView.setDrawingCacheEnabled(true);
    	Bitmap bitmap = rootView.getDrawingCache();
    	// The file goes to <external storage>/<app name>/images/Love_Activity.png; an existing
    	// file is deleted, so each share replaces the previous image.
    	String savepicture = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/images/";
    	File dir = new File(savepicture);
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(dir, "Love_Activity.png");
		if (file.exists())
			file.delete();
		// try-with-resources closes the stream even on failure; on any error a toast is shown and
		// the method returns before any intent is built.
		try (FileOutputStream fos = new FileOutputStream(file)) {
			bitmap.compress(CompressFormat.PNG, 85, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Error ! Can't share Pose !",Toast.LENGTH_SHORT).show();
			return;
		}

		// The authority is the package name plus ".fileprovider" and must match the FileProvider
		// authority declared for the app, or getUriForFile throws.
		Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
		Intent sharingIntent = new Intent();
		// Lets the app chosen in the chooser read the content URI without storage permission of
		// its own.
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.setType("image/*");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Love Activity");
		sharingIntent.putExtra(Intent.EXTRA_TEXT,String.format(getString(R.string.share_text), getString(R.string.app_name)));
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
    }
	
	@SuppressLint("NewApi")
	public boolean askPermission() {
        // Below Marshmallow, permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        for (String permission : PERMISSIONS) {
            int result = ActivityCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Both permissions are requested together as soon as one is missing; returning
                // false tells the caller to stop for now.
                requestPermissions(PERMISSIONS, PERMISSION_ALL);
                return false;
            }
        }
        return true;
    }
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // The share is retried only when both requested permissions were granted;
                // otherwise a toast explains why nothing happened.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED ) {
                    share();
                } else {
                    Toast.makeText(this, "Until you grant the permission, we cannot proceed further", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }
	
}
