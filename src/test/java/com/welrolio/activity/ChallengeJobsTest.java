/*
 * Robolectric tests for the ideas, places and achievements screens. Each group list first shows
 * every group locked, and a tap leads to the payment screen with that pack's sku. After the
 * matching unlock call on the database, the groups show a truncated tried percentage and open
 * detail lists. Taps and toggles in a detail list are written to the pack's am_ table and read
 * back through getPlaces, and reopen cycles a screen's lifecycle so the tests can check that it
 * shows the stored state.
 */
package com.welrolio.activity;

import static com.welrolio.activity.BrowseJobsTest.home;
import static com.welrolio.activity.BrowseJobsTest.tapHome;
import static com.welrolio.activity.BrowseJobsTest.title;
import static com.welrolio.activity.PositionJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.landmark89.kamasutra.free.R;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.classes.Challenge;
import com.welrolio.classes.Places;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** Issue 6: ideas, places and achievements. The shipped database locks every group. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ChallengeJobsTest {

    private final KamaDatabaseHelper db = new KamaDatabaseHelper(RuntimeEnvironment.getApplication());

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // Returns the controller rather than the activity, so the test can later run the screen
        // through pause and resume.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void reopen(ActivityController<?> screen) {
        // Stopping and restarting mimics leaving the screen and coming back; idling the main
        // looper then runs anything the screen posted while resuming.
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(Activity screen, int pos) {
        ListView lv = screen.findViewById(R.id.lvdata);
        // getChildAt counts only laid-out rows from the first visible one, so the adapter position
        // is shifted by getFirstVisiblePosition.
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    private static Intent tap(Activity screen, int pos) {
        ListView lv = screen.findViewById(R.id.lvdata);
        // The id passed equals the position. tap returns null when nothing starts, as for a header
        // or a row that only ticks itself.
        lv.performItemClick(row(screen, pos), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Group rows (after the header): title and either the lock icon or the progress. */
    private static void assertGroups(Activity screen, int[] titles, String... progress) {
        ListView lv = screen.findViewById(R.id.lvdata);
        // Two extra rows, the header and the footer, surround the groups.
        assertEquals(titles.length + 2, lv.getCount());
        for (int i = 0; i < titles.length; i++) {
            View row = row(screen, i + 1);
            assertEquals(screen.getString(titles[i]), text(row, R.id.list_item_position_name));
            // Passing no progress strings means every group must be locked, with the lock icon
            // visible and the percentage gone; otherwise the reverse holds and each percentage is
            // checked.
            boolean locked = progress.length == 0;
            assertEquals(locked ? View.VISIBLE : View.GONE, row.findViewById(R.id.list_item_position_tried).getVisibility());
            assertEquals(locked ? View.GONE : View.VISIBLE, row.findViewById(R.id.list_item_position_percentage).getVisibility());
            if (!locked) assertEquals(progress[i], text(row, R.id.list_item_position_percentage));
        }
    }

    private static void assertStore(Intent intent, String sku) {
        assertEquals(PositionPaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(sku, intent.getStringExtra("sku"));
    }

    private static void toggle(Activity screen, int card, int id) {
        row(screen, card).findViewById(id).performClick();
    }

    private static boolean checked(Activity screen, int card, int id) {
        return ((ToggleButton) row(screen, card).findViewById(id)).isChecked();
    }

    /**
     * Each title order matches the rows after the header, so position 1 is the first group.
     */
    private static final int[] IDEAS = {R.string.creative, R.string.outrageous, R.string.affordable, R.string.quick, R.string.classic};
    private static final int[] PLACES = {R.string.places_home, R.string.places_around_the_house, R.string.places_public,
            R.string.places_transportation, R.string.places_outdoors, R.string.places_obscure, R.string.places_sporting_venues};
    private static final int[] ACHIEVEMENTS = {R.string.romantic, R.string.roleplay, R.string.locations, R.string.intimate};

    @Test
    public void ideasLockedGoToStoreOpenGroupCardsToggleAndSave() {
        ActivityController<IdeasActivity> groups = open(IdeasActivity.class, tapHome(home(), R.string.ideas_title));
        IdeasActivity ideas = groups.get();
        assertGroups(ideas, IDEAS);
        // Row 2 is the outrageous group, and while locked it leads to the store with sku
        // inapp_extra_3.
        assertStore(tap(ideas, 2), "inapp_extra_3");

        db.unlockIdeas();
        reopen(groups);
        assertGroups(ideas, IDEAS, "0%", "0%", "0%", "0%", "0%");
        ActivityController<IdeasDetailsActivity> cards = open(IdeasDetailsActivity.class, tap(ideas, 2));
        IdeasDetailsActivity detail = cards.get();
        // outrageous: ideas 5 to 9
        assertEquals(ideas.getString(R.string.outrageous) + " (5)", title(detail));
        // This card list has no header, so cards start at row 0 and row 1 is the second idea.
        assertEquals(5, ((ListView) detail.findViewById(R.id.lvdata)).getCount());
        View card = row(detail, 1);
        assertEquals("Idea 6", text(card, R.id.title));
        assertEquals("Description of idea 6", text(card, R.id.description));
        assertEquals(R.drawable.icon_outrageous,
                shadowOf(((ImageView) card.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

        toggle(detail, 0, R.id.tried);
        toggle(detail, 1, R.id.tried);
        toggle(detail, 1, R.id.todo);
        toggle(detail, 2, R.id.favorite);
        toggle(detail, 1, R.id.tried); // untick
        // After the final untick, card 0 is tried, card 1 is to do and card 2 is a favourite;
        // getPlaces reads group "2" back in row order.
        List<Places> saved = db.getPlaces("am_ideas", "2", "en_ideas");
        assertEquals("1", saved.get(0).getTried());
        assertEquals("0", saved.get(1).getTried());
        assertEquals("1", saved.get(1).getTodo());
        assertEquals("1", saved.get(2).getFavorite());

        reopen(cards);
        // Card 3 was never touched, so all three of its toggles must stay off.
        boolean[][] expected = {{true, false, false}, {false, true, false}, {false, false, true}, {false, false, false}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], checked(detail, i, R.id.tried));
            assertEquals(expected[i][1], checked(detail, i, R.id.todo));
            assertEquals(expected[i][2], checked(detail, i, R.id.favorite));
        }
        reopen(groups);
        // Only the tried flag counts: 1 of 5 outrageous ideas is 20%, and the to-do and favourite
        // ticks add nothing.
        assertGroups(ideas, IDEAS, "0%", "20%", "0%", "0%", "0%");
    }

    @Test
    public void placesLockedGoToStoreOpenGroupTapTicksAndSaves() {
        ActivityController<PlacesActivity> groups = open(PlacesActivity.class, tapHome(home(), R.string.places_title));
        PlacesActivity places = groups.get();
        assertGroups(places, PLACES);
        // Row 1 is the home group, and while locked it leads to sku inapp_extra_1.
        assertStore(tap(places, 1), "inapp_extra_1");

        db.unlockPlaces();
        reopen(groups);
        PlaceDetailsActivity detail = open(PlaceDetailsActivity.class, tap(places, 3)).get();
        // public places: 6 rows, 10 to 15, by name
        assertEquals(places.getString(R.string.places_public) + " (6)", title(detail));
        // Eight rows are the six places plus a header and a footer; unlike the idea cards, this
        // list has them.
        assertEquals(8, ((ListView) detail.findViewById(R.id.lvdata)).getCount());
        assertEquals("Place 10", text(row(detail, 1), R.id.list_item_position_name));
        // Untried place rows hide the tick as INVISIBLE, not GONE, so the row keeps its layout
        // space.
        assertEquals(View.INVISIBLE, row(detail, 1).findViewById(R.id.list_item_position_tried).getVisibility());
        assertNull(tap(detail, 0)); // header

        // Each tap flips the row's tried flag, so taps on rows 1, 2, 3 and 2 again leave the first
        // and third places ticked.
        tap(detail, 1);
        tap(detail, 2);
        tap(detail, 3);
        tap(detail, 2); // untick
        String[] ticks = {"1", "0", "1", "0", "0", "0"};
        List<Places> saved = db.getPlaces("am_places", "3", "en_places");
        for (int i = 0; i < ticks.length; i++) {
            assertEquals(ticks[i], saved.get(i).getTried());
            assertEquals(ticks[i].equals("1") ? View.VISIBLE : View.INVISIBLE,
                    row(detail, i + 1).findViewById(R.id.list_item_position_tried).getVisibility());
        }
        reopen(groups);
        // 2 of 6 public places tried is 33.3%, shown as 33%.
        assertGroups(places, PLACES, "0%", "0%", "33%", "0%", "0%", "0%", "0%");
    }

    @Test
    public void achievementsLockedGoToStoreOpenGroupTogglesSave() {
        ActivityController<AchievenmentsActivity> groups = open(AchievenmentsActivity.class,
                tapHome(home(), R.string.achievements_title));
        AchievenmentsActivity achievements = groups.get();
        assertGroups(achievements, ACHIEVEMENTS);
        // Row 4 is the intimate group, and while locked it leads to sku inapp_extra_2.
        assertStore(tap(achievements, 4), "inapp_extra_2");

        db.unlockAchievements();
        reopen(groups);
        ActivityController<AchivenmentDetailsActivity> cards = open(AchivenmentDetailsActivity.class, tap(achievements, 4));
        AchivenmentDetailsActivity detail = cards.get();
        // intimate: 3 rows, 16 to 18
        assertEquals(achievements.getString(R.string.intimate) + " (3)", title(detail));
        // Achievement cards, like idea cards, start at row 0 with no header.
        assertEquals("Achievement 16", text(row(detail, 0), R.id.title));
        toggle(detail, 0, R.id.tried);
        toggle(detail, 2, R.id.favorite);
        List<Places> saved = db.getPlaces("am_achievements", "4", "en_achievements");
        assertEquals("1", saved.get(0).getTried());
        assertEquals("1", saved.get(2).getFavorite());
        reopen(cards);
        assertEquals(true, checked(detail, 0, R.id.tried));
        assertEquals(true, checked(detail, 2, R.id.favorite));
        assertEquals(false, checked(detail, 1, R.id.tried));
        reopen(groups);
        // 1 of 3 intimate achievements tried is 33.3%, shown as 33%.
        assertGroups(achievements, ACHIEVEMENTS, "0%", "0%", "0%", "33%");
    }

    /** A group shows its own rows' tried share, truncated; each pack opens only its own groups. */
    @Test
    public void groupProgressIsTruncatedShareOfItsOwnRowsAndLockIsPerPack() {
        // Achievements are not unlocked, so the ticks written to am_achievements below must not
        // show.
        db.unlockIdeas();
        db.unlockPlaces();
        // rowids by group: ideas 1-4, 5-9, 10-15, 16-18, 19-22; places the same, then 23-27, 28-33
        String[] tables = {"am_ideas", "am_places", "am_achievements"};
        // Rows are ticked by rowid through updateChallenge, without opening any detail screen.
        int[][] tick = {{1, 5, 6, 10, 11, 12, 16, 17}, {5, 10, 11, 19, 20, 21, 31}, {1, 2}};
        for (int t = 0; t < 3; t++) {
            for (int rowid : tick[t]) {
                Challenge c = new Challenge();
                c.setId(rowid);
                c.setTried("1");
                db.updateChallenge(tables[t], c);
            }
        }
        // Ideas: 1 of 4 is 25%, 2 of 5 is 40%, 3 of 6 is 50%, 2 of 3 is 66.7% shown as 66%, and 0
        // of 4 is 0%.
        assertGroups(Robolectric.buildActivity(IdeasActivity.class).setup().get(), IDEAS,
                "25%", "40%", "50%", "66%", "0%");
        // Places: group 2 has 1 of 5 (20%), group 3 has 2 of 6 (33%), group 5 has 3 of 4 (75%),
        // and group 7 has 1 of 6, which is 16.7% shown as 16%; the others have none.
        assertGroups(Robolectric.buildActivity(PlacesActivity.class).setup().get(), PLACES,
                "0%", "20%", "33%", "0%", "75%", "0%", "16%");
        // With no progress strings, the achievement groups must still be locked despite the two
        // ticks.
        assertGroups(Robolectric.buildActivity(AchievenmentsActivity.class).setup().get(), ACHIEVEMENTS);
    }
}
