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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeShowsMenuAndProgressFromDatabase() {
        KamaDatabaseHelper db = new KamaDatabaseHelper(RuntimeEnvironment.getApplication());
        Position position = db.getPositions(null, false, "en").get(0);
        position.setTried("1");
        position.setTried_time(new Date());
        db.updatePosition(position);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecyclerView menu = activity.findViewById(R.id.recycler_view1);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            titles.add(((TextView) menu.getChildAt(i).findViewById(R.id.textview1)).getText().toString());
        }
        assertEquals(14, menu.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.viewgrid1), titles.get(0));
        assertEquals(activity.getString(R.string.moregrid_settings), titles.get(titles.size() - 1));
        // one of the 33 open positions tried
        assertEquals("3%", ((TextView) activity.findViewById(R.id.progress_percent_text)).getText().toString());
    }
}
