/*
 * Marks the first position from the database as tried, then starts MainActivity and checks that
 * its menu rows show the expected titles in a fixed order and that the progress text reflects the
 * tried position. The database write comes before the activity is built, so the activity reads the
 * updated state during setup. The tall "h1400dp" qualifier gives the RecyclerView enough height to
 * lay out every menu row as a child view, because RecyclerView creates child views only for the
 * visible area.
 */
package com.welrolio.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landmark89.kamasutra.free.R;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.classes.Position;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class MainActivityTest {

    @Test
    public void homeShowsMenuAndProgressFromDatabase() {
        KamaDatabaseHelper db = new KamaDatabaseHelper(RuntimeEnvironment.getApplication());
        Position position = db.getPositions(null, false, "en").get(0);
        // Setting both the tried flag and its time before updatePosition moves the progress off
        // zero: one tried out of 33 open positions is about 3.03 percent, shown as "3%".
        position.setTried("1");
        position.setTried_time(new Date());
        db.updatePosition(position);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecyclerView menu = activity.findViewById(R.id.recycler_view1);
        List<String> titles = new ArrayList<String>();
        // Only laid-out children are read here, so a row that does not fit the screen would be
        // missing from titles.
        for (int i = 0; i < menu.getChildCount(); i++) {
            titles.add(((TextView) menu.getChildAt(i).findViewById(R.id.textview1)).getText().toString());
        }
        List<String> expected = new ArrayList<String>();
        for (int id : new int[]{R.string.viewgrid1, R.string.viewgrid2, R.string.viewgrid3, R.string.playlists,
                R.string.viewgrid8, R.string.viewgrid0, R.string.viewgrid6, R.string.viewgrid7, R.string.moregrid_today,
                R.string.ideas_title, R.string.places_title, R.string.achievements_title,
                R.string.lovestore_header_text, R.string.moregrid_settings}) {
            expected.add(activity.getString(id));
        }
        // List equality checks both the count and the order, so any reordered or extra menu entry
        // fails the test.
        assertEquals(expected, titles);
        // one of the 33 open positions tried
        assertEquals("3%", ((TextView) activity.findViewById(R.id.progress_percent_text)).getText().toString());
    }
}
