/*
 * Robolectric tests that drive the category, position list, position pager and slideshow screens
 * against the app's database, and check both what the screens show and what they write back. The
 * helpers open screens the way the app does: by tapping home items, or by building intents that
 * carry a "position" and a "list_position" extra. They tap toolbar items and re-read rows through
 * KamaDatabaseHelper, both to set up state before a screen opens and to confirm what a tap saved.
 * The main looper is idled after each interaction so posted work finishes. Tests whose behaviour
 * runs on real time sleep the thread, and the static clock keeps sensor timestamps rising across
 * every shake.
 */
package com.welrolio.activity;

import static com.welrolio.activity.BrowseJobsTest.title;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.landmark89.kamasutra.free.R;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.classes.Category;
import com.welrolio.classes.Position;
import com.welrolio.utils.android.utils.PlaylistEntry;
import com.welrolio.utils.android.utils.PlaylistHelper;
import com.welrolio.utils.android.utils.Utils;

import unnamed.PositionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tall screen qualifier lets a ListView lay out all of its rows at once, so getChildAt can
 * reach rows up to the footer. getChildAt only returns rows that have been laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class PositionJobsTest {

    /**
     * Runs every task queued on the main looper, so clicks, dialogs and pager moves take effect
     * before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Queries positions through a fresh helper on the application context, using the raw SQL
     * condition given. The same arguments are always passed for the other two parameters.
     */
    static List<Position> open(String where) {
        return new KamaDatabaseHelper(RuntimeEnvironment.getApplication()).getPositions(where, false, "en");
    }

    /** Taps the home item titled with the string res; returns the screen it starts, or null. */
    static Intent home(int title) {
        // Delegates to BrowseJobsTest, which both builds the home screen and taps the item there.
        return BrowseJobsTest.tapHome(BrowseJobsTest.home(), title);
    }

    /** Taps the toolbar's menu item, as a user does. */
    static void menu(BaseActivity a, int id) {
        // Idling first lets the toolbar finish inflating its menu. The visibility assertion fails
        // the test instead of firing an item the user could not see.
        idle();
        assertTrue(a.toolbar.getMenu().findItem(id).isVisible());
        a.toolbar.getMenu().performIdentifierAction(id, 0);
        // Idling afterwards lets the started activity or dialog be picked up by the caller.
        idle();
    }

    /**
     * The row must hold a TextView with that id; otherwise the cast or the null lookup throws.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesShowCountsAndOpenTheirList() {
        // Marks position 4 as tried before the category list opens, so the percentage below is
        // computed with one tried position.
        Position tried = open("position.id = 4").get(0);
        tried.setTried("1");
        new KamaDatabaseHelper(RuntimeEnvironment.getApplication()).updatePosition(tried);

        Intent intent = home(R.string.viewgrid0);
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        ListView lv = activity.findViewById(R.id.lvdata);
        assertEquals(11, lv.getCount()); // header, nine categories, footer
        View first = lv.getChildAt(1);
        // With one tried position among the category's three, the expected 33% is one third,
        // rounded down.
        assertEquals("Category 1 (3)", text(first, R.id.list_item_position_name));
        assertEquals("Description of category 1", text(first, R.id.list_item_position_description));
        assertEquals("33%", text(first, R.id.list_item_position_percentage));
        assertEquals("Category 9 (3)", text(lv.getChildAt(9), R.id.list_item_position_name));

        // Row 2 is the second category, because row 0 is the header.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, ((Category) list.getSerializableExtra("object")).getId());
        ListPositionActivity positions = Robolectric.buildActivity(ListPositionActivity.class, list).setup().get();
        assertEquals("Category 2 (4)", title(positions));
        // Six rows are a header, the four positions and a footer, matching the "(4)" in the title.
        assertEquals(6, ((ListView) positions.findViewById(R.id.lvdata)).getCount());

        // a category with no open positions left
        new KamaDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("update stance set lock = 1 where catid = ?", new Object[]{9});
        // The screen is rebuilt so that it reads the counts again after the update has locked
        // every position in category 9.
        activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        View last = ((ListView) activity.findViewById(R.id.lvdata)).getChildAt(9);
        assertEquals("Category 9 (0)", text(last, R.id.list_item_position_name));
        // The count drops to 0 and the percentage to 0% rather than failing on an empty category.
        assertEquals("0%", text(last, R.id.list_item_position_percentage));
    }

    @Test
    public void listsFromHomeOpenTheirPositionsOrToast() {
        // With nothing starred or to-do yet, tapping these items starts no screen; home returns
        // null and a toast names the empty list.
        assertNull(home(R.string.viewgrid2));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_positions_starred), ShadowToast.getTextOfLatestToast());
        assertNull(home(R.string.viewgrid3));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_positions_todo), ShadowToast.getTextOfLatestToast());

        KamaDatabaseHelper db = new KamaDatabaseHelper(RuntimeEnvironment.getApplication());
        // Starring 53, 16 and 4 fills the favourites list used below.
        for (Position p : open("position.id in (53, 16, 4)")) {
            p.setFavorite("1");
            db.updatePosition(p);
        }
        ListPositionActivity favourites = Robolectric.buildActivity(ListPositionActivity.class, home(R.string.viewgrid2)).setup().get();
        assertEquals("Favorites (3)", title(favourites));
        ListView lv = favourites.findViewById(R.id.lvdata);
        // The rows come out as 16, 4, 53, which is the order of the names as text ('1' < '4' <
        // '5'), not of their numeric ids.
        assertEquals("Position 16", text(lv.getChildAt(1), R.id.list_item_position_name));
        assertEquals("Position 4", text(lv.getChildAt(2), R.id.list_item_position_name));
        assertEquals("Position 53", text(lv.getChildAt(3), R.id.list_item_position_name));

        ListPositionActivity all = Robolectric.buildActivity(ListPositionActivity.class, home(R.string.viewgrid1)).setup().get();
        assertEquals("All Positions (33)", title(all));
        // The random item starts the pager with a shuffled copy of the whole list and opens it on
        // that copy's first entry.
        menu(all, R.id.mn_random);
        Intent random = shadowOf(all).getNextStartedActivity();
        assertEquals(PositionActivity.class.getName(), random.getComponent().getClassName());
        List<Position> shuffled = (List<Position>) random.getSerializableExtra("list_position");
        assertEquals(33, shuffled.size());
        assertEquals(shuffled.get(0).getId(), ((Position) random.getSerializableExtra("position")).getId());
        menu(all, R.id.mn_search);
        assertEquals(SearchPositionActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockedRowAsksToUnlockAndLeadsToItsPack() {
        // the Untried list is the one whose query keeps locked rows
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListPositionActivity.class)
                .putExtra("type", RuntimeEnvironment.getApplication().getString(R.string.viewgrid4));
        ListPositionActivity activity = Robolectric.buildActivity(ListPositionActivity.class, intent).setup().get();
        ListView lv = activity.findViewById(R.id.lvdata);
        assertEquals("Position 1", ((Position) lv.getItemAtPosition(1)).getName());
        // Position 1 is locked, so tapping it shows an unlock dialog instead of the pager.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("\"Position 1\" is part of \"" + activity.getString(R.string.lovestore_bigtext_originals)
                + "\". Do you want to unlock it?", shadowOf(dialog).getMessage().toString());
        // Confirming goes to the payment screen with the SKU of the pack that holds the position.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(PositionPaymentActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(PositionPaymentActivity.SKU_1, store.getStringExtra("sku"));

        // an open row pages through the open rows alone
        List<String> opened = new ArrayList<String>();
        // Starts at 1 and stops before the last index to skip the header and footer rows.
        for (int i = 1; i < lv.getCount() - 1; i++) {
            Position p = (Position) lv.getItemAtPosition(i);
            // The && chain records every open row, but clicks only when the second open row is
            // recorded. The pager therefore receives all open rows and starts on index 1.
            if (p.getLock().equals("0") && opened.add(p.getName()) && opened.size() == 2)
                lv.performItemClick(null, i, i);
        }
        PositionActivity pages = Robolectric.buildActivity(PositionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewPager pager = pages.findViewById(R.id.pager);
        // The page count equals the number of open rows, so locked rows are left out of the pager.
        assertEquals(opened.size(), pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        idle();
        // The ends of the pager match the first and last open rows of the list, in list order.
        assertEquals(opened.get(0), title(pages));
        pager.setCurrentItem(opened.size() - 1);
        idle();
        assertEquals(opened.get(opened.size() - 1), title(pages));
    }

    static Position row(int id) {
        return open("position.id = " + id).get(0);
    }

    /** The pager on the given open positions, opened on one of them, as the lists open it. */
    static PositionActivity pager(int start, String ids) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionActivity.class)
                .putExtra("position", row(start))
                .putExtra("list_position", new ArrayList<Position>(open("position.id in (" + ids + ")")));
        PositionActivity activity = Robolectric.buildActivity(PositionActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static boolean checked(PositionActivity a, int id) {
        return ((ToggleButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void pagerPagesOpenPositionsAndTogglesSaveToTheDatabase() {
        ListPositionActivity all = Robolectric.buildActivity(ListPositionActivity.class, home(R.string.viewgrid1)).setup().get();
        ListView lv = all.findViewById(R.id.lvdata);
        // List index 2 is the second position, so the pager should open on page 1.
        Position second = (Position) lv.getItemAtPosition(2);
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        PositionActivity activity = Robolectric.buildActivity(PositionActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager holds all 33 positions of the list it came from.
        assertEquals(33, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(second.getName(), title(activity));

        // Each toggle writes to the database at once; the rows re-read below show it without
        // leaving the screen.
        activity.findViewById(R.id.position_activity_favorite_button).performClick();
        activity.findViewById(R.id.position_activity_todo_button).performClick();
        assertEquals("1", row(second.getId()).getFavorite());
        assertEquals("1", row(second.getId()).getTodo());

        pager.setCurrentItem(0);
        idle();
        assertEquals(((Position) lv.getItemAtPosition(1)).getName(), title(activity));
        // Page 0 shows its own position's flags, so the toggle states follow the page on screen.
        assertFalse(checked(activity, R.id.position_activity_favorite_button));
        assertFalse(checked(activity, R.id.position_activity_todo_button));
        // No idle is needed here: the toggles show page 1's saved flags straight after the page
        // change.
        pager.setCurrentItem(1);
        assertTrue(checked(activity, R.id.position_activity_favorite_button));
        assertTrue(checked(activity, R.id.position_activity_todo_button));
        activity.findViewById(R.id.position_activity_todo_button).performClick();
        // A second tap on the to-do toggle writes "0" back.
        assertEquals("0", row(second.getId()).getTodo());
    }

    @Test
    public void triedStampsTheTimeAndUntriedClearsIt() {
        // The pager holds positions 4 and 16 and opens on 16.
        PositionActivity activity = pager(16, "4, 16");
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.position_activity_tried_button).performClick();
        Position tried = row(16);
        assertEquals("1", tried.getTried());
        // The tried time is stamped when the button is tapped, so it is no earlier than the moment
        // just before the click.
        assertTrue(tried.getTried_time().getTime() >= before);
        // Only the position on screen changes; the other page's row stays untried.
        assertEquals("0", row(4).getTried());
        activity.findViewById(R.id.position_activity_tried_button).performClick();
        assertEquals("0", row(16).getTried());
        // Untrying resets the flag and also clears the stored time to null.
        assertNull(row(16).getTried_time());
    }

    /** The view of the pager's page for the position id. */
    static View page(BaseActivity a, int id) {
        // Finds a page by the "position" argument of each attached fragment. Every fragment the
        // manager holds must carry that argument.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (((Position) f.getArguments().get("position")).getId() == id) return f.getView();
        }
        // Fails the test when no attached fragment shows that position.
        throw new AssertionError("no page " + id);
    }

    /** Types into the latest dialog's note field and taps its save button. */
    static void saveNote(String note) {
        // Acts on whichever dialog opened last, so it must be called right after the note dialog
        // appears.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.note_text)).setText(note);
        dialog.findViewById(R.id.note_save).performClick();
        // Idling lets the page refresh its note text after the save.
        idle();
    }

    @Test
    public void noteMenuSavesTheTrimmedNoteThatThePageThenShows() {
        PositionActivity activity = pager(16, "4, 16");
        // A position with no note shows the default note text.
        assertEquals(activity.getString(R.string.note_default), text(page(activity, 16), R.id.tv_note));
        menu(activity, R.id.mn_note);
        saveNote("  Slowly  ");
        // Leading and trailing spaces are trimmed before saving, and only the position on screen
        // gets the note.
        assertEquals("Slowly", row(16).getNote());
        assertEquals("", row(4).getNote());

        // Rebuilding the pager shows that the note is read back from the database, not just from
        // the last dialog.
        activity = pager(16, "4, 16");
        assertEquals(View.VISIBLE, page(activity, 16).findViewById(R.id.ll_note).getVisibility());
        assertEquals("Slowly", text(page(activity, 16), R.id.tv_note));
    }

    @Test
    public void pageNoteDialogAddsThenEditsAndIgnoresBlank() {
        PositionActivity activity = pager(4, "4, 16");
        View page = page(activity, 4);
        page.findViewById(R.id.ll_note).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog header reads "add" while the position has no note.
        assertEquals(activity.getString(R.string.note_add), text(dialog.getWindow().getDecorView(), R.id.tvHeader));
        // A blank note saves nothing, so the row stays empty and the page keeps its default text.
        saveNote("   ");
        assertEquals("", row(4).getNote());
        assertEquals(activity.getString(R.string.note_default), text(page, R.id.tv_note));

        page.findViewById(R.id.ll_note).performClick();
        saveNote(" Gently ");
        assertEquals("Gently", row(4).getNote());
        assertEquals("Gently", text(page, R.id.tv_note));

        page.findViewById(R.id.ll_note).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Once a note exists, the same dialog says "edit" and comes pre-filled with the saved
        // note.
        assertEquals(activity.getString(R.string.note_edit), text(dialog.getWindow().getDecorView(), R.id.tvHeader));
        assertEquals("Gently", text(dialog.getWindow().getDecorView(), R.id.note_text));
        saveNote("Gently again");
        // the toggles and the page's note act on the same position
        activity.findViewById(R.id.position_activity_favorite_button).performClick();
        // The favourite toggle's write keeps the note saved just before it.
        assertEquals("Gently again", row(4).getNote());
        page.findViewById(R.id.ll_note).performClick();
        saveNote("Last");
        // Saving a note afterwards keeps the favourite flag, so neither write overwrites the
        // other's column.
        assertEquals("1", row(4).getFavorite());
    }

    @Test
    public void addToPlaylistTicksAndSavesOrCreatesOne() {
        // Morning already holds position 16, so it should come up ticked. Evening is empty.
        PlaylistEntry morning = new PlaylistEntry("Morning");
        morning.addPosition("16");
        PlaylistHelper.addPlaylist(RuntimeEnvironment.getApplication(), morning);
        PlaylistHelper.addPlaylist(RuntimeEnvironment.getApplication(), new PlaylistEntry("Evening"));
        PositionActivity activity = pager(16, "4, 16");
        menu(activity, R.id.mn_add_playlist);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = dialog.getListView();
        assertEquals("Morning", choices.getItemAtPosition(0));
        assertEquals("Evening", choices.getItemAtPosition(1));
        assertTrue(choices.isItemChecked(0));
        assertFalse(choices.isItemChecked(1));
        // Ticking Evening and confirming adds 16 to it while Morning keeps its single entry.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        List<PlaylistEntry> saved = PlaylistHelper.getPlaylists(activity);
        assertEquals(Arrays.asList("16"), saved.get(0).getPositionIds());
        assertEquals(Arrays.asList("16"), saved.get(1).getPositionIds());

        // The negative button of the choice dialog opens a name dialog, whose view is an EditText.
        // A blank name creates nothing, while "Night" creates a third playlist that already holds
        // 16.
        for (String name : new String[]{" ", "Night"}) {
            menu(activity, R.id.mn_add_playlist);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(name);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        saved = PlaylistHelper.getPlaylists(activity);
        assertEquals(3, saved.size());
        assertEquals("Night", saved.get(2).getName());
        assertEquals(Arrays.asList("16"), saved.get(2).getPositionIds());
        // After the new playlist is created, the choice dialog shown last lists all three
        // playlists.
        assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
    }

    /** A device keeps one storage folder, and the share provider keeps the first one it sees. */
    static void storage() {
        // Puts external storage under target/storage, relative to the working directory, so
        // written files stay inside the build output.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "storage").toAbsolutePath());
    }

    @Test
    public void shareAsksForStorageThenOffersThePagePicture() throws Exception {
        storage();
        PositionActivity activity = pager(4, "4, 6, 16, 17");
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        menu(activity, R.id.mn_share);
        // The first share only starts the system permission request; nothing is sent yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Android grants only what the manifest declares
        assertTrue(Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).containsAll(Arrays.asList(asked)));

        shadowOf(activity.getApplication()).grantPermissions(asked);
        // Delivers the grant result back to the activity, which then goes on with the share.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The started intent wraps the actual send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Try the Position 16 position", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Description of position 16"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("Position 16.png", stream.getLastPathSegment());
        // Reading one byte through the content resolver shows the picture is reachable through the
        // URI and is not empty.
        assertTrue(activity.getContentResolver().openInputStream(stream).read() != -1);
        File png = new File(Environment.getExternalStorageDirectory(), "Position Guide/images/Position 16.png");
        // the picture is taken from the page on screen, not from the first page that the pager holds
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (!(page instanceof PositionFragment))
                continue;
            boolean onScreen = ((Position) page.getArguments().get("position")).getName().equals("Position 16");
            // Exactly the on-screen page has its picture view's drawing cache turned on.
            assertEquals(onScreen, page.getView().findViewById(R.id.position).isDrawingCacheEnabled());
        }

        // Deleting the file and sharing again shows that each share writes the picture anew, not
        // only the first one.
        png.delete();
        menu(activity, R.id.mn_share);
        assertTrue(png.exists());
    }

    @Test
    public void shakeTurnsToTheNextPageWrappingWhileTheSettingIsOn() {
        // Adds an accelerometer so that the pager can find one to listen to.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        PositionActivity activity = pager(16, "4, 16");
        ViewPager pager = activity.findViewById(R.id.pager);
        shake(sensors);
        // The pager starts on 16 at index 1, the last page, so the first shake wraps to index 0.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Position 4", title(activity));
        shake(sensors);
        assertEquals(1, pager.getCurrentItem());
        // With the setting off, shakes still reach the screen but no longer move the pager.
        Utils.setShakeEnable(activity, false);
        shake(sensors);
        assertEquals(1, pager.getCurrentItem());

        // leaving the screen stops listening
        int listeners = shadowOf(sensors).getListeners().size();
        ActivityController<PositionActivity> again = Robolectric.buildActivity(PositionActivity.class, activity.getIntent()).setup();
        // The new screen adds exactly one listener.
        assertEquals(listeners + 1, shadowOf(sensors).getListeners().size());
        again.pause().stop().destroy();
        // Pausing through destroying removes that listener again.
        assertEquals(listeners, shadowOf(sensors).getListeners().size());
    }

    /**
     * Sensor timestamps in nanoseconds. It is static so each shake continues where the last
     * stopped and the times only rise.
     */
    static long clock;

    static void shake(SensorManager sensors) {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Eight readings of 20 on the x axis, 50 ms (50,000,000 ns) apart, make up one shake.
        for (int i = 0; i < 8; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{20, 0, 0})
                    .setTimestamp(clock += 50_000_000L).build());
        }
        // Idling lets any page change posted by the listener run.
        idle();
    }

    static void waitForPage(ViewPager pager, int page) throws InterruptedException {
        // Polls for up to 60 × 100 ms, about six seconds, because the slideshow advances on real
        // time, which the looper idle does not move.
        for (int i = 0; i < 60 && pager.getCurrentItem() != page; i++) {
            Thread.sleep(100);
            idle();
        }
        // Fails with the page actually reached if the wait runs out.
        assertEquals(page, pager.getCurrentItem());
    }

    @Test
    public void slideshowFromThePagerPlaysOnTheIntervalWrappingAndPauses() throws Exception {
        PositionActivity from = pager(53, "4, 16, 53");
        menu(from, R.id.mn_slide);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The slideshow starts with the position that was on screen in the pager.
        assertEquals(53, ((Position) intent.getSerializableExtra("position")).getId());
        ActivityController<PositionSliderNewActivity> controller = Robolectric.buildActivity(PositionSliderNewActivity.class, intent).setup();
        PositionSliderNewActivity slides = controller.get();
        ViewPager pager = slides.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Position 53 is the third of the three passed, so the show opens on index 2.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("2 Sec", text(slides.getWindow().getDecorView(), R.id.animation_interval_text));

        View play = slides.findViewById(R.id.position_activity_landscape_play_animation);
        play.performClick();
        // Playing sets isSlideDown to true, which hides the controls.
        assertTrue(slides.isSlideDown);
        // Advancing from the last page, index 2, wraps round to index 0.
        waitForPage(pager, 0);
        play.performClick();
        // the controls come back on pause and on a new interval
        assertFalse(slides.isSlideDown);
        // The wait of 2.5 s is longer than the 2 s interval, so a page change would have happened
        // if the show were still running.
        Thread.sleep(2500);
        idle();
        assertEquals(0, pager.getCurrentItem());
        // Changing the seek bar while playing brings the controls back, as a pause does.
        play.performClick();
        ((SeekBar) slides.findViewById(R.id.seekbar_timer)).setProgress(2);
        assertFalse(slides.isSlideDown);

        // closing the screen stops the show
        play.performClick();
        // Destroying the screen after play leaves the pager where it was, so no pending step
        // survives the screen.
        controller.pause().stop().destroy();
        Thread.sleep(2500);
        idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void slideshowKeepsOpenPositionsAndMapsTheSeekBarToTheInterval() {
        // the passed list holds the locked position 1 between the open 4 and 16
        List<Position> mixed = new KamaDatabaseHelper(RuntimeEnvironment.getApplication())
                .getPositions("position.id = 4 or position.id in (1, 16)", false, "en");
        // The three rows of the query include the locked position 1.
        assertEquals(3, mixed.size());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionSliderNewActivity.class)
                .putExtra("position", mixed.get(2)).putExtra("list_position", new ArrayList<Position>(mixed));
        PositionSliderNewActivity slides = Robolectric.buildActivity(PositionSliderNewActivity.class, intent).setup().get();
        ViewPager pager = slides.findViewById(R.id.pager);
        // The locked row is dropped, leaving two pages. The start position, the last of the three
        // passed, lands on index 1 of the filtered list.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        SeekBar bar = slides.findViewById(R.id.seekbar_timer);
        TextView label = slides.findViewById(R.id.animation_interval_text);
        int[] progress = {3, 4, 24, 87, 88};
        // Pairs of progress and label: 3 → "2 Sec", 4 → "3 Sec", 24 → "1 Min " (with a trailing
        // space), and both 87 and 88 → "15 Min".
        String[] shown = {"2 Sec", "3 Sec", "1 Min ", "15 Min", "15 Min"};
        for (int i = 0; i < progress.length; i++) {
            bar.setProgress(progress[i]);
            assertEquals(shown[i], label.getText().toString());
        }
        for (int i : new int[]{24, 88}) {
            bar.setProgress(i);
            // A new screen built after each change comes up with the same progress and label, so
            // the chosen interval outlasts the screen.
            slides = Robolectric.buildActivity(PositionSliderNewActivity.class, intent).setup().get();
            assertEquals(i, ((SeekBar) slides.findViewById(R.id.seekbar_timer)).getProgress());
            assertEquals(i == 24 ? "1 Min " : "15 Min", text(slides.getWindow().getDecorView(), R.id.animation_interval_text));
        }
    }
}
