/*
 * Robolectric tests for the playlist screens: the list of playlists, creating one through the
 * position selection screen, renaming and deleting, and opening a playlist to drag, sort, shuffle,
 * edit or start a slideshow. The static helpers seed and read playlists through PlaylistHelper on
 * the application context. They also answer the latest alert dialog, tap a row's menu and open
 * activities. Helpers imported from BrowseJobsTest and PositionJobsTest fill in the rest.
 * Playlists must be stored before an activity is built, because the activity reads them during
 * setup; after storing more, a test builds a fresh activity. The tests treat child 0 and the last
 * child of each list as extra views, so playlist rows start at child 1.
 */
package com.welrolio.activity;

import static com.welrolio.activity.BrowseJobsTest.title;
import static com.welrolio.activity.PositionJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.landmark89.kamasutra.free.R;
import com.mobeta.android.dslv.DragSortListView;
import com.welrolio.classes.Position;
import com.welrolio.utils.android.utils.PlaylistEntry;
import com.welrolio.utils.android.utils.PlaylistHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class PlaylistJobsTest {

    /**
     * Saves a playlist with the ids in the given order; with no ids it stores an empty playlist,
     * as in store("Evening").
     */
    static void store(String name, String... ids) {
        PlaylistEntry entry = new PlaylistEntry(name);
        entry.setIds(Arrays.asList(ids));
        PlaylistHelper.addPlaylist(RuntimeEnvironment.getApplication(), entry);
    }

    /**
     * Returns the ids of the playlist at the given index in their stored order, so tests can check
     * what was persisted rather than what is shown.
     */
    static List<String> stored(int index) {
        return PlaylistHelper.getPlaylists(RuntimeEnvironment.getApplication()).get(index).getPositionIds();
    }

    /** Types a name into the latest dialog and taps OK. */
    static void name(String name) {
        // Expects the latest dialog's custom view to be an EditText; the create and rename dialogs
        // both meet this.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static PlaylistActivity playlists() {
        return Robolectric.buildActivity(PlaylistActivity.class).setup().get();
    }

    /** Taps row's "more" button and the menu entry (0 slideshow, 1 delete, 2 rename). */
    static void rowMenu(PlaylistActivity a, int row, int which) {
        ((ListView) a.findViewById(R.id.edit_list)).getChildAt(row).findViewById(R.id.list_item_position_tried).performClick();
        // The item index picks the menu action on the dialog that the row button opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    /**
     * Opens a playlist by index and title the same way the list screen does, skipping the list
     * activity.
     */
    static ListPositionDragSortActivity opened(int index, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListPositionDragSortActivity.class)
                .putExtra("playlist_pos", index).putExtra("title", title);
        ListPositionDragSortActivity activity = Robolectric.buildActivity(ListPositionDragSortActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static List<String> rows(ListView lv) {
        List<String> names = new ArrayList<String>();
        // Skips the first and last children, so with three stored ids getChildCount is 5 and i
        // runs from 1 to 3.
        for (int i = 1; i < lv.getChildCount() - 1; i++) names.add(text(lv.getChildAt(i), R.id.list_item_position_name));
        return names;
    }

    @Test
    public void listShowsEachPlaylistOrTheEmptyViewAndAsksForAName() {
        // Starts the list from the home menu entry while no playlist exists yet, so the empty view
        // is shown.
        Intent intent = home(R.string.playlists);
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.edit_list).getVisibility());
        activity.findViewById(R.id.create_playlist_button).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Clearing the dialog record ensures the next check sees a dialog opened by the menu item,
        // not the one left by the button.
        ShadowAlertDialog.reset();
        menu(activity, R.id.mn_add);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // These are stored after the first activity was built, so a fresh one is needed to show
        // them.
        store("Morning", "4", "16");
        store("Evening");
        activity = playlists();
        ListView lv = activity.findViewById(R.id.edit_list);
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals("Morning", text(lv.getChildAt(1), R.id.list_item_position_name));
        // The description counts the ids: two stored ids give "2 Positions", none give "0
        // Positions".
        assertEquals("2 Positions", text(lv.getChildAt(1), R.id.list_item_position_description));
        assertEquals("Evening", text(lv.getChildAt(2), R.id.list_item_position_name));
        assertEquals("0 Positions", text(lv.getChildAt(2), R.id.list_item_position_description));
    }

    @Test
    public void createOpensTheSelectionWhoseTicksAreSavedInListOrder() {
        store("Morning", "4");
        PlaylistActivity activity = playlists();
        menu(activity, R.id.mn_add);
        name("Evening");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The new playlist is appended after "Morning", so its index is 1 and it is already saved
        // with no ids before any are chosen.
        assertEquals(1, intent.getIntExtra("playlistEntryIndex", -1));
        assertEquals(Arrays.asList(), stored(1));

        ActivityController<ListPositionActivity> controller = Robolectric.buildActivity(ListPositionActivity.class, intent).setup();
        ListPositionActivity select = controller.get();
        assertEquals(select.getString(R.string.playlist_add_positions), title(select));
        idle();
        assertFalse(select.toolbar.getMenu().findItem(R.id.mn_random).isVisible());
        assertFalse(select.toolbar.getMenu().findItem(R.id.mn_search).isVisible());
        ListView lv = select.findViewById(R.id.lvdata);
        Position first = (Position) lv.getItemAtPosition(1), third = (Position) lv.getItemAtPosition(3);
        // Clicks rows 3, 1, 2 and 2; the second click on row 2 unticks it, leaving rows 1 and 3
        // ticked, which are saved as first then third.
        for (int row : new int[]{3, 1, 2, 2}) lv.performItemClick(lv.getChildAt(row), row, row);
        // ticks not yet saved survive a pause
        controller.pause().resume();
        // Runs pending work so the rebuilt rows show the ticks kept through the pause.
        idle();
        assertTrue(lv.getChildAt(3).findViewById(R.id.content).isSelected());
        assertFalse(lv.getChildAt(2).findViewById(R.id.content).isSelected());
        menu(select, R.id.mn_save);
        // Saved order follows the list order, not the click order, since row 3 was clicked before
        // row 1.
        assertEquals(Arrays.asList("" + first.getId(), "" + third.getId()), stored(1));
        assertEquals("Evening", PlaylistHelper.getPlaylists(select).get(1).getName());
        assertTrue(select.isFinishing());
    }

    @Test
    public void createRefusesAnExistingOrBlankName() {
        store("Morning", "4");
        PlaylistActivity activity = playlists();
        menu(activity, R.id.mn_add);
        // A duplicate name is refused with a toast naming the clash.
        name("Morning");
        assertEquals("A playlist named Morning already exists", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.create_playlist_button).performClick();
        // A name of only spaces is refused too, so no selection screen starts and the one stored
        // playlist keeps its ids.
        name("   ");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, PlaylistHelper.getPlaylists(activity).size());
        assertEquals(Arrays.asList("4"), stored(0));
    }

    @Test
    public void renameAndDeleteFromTheRowMenu() {
        store("Morning", "4", "16");
        store("Evening");
        PlaylistActivity activity = playlists();
        ListView lv = activity.findViewById(R.id.edit_list);
        // Item 2 on row 1 renames "Morning"; the dialog starts filled with the current name.
        rowMenu(activity, 1, 2);
        assertEquals("Morning", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        name("Dawn");
        assertEquals("Dawn", PlaylistHelper.getPlaylists(activity).get(0).getName());
        // Renaming changes only the name; the ids and their order are kept.
        assertEquals(Arrays.asList("4", "16"), stored(0));
        // The list view is read after idle so the adapter has rebound the renamed row.
        idle();
        assertEquals("Dawn", text(lv.getChildAt(1), R.id.list_item_position_name));

        rowMenu(activity, 2, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete the playlist Evening?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, PlaylistHelper.getPlaylists(activity).size());
        // One playlist remains, and with the two extra children the list count is 3.
        assertEquals(3, lv.getCount());
        // Deleting the last playlist switches the screen back to its empty view.
        rowMenu(activity, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void openShowsThePlaylistOrderAndDraggingSavesTheNewOne() {
        store("Morning", "4");
        store("Mix", "53", "4", "16");
        PlaylistActivity activity = playlists();
        ListView lv = activity.findViewById(R.id.edit_list);
        // Row 2 is the second stored playlist, "Mix", since row 1 holds "Morning".
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ListPositionDragSortActivity open = Robolectric.buildActivity(ListPositionDragSortActivity.class, intent).setup().get();
        idle();
        assertEquals("Mix", title(open));
        DragSortListView list = open.findViewById(R.id.list);
        assertEquals(Arrays.asList("Position 53", "Position 4", "Position 16"), rows(list));

        // drag the first row by its handle onto the last
        View handle = list.getChildAt(1).findViewById(R.id.drag);
        // The handle's bounds are converted into list coordinates so the touch lands on the handle
        // that starts the drag.
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        list.offsetDescendantRectToMyCoords(handle, rect);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        // Dropping just inside the top of child 3, the last row, moves the dragged first row to
        // the end.
        float y = list.getChildAt(3).getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, rect.centerX(), y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, rect.centerX(), y, 0));
        idle();
        assertEquals(Arrays.asList("Position 4", "Position 16", "Position 53"), rows(list));
        // Only the dragged playlist is rewritten; "Morning" at index 0 keeps its single id.
        assertEquals(Arrays.asList("4", "16", "53"), stored(1));
        assertEquals(Arrays.asList("4"), stored(0));
        menu(open, R.id.mn_edit);
        // The edit screen receives the order after the drag, not the order from when the playlist
        // was opened.
        assertEquals(Arrays.asList("4", "16", "53"), ((PlaylistEntry) shadowOf(open).getNextStartedActivity()
                .getSerializableExtra("playlistentry")).getPositionIds());
    }

    @Test
    public void sortShuffleAndEditKeepThePlaylist() {
        store("Mix", "53", "4", "16");
        ListPositionDragSortActivity open = opened(0, "Mix");
        DragSortListView list = open.findViewById(R.id.list);
        menu(open, R.id.mn_sort);
        // The sorted order 16, 4, 53 matches the text order of the ids and row names, not numeric
        // order.
        assertEquals(Arrays.asList("16", "4", "53"), stored(0));
        assertEquals(Arrays.asList("Position 16", "Position 4", "Position 53"), rows(list));

        menu(open, R.id.mn_shuffle);
        // Shuffle order is random, so only the members and the match between the first stored id
        // and the first row are checked.
        List<String> shuffled = stored(0);
        assertEquals(3, shuffled.size());
        assertTrue(shuffled.containsAll(Arrays.asList("16", "4", "53")));
        assertEquals("Position " + shuffled.get(0), rows(list).get(0));

        menu(open, R.id.mn_edit);
        Intent intent = shadowOf(open).getNextStartedActivity();
        ListPositionActivity select = Robolectric.buildActivity(ListPositionActivity.class, intent).setup().get();
        assertEquals(select.getString(R.string.playlist_edit_title), title(select));
        ListView lv = select.findViewById(R.id.lvdata);
        // Expects the playlist's three positions ticked at rows 1 to 3 and the next row, 4,
        // unticked.
        for (int row = 1; row <= 4; row++) {
            assertEquals(row < 4, ((Position) lv.getItemAtPosition(row)).isSelected());
        }
    }

    @Test
    public void emptyPlaylistShowsItsEmptyViewHidesListActionsAndStartsNoSlideshow() {
        store("Empty");
        PlaylistActivity activity = playlists();
        // Item 0 on an empty playlist starts no slideshow.
        rowMenu(activity, 1, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        ListPositionDragSortActivity open = opened(0, "Empty");
        assertEquals(View.VISIBLE, open.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.list).getVisibility());
        // With no positions, the slideshow, more, shuffle and sort actions are all hidden.
        for (int id : new int[]{R.id.mn_slide, R.id.mn_more, R.id.mn_shuffle, R.id.mn_sort}) {
            assertFalse(open.toolbar.getMenu().findItem(id).isVisible());
        }
        open.findViewById(R.id.create_playlist_button).performClick();
        // The create button on an empty playlist opens the selection screen with that playlist's
        // entry.
        Intent select = shadowOf(open).getNextStartedActivity();
        assertEquals(ListPositionActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("Empty", ((PlaylistEntry) select.getSerializableExtra("playlistentry")).getName());
    }

    @Test
    public void slideshowFromTheRowMenuAndFromTheOpenPlaylist() {
        store("Mix", "53", "4", "16");
        PlaylistActivity activity = playlists();
        rowMenu(activity, 1, 0);
        Intent slides = shadowOf(activity).getNextStartedActivity();
        assertEquals(PositionSliderNewActivity.class.getName(), slides.getComponent().getClassName());
        // Starting from the row menu passes all three stored positions to the slideshow.
        assertEquals(3, ((List<?>) slides.getSerializableExtra("list_position")).size());

        ListPositionDragSortActivity open = opened(0, "Mix");
        menu(open, R.id.mn_slide);
        slides = shadowOf(open).getNextStartedActivity();
        // Starting from the open playlist begins at its first row, id 53, and keeps the stored
        // order for the rest.
        assertEquals(53, ((Position) slides.getSerializableExtra("position")).getId());
        List<Position> shown = (List<Position>) slides.getSerializableExtra("list_position");
        assertEquals(Arrays.asList(53, 4, 16), Arrays.asList(shown.get(0).getId(), shown.get(1).getId(), shown.get(2).getId()));
    }
}
