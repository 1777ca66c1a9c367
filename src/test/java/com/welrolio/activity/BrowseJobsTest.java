/*
 * Robolectric tests that drive the browsing screens the way a user does. tapHome clicks a home
 * menu row found by its visible title and returns the intent it started, start checks that
 * intent's target and launches it, and the assertions compare what the screens show with rows read
 * through the shared KamaDatabaseHelper. Setup goes straight into that database (tried) or into
 * default shared preferences before the screen under test is built. The tall h1400dp screen
 * qualifier lets every list row be laid out, which the getChildAt-based lookups need.
 */
package com.welrolio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landmark89.kamasutra.free.R;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.classes.Position;
import com.welrolio.classes.PositionToday;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Issue 4: random, position of the day, search by desire, by movie, love activity, progress. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class BrowseJobsTest {

    /**
     * Opened on the test application, so it reaches the same database the activities read and
     * write.
     */
    private final KamaDatabaseHelper db = new KamaDatabaseHelper(RuntimeEnvironment.getApplication());

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the home menu item with the given title, as the user does. */
    static Intent tapHome(MainActivity home, int title) {
        // Only laid-out children are searched. If no title matches, nothing is clicked and the
        // result is whatever earlier start is still queued, or null.
        RecyclerView menu = home.findViewById(R.id.recycler_view1);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (home.getString(title).equals(((TextView) item.findViewById(R.id.textview1)).getText().toString())) {
                item.performClick();
            }
        }
        // getNextStartedActivity also removes the intent from the shadow's queue, so each start is
        // seen once.
        return shadowOf(home).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A failure here names the expected and the actual class, instead of failing later inside
        // an activity of the wrong kind.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String title(Activity activity) {
        // Works only for screens that extend BaseActivity; for any other screen the cast fails.
        return ((BaseActivity) activity).actionBar.getTitle().toString();
    }

    private Set<Integer> ids(List<Position> positions) {
        // Compared as sets, so order and duplicates don't matter.
        Set<Integer> ids = new HashSet<Integer>();
        for (Position p : positions) ids.add(p.getId());
        return ids;
    }

    private void tried(int id, long time) {
        // The where clause selects one English row by id; get(0) fails if no row has that id.
        Position p = db.getPositions("position.id = " + id, false, "en").get(0);
        p.setTried("1");
        // The time is in epoch milliseconds; the history and progress tests pass distinct times so
        // that the newest-first order is fixed.
        p.setTried_time(new Date(time));
        db.updatePosition(p);
    }

    private static String day(int offset) {
        // Uses the same pattern and locale as StartupHelper.day, so these strings equal the stored
        // pick dates.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private List<PositionToday> picks() {
        return new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("position_today", ""), new TypeToken<ArrayList<PositionToday>>() {}.getType());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void randomOpensPagerOnAnOpenPositionWithAllOpenOnes() {
        // viewgrid8 is the random item: its intent carries the pick under "position" and every
        // position under "list_position".
        Intent intent = tapHome(home(), R.string.viewgrid8);
        List<Position> list = (List<Position>) intent.getSerializableExtra("list_position");
        Position pick = (Position) intent.getSerializableExtra("position");
        assertEquals(ids(db.getPositions(null, false, "en")), ids(list));
        assertEquals(33, list.size());
        // The pick comes first in the list, so the pager opens on it.
        assertEquals(pick.getId(), list.get(0).getId());
        assertEquals(pick.getName(), title(start(PositionActivity.class, intent)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void todayShowsTodaysAndYesterdaysPicksOrToastWithFewer() {
        MainActivity home = home();
        // today's pick has the higher id
        List<PositionToday> picks = Arrays.asList(new PositionToday(27, day(0)), new PositionToday(6, day(-1)));
        // Two picks are written directly in the format keepPositionToday stores, so the test
        // doesn't depend on which positions it would choose.
        PreferenceManager.getDefaultSharedPreferences(home).edit()
                .putString("position_today", new Gson().toJson(picks)).commit();
        Intent intent = tapHome(home, R.string.moregrid_today);
        List<Position> list = (List<Position>) intent.getSerializableExtra("list_position");
        assertEquals(2, list.size());
        assertEquals(picks.get(0).getId(), list.get(0).getId());
        // The screen replaces the names with the today_todays and today_yesterdays labels and
        // keeps the stored order.
        assertEquals(home.getString(R.string.today_todays), list.get(0).getName());
        assertEquals(picks.get(1).getId(), list.get(1).getId());
        assertEquals(home.getString(R.string.today_yesterdays), list.get(1).getName());
        assertEquals(home.getString(R.string.today_todays), title(start(PositionActivity.class, intent)));

        // With a single stored pick the item starts nothing and shows a toast instead.
        PreferenceManager.getDefaultSharedPreferences(home).edit()
                .putString("position_today", new Gson().toJson(picks.subList(0, 1))).commit();
        assertNull(tapHome(home, R.string.moregrid_today));
        assertEquals("We can't find any position for today !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void positionOfTheDayKeepsTodayAndMovesItSecondNextDay() {
        // The test expects that building home stores today's and yesterday's picks when none exist
        // yet.
        home();
        List<PositionToday> first = picks();
        assertEquals(day(0), first.get(0).getDate());
        assertEquals(day(-1), first.get(1).getDate());
        assertTrue(first.get(0).getId() != first.get(1).getId());
        Set<Integer> open = ids(db.getPositions(null, false, "en"));
        assertTrue(open.contains(first.get(0).getId()) && open.contains(first.get(1).getId()));

        // The first pick is already dated today, so keepPositionToday returns before it touches
        // the database, and the JSON stays identical.
        home(); // same day: kept
        assertEquals(new Gson().toJson(first), new Gson().toJson(picks()));

        // the next day: what was today's pick is now yesterday's
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("position_today", new Gson().toJson(new PositionToday[]{
                        new PositionToday(first.get(0).getId(), day(-1)), new PositionToday(first.get(1).getId(), day(-2))}))
                .commit();
        // keepPositionToday now finds the first pick dated yesterday, keeps it as the previous
        // pick and chooses a different open position for today.
        home();
        List<PositionToday> next = picks();
        assertEquals(day(0), next.get(0).getDate());
        assertTrue(open.contains(next.get(0).getId()));
        assertTrue(next.get(0).getId() != first.get(0).getId());
        assertEquals(first.get(0).getId(), next.get(1).getId());
        assertEquals(day(-1), next.get(1).getDate());
    }

    /**
     * Each bar's progress becomes a minimum level by integer division by 30, as
     * searchMinimumIsProgressOver30 checks; the by_mood button runs the search.
     */
    private Intent search(SearchPositionActivity screen, int intimacy, int complexity, int strength) {
        ((SeekBar) screen.findViewById(R.id.seekbar_1)).setProgress(intimacy);
        ((SeekBar) screen.findViewById(R.id.seekbar_2)).setProgress(complexity);
        ((SeekBar) screen.findViewById(R.id.seekbar_3)).setProgress(strength);
        screen.findViewById(R.id.by_mood_button).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private int count(int intimacy, int complexity, int strength) {
        // Reference count taken straight from the database: the positions that meet every minimum
        // at once.
        int n = 0;
        for (Position p : db.getPositions(null, false, "en")) {
            if (p.getIntimacy() >= intimacy && p.getComplexity() >= complexity && p.getStrength() >= strength) n++;
        }
        return n;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchByDesireListsPositionsMeetingAllMinimums() {
        SearchPositionActivity screen = start(SearchPositionActivity.class, tapHome(home(), R.string.viewgrid6));
        // Progress 30, 65 and 0 give minimums 1, 2 and 0 (30/30 and 65/30 rounded down), which
        // count(1, 2, 0) mirrors.
        Intent found = search(screen, 30, 65, 0);
        List<Position> list = (List<Position>) found.getSerializableExtra("list_position");
        assertEquals(count(1, 2, 0), list.size());
        assertTrue(list.size() > 1);
        for (Position p : list) assertTrue(p.getIntimacy() >= 1 && p.getComplexity() >= 2);
        ListPositionActivity result = start(ListPositionActivity.class, found);
        // The result title is the search item's label followed by the number of hits in brackets.
        assertEquals(screen.getString(R.string.viewgrid6) + " (" + list.size() + ")", title(result));

        // none meets 3/3/3: toast, no screen
        assertNull(search(screen, 100, 100, 100));
        // With no hit nothing starts, so the helper returned null, and the toast carries the
        // explanation.
        assertEquals("Oops, I haven't any position.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchMinimumIsProgressOver30() {
        SearchPositionActivity screen = Robolectric.buildActivity(SearchPositionActivity.class).setup().get();
        // Each pair is a progress value and its expected minimum; the pairs sit on both sides of
        // each multiple of 30, which pins the rounding-down boundaries.
        int[][] cases = {{29, 0}, {30, 1}, {59, 1}, {60, 2}, {89, 2}, {90, 3}};
        for (int[] c : cases) {
            // The first two bars stay at 0, so only the strength minimum filters.
            List<Position> list = (List<Position>) search(screen, 0, 0, c[0]).getSerializableExtra("list_position");
            assertEquals("progress " + c[0], count(0, 0, c[1]), list.size());
        }
    }

    @Test
    public void byMovieListsMoviesByYearAndOpensTheirPositions() {
        ByMovieActivity screen = Robolectric.buildActivity(ByMovieActivity.class).setup().get();
        ListView lv = screen.findViewById(R.id.lvdata);
        assertEquals(44, lv.getCount()); // 42 movies, header, footer
        // Starting from the empty string lets the first year pass; compareTo then requires each
        // year's text to be at or after the previous one.
        String last = "";
        for (int i = 1; i <= 42; i++) {
            String year = ((Position) lv.getItemAtPosition(i)).getDescription();
            assertTrue(year + " after " + last, year.compareTo(last) >= 0);
            last = year;
        }
        // Child 1 is item 1 only because the list is scrolled to the top.
        View row = lv.getChildAt(1);
        Position first = (Position) lv.getItemAtPosition(1);
        assertEquals(first.getName(), ((TextView) row.findViewById(R.id.list_item_position_name)).getText().toString());
        assertEquals(first.getDescription(), ((TextView) row.findViewById(R.id.list_item_position_percentage)).getText().toString());

        lv.performItemClick(lv.getChildAt(0), 0, 0); // header
        // The header row starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        for (int pos : new int[]{1, 2}) {
            Position movie = (Position) lv.getItemAtPosition(pos);
            lv.performItemClick(lv.getChildAt(pos), pos, pos);
            ListPositionActivity list = start(ListPositionActivity.class, shadowOf(screen).getNextStartedActivity());
            Set<Integer> expected = new HashSet<Integer>();
            // The expected ids come from the integer-array resource named movie_array followed by
            // the movie's id.
            for (int id : screen.getResources().getIntArray(screen.getResources()
                    .getIdentifier("movie_array" + movie.getId(), "array", screen.getPackageName()))) expected.add(id);
            ListView rows = list.findViewById(R.id.lvdata);
            Set<Integer> shown = new HashSet<Integer>();
            // Rows 1 to count - 2 skip the list's header and footer.
            for (int i = 1; i < rows.getCount() - 1; i++) shown.add(((Position) rows.getItemAtPosition(i)).getId());
            assertEquals(expected, shown);
            assertEquals(movie.getName() + " (" + expected.size() + ")", title(list));
        }
    }

    @Test
    public void loveActivityShowsTriedPositionsNewestFirstAndShares() throws Exception {
        PositionJobsTest.storage();
        MainActivity home = home();
        // Before any position is tried, the history item opens nothing and shows a toast.
        assertNull(tapHome(home, R.string.viewgrid7));
        assertEquals(home.getString(R.string.no_positions_tried), ShadowToast.getTextOfLatestToast());

        tried(6, 1000000000000L);
        tried(27, 1500000000000L);
        HistoryActivity history = start(HistoryActivity.class, tapHome(home, R.string.viewgrid7));
        ListView timeline = history.findViewById(R.id.timeline_listView);
        assertEquals(2, timeline.getCount());
        // Newest first: position 27 was marked later than position 6.
        String[][] expected = {{"27", "1500000000000"}, {"6", "1000000000000"}};
        for (int i = 0; i < 2; i++) {
            // texts() flattens each row in view order, so indexes 0, 1 and 2 are the date, the
            // title and the description.
            List<String> texts = texts(timeline.getAdapter().getView(i, null, timeline));
            // Formatted in the default locale with a medium date and a short time, the way the row
            // is expected to show it.
            assertEquals(java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT)
                    .format(new Date(Long.parseLong(expected[i][1]))), texts.get(0));
            assertEquals("You tried Position " + expected[i][0], texts.get(1));
            assertEquals("Short description of position " + expected[i][0], texts.get(2));
        }

        // Storage permissions are granted and the main looper is drained before sharing, so the
        // share action can produce its content and any work it posted has run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(Looper.getMainLooper()).idle();
        history.onOptionsItemSelected(history.toolbar.getMenu().getItem(0));
        Intent chooser = shadowOf(history).getNextStartedActivity();
        // The started intent is a chooser; the ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // read() returning something other than -1 shows that the shared content is not empty.
        assertTrue(history.getContentResolver().openInputStream(stream).read() != -1);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // Depth-first, with each parent before its children, so the text order follows the layout
        // order.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private ProgressActivity progress() {
        MainActivity home = home();
        // Tapping the llContainer area of home opens the progress screen.
        home.findViewById(R.id.llContainer).performClick();
        return start(ProgressActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void progressShowsCategoriesOverallAndBand() {
        // Two of these three positions fall in the first category and one in the second, as the
        // bar values below require.
        tried(4, 1000L);
        tried(6, 2000L);
        tried(16, 3000L);
        ProgressActivity screen = progress();
        assertEquals(screen.getString(R.string.tab2), title(screen));
        assertEquals("Category 1", ((TextView) screen.findViewById(R.id.progress_sm_0)).getText().toString());
        assertEquals("Category 9", ((TextView) screen.findViewById(R.id.progress_sm_8)).getText().toString());
        ProgressBar first = screen.findViewById(R.id.sm_bar_0);
        // The first category holds three positions, so its bar's maximum is 3.
        assertEquals(3, first.getMax());
        assertEquals(2, first.getProgress());
        ProgressBar second = screen.findViewById(R.id.sm_bar_1);
        assertEquals(1, second.getProgress());
        ProgressBar total = screen.findViewById(R.id.large_progress_image);
        assertEquals(33, total.getMax());
        assertEquals(3, total.getProgress());
        // 3 of 33 is 9.09 percent, shown truncated as 9%; below 10% the band text is progress0.
        assertEquals("9%", ((TextView) screen.findViewById(R.id.progress_percent_text)).getText().toString());
        assertEquals(screen.getString(R.string.progress0), ((TextView) screen.findViewById(R.id.progress_text)).getText().toString());
    }

    @Test
    public void progressBandFollowsTenPointSteps() {
        List<Position> open = db.getPositions(null, false, "en");
        // tried count -> percent of 33 -> band
        int[][] cases = {{0, 0, 0}, {4, 12, 1}, {10, 30, 3}, {30, 90, 9}, {33, 100, 10}};
        // done carries over between cases, so each case marks only the positions added since the
        // previous one, each with its own time.
        int done = 0;
        for (int[] c : cases) {
            for (; done < c[0]; done++) tried(open.get(done).getId(), 1000L + done);
            // A new screen is built for each case so that it reads the current tried count.
            ProgressActivity screen = Robolectric.buildActivity(ProgressActivity.class).setup().get();
            // The band is the percent divided by 10: 4 of 33 is 12.12%, shown as 12, band 1; 10 of
            // 33 gives 30, band 3; 30 of 33 gives 90, band 9; all 33 give 100, band 10.
            assertEquals(c[1] + "%", ((TextView) screen.findViewById(R.id.progress_percent_text)).getText().toString());
            int band = screen.getResources().getIdentifier("progress" + c[2], "string", screen.getPackageName());
            assertEquals(screen.getString(band), ((TextView) screen.findViewById(R.id.progress_text)).getText().toString());
        }
    }
}
