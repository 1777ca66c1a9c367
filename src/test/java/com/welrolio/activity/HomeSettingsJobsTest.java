/*
 * Robolectric tests for home, the PIN lock, the settings list and the configuration read at
 * start-up. Screens are built directly or from the intent the previous screen started; started()
 * turns that intent into a short string, and dialogs, toasts and logs are read from Robolectric's
 * shadows. The configuration tests either write JSON under Utils.CONFIG the way fetchConfig does,
 * or serve a file from a local HTTP server and wait for the background fetch. The values seen
 * before any configuration is stored are the defaults the other tests rely on.
 */
package com.welrolio.activity;

import static com.welrolio.activity.PositionJobsTest.idle;
import static com.welrolio.activity.StoreJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andrognito.pinlockview.PinLockView;
import com.landmark89.kamasutra.free.R;
import com.sun.net.httpserver.HttpServer;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.classes.Position;
import com.welrolio.utils.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import it.gmariotti.changelibs.library.view.ChangeLogRecyclerView;
import standin.StandInServer;

/** Issue 8: home, the PIN lock, settings, the remote configuration and the configured screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class HomeSettingsJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final KamaDatabaseHelper db = new KamaDatabaseHelper(app);

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // No start gives null. An intent without a component, such as a store link, gives its
        // action and data; otherwise the result is the class name without the activity package,
        // e.g. ".SettingActivity".
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() + " " + intent.getData()
                : intent.getComponent().getClassName().replace("com.welrolio.activity", "");
    }

    private static String message() {
        // Assumes that an alert dialog has already been shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static View row(ListView list, int position) {
        // Builds a new row from the adapter instead of reading a laid-out child, so it reflects
        // the current data at any position.
        return list.getAdapter().getView(position, null, list);
    }

    private static boolean checked(SettingActivity settings, int position) {
        View row = row((ListView) settings.findViewById(R.id.lvdata), position);
        // A setting counts as on when its tick icon is visible.
        return row.findViewById(R.id.list_item_position_tried).getVisibility() == View.VISIBLE;
    }

    private static void click(Activity activity, int position) {
        shadowOf((ListView) activity.findViewById(R.id.lvdata)).performItemClick(position);
    }

    private static void type(Activity activity, String... keys) {
        PinLockView pad = activity.findViewById(R.id.pin_lock_view);
        for (String key : keys) {
            // Relies on each pad button carrying its label, DEL included, as its tag.
            pad.findViewWithTag(key).performClick();
        }
    }

    private void config(String json) {
        // Writes JSON under the same key fetchConfig fills after a successful fetch, so the
        // readers take it as the configuration.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(Utils.CONFIG, json).commit();
    }

    @Test
    public void homeMenuOpensEachScreenOrItsToast() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView menu = main.findViewById(R.id.recycler_view1);
        // Menu order: a String is the expected class suffix, and an Integer is the toast text
        // shown when the item has nothing to open, here the starred, to-do and tried lists of an
        // untouched database.
        Object[] expected = {".ListPositionActivity", R.string.no_positions_starred, R.string.no_positions_todo,
                ".PlaylistActivity", ".PositionActivity", ".CategoryActivity", ".SearchPositionActivity",
                R.string.no_positions_tried, ".PositionActivity", ".IdeasActivity", ".PlacesActivity",
                ".AchievenmentsActivity", ".PositionPaymentActivity"};
        for (int i = 0; i < expected.length; i++) {
            menu.getChildAt(i).performClick();
            String next = started(main);
            if (expected[i] instanceof String) {
                assertEquals(expected[i], next);
            } else {
                assertNull(next);
                assertEquals(main.getString((Integer) expected[i]), ShadowToast.getTextOfLatestToast());
            }
        }
        // with positions marked, the same items open their lists
        List<Position> positions = db.getPositions(null, false, "en");
        // Marking the first two positions as favourite, to do and tried gives those menu items
        // something to list.
        for (Position position : positions.subList(0, 2)) {
            position.setFavorite("1");
            position.setTodo("1");
            position.setTried("1");
            position.setTried_time(new Date());
            db.updatePosition(position);
        }
        String[] types = {"Favorites", "To Do"};
        for (int i = 0; i < 2; i++) {
            // Items 1 and 2 now start a list whose "type" extra is Favorites or To Do.
            menu.getChildAt(i + 1).performClick();
            assertEquals(types[i], shadowOf(main).getNextStartedActivity().getStringExtra("type"));
        }
        menu.getChildAt(7).performClick();
        assertEquals(".HistoryActivity", started(main));

        main.findViewById(R.id.llContainer).performClick();
        assertEquals(".ProgressActivity", started(main));
        // The toolbar's first menu item also opens progress.
        main.onOptionsItemSelected(main.toolbar.getMenu().getItem(0));
        assertEquals(".ProgressActivity", started(main));
        // Pausing and resuming makes home show its progress again: 2 of 33 tried is 6.06%, shown
        // as 6%.
        controller.pause().resume();
        assertEquals("6%", ((TextView) main.findViewById(R.id.progress_percent_text)).getText().toString());
        ProgressBar bar = main.findViewById(R.id.large_progress_image);
        assertEquals(2, bar.getProgress());
        assertEquals(33, bar.getMax());

        menu.getChildAt(13).performClick();
        assertEquals(".SettingActivity", started(main));
        // Opening settings also finishes home; back from settings starts a new home with the
        // fromSettingScreen extra.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceLeavesHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratePromptFromTheFourthStartAsTheCodeCountsIt() {
        // the prompt counter starts at the fourth start and asks once it has counted three
        for (int start = 1; start <= 8; start++) {
            // The count of dialogs shown so far lets each start's new dialog be detected.
            int shown = ShadowDialog.getShownDialogs().size();
            Robolectric.buildActivity(MainActivity.class).setup();
            // The dialog appears at the seventh start, and again at the eighth while it is
            // unanswered.
            assertEquals("start " + start, start >= 7, ShadowDialog.getShownDialogs().size() > shown);
        }
        assertEquals("Thank you for using this app. Would you take a moment to rate it?", message());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting opens the app's store page, and after that a further start shows no dialog.
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.intent.action.VIEW market://details?id=" + app.getPackageName(), started(main));
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // coming back from settings is no start
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromSettingScreen", "1")).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pinLockIsSetInSettingsAndAskedAtStart() {
        // Item 2 is the PIN lock, and it starts unticked.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(checked(settings, 2));
        click(settings, 2);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        PinCodeActivity setup = Robolectric.buildActivity(PinCodeActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.enter_password), ((TextView) setup.findViewById(R.id.profile_name)).getText());
        // The first four-digit entry finishes the screen and starts a confirmation screen.
        type(setup, "1", "2", "3", "4");
        assertTrue(setup.isFinishing());
        PinCodeActivity confirm = Robolectric.buildActivity(PinCodeActivity.class,
                shadowOf(setup).getNextStartedActivity()).setup().get();
        type(confirm, "1", "2", "3", "4");
        assertEquals(app.getString(R.string.more_security_info_header), ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());

        // create() alone is enough: with a PIN set, home finishes and starts the PIN screen while
        // it is being created.
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(start.get().isFinishing());
        PinCodeActivity ask = Robolectric.buildActivity(PinCodeActivity.class,
                shadowOf(start.get()).getNextStartedActivity()).setup().get();
        // A wrong PIN shows the mismatch text both as a toast and in the header, and starts
        // nothing.
        type(ask, "4", "3", "2", "1");
        String wrong = app.getString(R.string.password_dialog_not_matching_info);
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        assertEquals(wrong, ((TextView) ask.findViewById(R.id.profile_name)).getText().toString());
        assertNull(shadowOf(ask).getNextStartedActivity());
        type(ask, "1", "2", "3", "4");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(ask).getNextStartedActivity())
                .setup().get();
        assertFalse(home.isFinishing());
        // After the right PIN, home stays open with all 14 menu items.
        assertEquals(14, ((RecyclerView) home.findViewById(R.id.recycler_view1)).getAdapter().getItemCount());
        // the PIN, whole or in part, is never logged
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PinCodeActivity.TAG))
            assertFalse(item.msg, item.msg.contains("12"));
    }

    @Test
    public void pinConfirmationMismatchShakesAndTheLockTurnsOff() {
        PinCodeActivity confirm = Robolectric.buildActivity(PinCodeActivity.class, new Intent()
                .putExtra("type", "confirm").putExtra("oldPassword", "1234")).setup().get();
        // DEL removes the 5, so the PIN entered is 1235, which differs from the old 1234.
        type(confirm, "1", "2", "5", "DEL", "3", "5");
        assertEquals(app.getString(R.string.new_password_dialog_not_matching_info), ShadowToast.getTextOfLatestToast());
        // The animation set on the indicator dots is the shake.
        assertTrue(confirm.findViewById(R.id.indicator_dots).getAnimation() != null);
        assertFalse(confirm.isFinishing());
        // Nothing is stored under etpassword until the confirmation matches.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("etpassword", ""));
        type(confirm, "1", "2", "3", "4");
        assertEquals("1234", PreferenceManager.getDefaultSharedPreferences(app).getString("etpassword", ""));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(checked(settings, 2));
        // With the lock on, tapping item 2 turns it off in place instead of starting the PIN
        // screen.
        click(settings, 2);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(checked(settings, 2));
        // The default "x" is not returned, so the key is kept with an empty value rather than
        // removed.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("etpassword", "x"));
    }

    @Test
    public void chosenLanguageIsStoredTheScreenComesBackInItAndListsReadItsTables() {
        // Only row 4 of the German table is renamed, so finding the new name later proves that
        // lists read the chosen language's table.
        db.getWritableDatabase().execSQL("update de_stance set name = ? where id = ?", new Object[]{"Stellung 4", 4});
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        click(controller.get(), 3);
        ListView languages = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The language dialog lists nine languages, with German first.
        assertEquals(9, languages.getAdapter().getCount());
        SettingActivity before = controller.get();
        shadowOf(languages).performItemClick(0);
        idle();
        assertEquals("de", Utils.getLocale(app));
        // Choosing a language recreates the screen: the old instance is destroyed and the
        // controller now holds a new one in German.
        assertTrue(before.isDestroyed());
        assertEquals("de", controller.get().getResources().getConfiguration().locale.getLanguage());
        // The process default locale changes as well, not only this screen's resources.
        assertEquals("de", Locale.getDefault().getLanguage());
        ImageView flag = row((ListView) controller.get().findViewById(R.id.lvdata), 3)
                .findViewById(R.id.list_item_position_icon);
        assertEquals(R.drawable.flg_de, shadowOf(flag.getDrawable()).getCreatedFromResId());

        // The list built afterwards, of the viewgrid1 type, is expected to show the renamed row.
        ListPositionActivity list = Robolectric.buildActivity(ListPositionActivity.class,
                new Intent().putExtra("type", app.getString(R.string.viewgrid1))).setup().get();
        ListView rows = list.findViewById(R.id.lvdata);
        boolean found = false;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            found |= item instanceof Position && "Stellung 4".equals(((Position) item).getName());
        }
        assertTrue(found);
    }

    @Test
    public void soundAndShakeToggleAndTheClickSoundFollows() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The pool is read from a private field, and the click sound is marked as loaded so that
        // plays are recorded.
        SoundPool pool = ReflectionHelpers.getField(settings, "soundPool");
        shadowOf(pool).notifyResourceLoaded(R.raw.click, true);
        // Item 7 is shake; toggling it while sound is on plays the click.
        click(settings, 7);
        assertFalse(Utils.hasShake(settings));
        assertFalse(checked(settings, 7));
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.click));

        shadowOf(pool).clearPlayed();
        // Item 4 is sound. With sound off, toggling shake plays nothing, and switching sound back
        // on plays the click at once.
        click(settings, 4);
        assertFalse(Utils.hasSound(settings));
        assertFalse(checked(settings, 4));
        click(settings, 7);
        assertTrue(Utils.hasShake(settings));
        assertTrue(checked(settings, 7));
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.click));
        click(settings, 4);
        assertTrue(Utils.hasSound(settings));
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.click));
    }

    @Test
    public void backupThenRestoreBringsBackFlagsNotesAndName() throws Exception {
        // Storage permissions are granted first, since the backup file lives on external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<Position> positions = db.getPositions(null, false, "en");
        positions.get(0).setFavorite("1");
        positions.get(1).setNote("Slowly");
        for (Position position : positions.subList(0, 2)) {
            db.updatePosition(position);
        }
        // A user name set before the backup is changed after it, which shows that restore brings
        // it back.
        Utils.setConfigNameUser(app, "Alex");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, 5);
        // The test waits for the result dialog, which may appear only after the click returns.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(message().startsWith("Successful\nFile: Position Guide/backup.txt"));
        File file = new File(Environment.getExternalStorageDirectory(), "Position Guide/backup.txt");
        // The user name is not in the file as plain text, yet restore still brings it back below.
        assertFalse(new String(Files.readAllBytes(file.toPath())).contains("Alex"));

        // Flags, notes and name are then changed so the restore has something to undo.
        positions.get(0).setFavorite("0");
        positions.get(1).setNote("");
        for (Position position : positions.subList(0, 2)) {
            db.updatePosition(position);
        }
        Utils.setConfigNameUser(app, "Bob");
        click(settings, 6);
        await(() -> message().startsWith("I restored"));
        List<Position> restored = db.getPositions(null, false, "en");
        assertEquals("1", restored.get(0).getFavorite());
        assertEquals("Slowly", restored.get(1).getNote());
        assertEquals("Alex", Utils.getConfigNameUser(app));
    }

    @Test
    public void restoreSaysWhenTheBackupFileIsMissingOrUnreadable() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, 6);
        // With no file yet, restore reports the relative path as not found.
        await(() -> message().startsWith("File"));
        assertEquals("File Position Guide/backup.txt not found.", message());
        // getFileBackup gives the path that restore reads; text that is not a backup yields the
        // failure message.
        Files.write(settings.getFileBackup().toPath(), "not a backup".getBytes());
        click(settings, 6);
        await(() -> message().startsWith("Opps"));
        assertEquals("Opps, i can't restore data !", message());
    }

    @Test
    public void settingsItemsSendTheirIntentsAndBackReturnsHome() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String pkg = app.getPackageName();
        // While no configuration names another package, item 1 opens the store page of the app's
        // package name with ".premium" added.
        click(settings, 1);
        assertEquals("android.intent.action.VIEW market://details?id=" + pkg + ".premium", started(settings));
        click(settings, 9);
        assertEquals(".RestoreActivity", started(settings));
        click(settings, 10);
        // Mail and share go through choosers, so the real intent sits inside EXTRA_INTENT.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@developer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        click(settings, 11);
        assertEquals("android.intent.action.VIEW market://details?id=" + pkg, started(settings));
        click(settings, 12);
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + pkg));

        // Back from settings starts home with the fromSettingScreen extra, which the rate prompt
        // test shows is not counted as a start.
        settings.onBackPressed();
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals("fromSettingScreen", home.getStringExtra("fromSettingScreen"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void startupFetchesTheConfigurationAndTheReadersFollowIt() throws Exception {
        // Before any configuration is stored, getConfig is true and ads are off; these are the
        // defaults.
        assertTrue(Utils.getConfig(app));
        assertTrue(Utils.isDisableAds(app));
        File dir = Files.createTempDirectory("server").toFile();
        // The served JSON sets show_image to "0", the ad network, the package for settings item 1
        // and a two-entry ranking, and has no packageNew.
        Files.write(new File(dir, "config.json").toPath(), ("{\"show_image\":\"0\",\"ads_network\":\"admob\","
                + "\"packageUltimate\":\"com.example.pro\",\"ranking\":[{\"name\":\"Anna\"},{\"name\":\"Ben\"}]}").getBytes());
        System.setProperty("standin.dir", dir.getPath());
        HttpServer server = StandInServer.start(8089);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // Start-up fetches on another thread, so the test polls until the stored ad network
            // setting reads back. The finally block stops the server and clears the property even
            // if the wait fails.
            await(() -> Utils.isAdmobAds(app));
        } finally {
            server.stop(0);
            System.clearProperty("standin.dir");
        }
        assertFalse(Utils.getConfig(app));
        // show_image "0" replaces the first position's own image with drawable/web_hi_res_512; the
        // next test shows drawable/p4 without it.
        assertEquals("drawable/web_hi_res_512", db.getPositions(null, false, "en").get(0).getImage());
        assertFalse(Utils.isStartAppAds(app) || Utils.isDisableAds(app));
        assertEquals("Ben", Utils.getConfigRanking(app).get(1).getName());
        assertEquals("", Utils.getPackageNew(app));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, 1);
        // packageUltimate now replaces the default premium id behind settings item 1.
        assertEquals("android.intent.action.VIEW market://details?id=com.example.pro", started(settings));
    }

    @Test
    public void unreachableServerKeepsTheDefaults() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The one-second sleep gives the start-up fetch time to fail before the defaults are
        // checked; fetchConfig then stores nothing.
        Thread.sleep(1000);
        assertTrue(Utils.getConfig(app));
        assertEquals("drawable/p4", db.getPositions(null, false, "en").get(0).getImage());
        assertTrue(Utils.isDisableAds(app));
        assertTrue(Utils.getConfigRanking(app).isEmpty());
        assertEquals("", Utils.getPackageNew(app));
        assertNull(Utils.getConfigPackage(app));
    }

    @Test
    public void leaderboardRanksTheConfiguredRankingAndColoursTheTopThree() {
        // Only the first entry carries progress and position; the others have just a name.
        config("{\"ranking\":[{\"name\":\"Anna\",\"progress\":\"82%\",\"position\":\"188\"},{\"name\":\"Ben\"},"
                + "{\"name\":\"Chloe\"},{\"name\":\"David\"}]}");
        LeaderBoardActivity board = Robolectric.buildActivity(LeaderBoardActivity.class).setup().get();
        ListView list = board.findViewById(R.id.lvdata);
        int[] colours = {R.color.ranking_1, R.color.ranking_2, R.color.ranking_3, R.color.text_color_app};
        String[] names = {"Anna", "Ben", "Chloe", "David"};
        for (int i = 0; i < 4; i++) {
            View row = row(list, i);
            TextView rank = row.findViewById(R.id.tv_ranking);
            // Ranks are shown with two digits, 01 to 04. The top three get the ranking colours,
            // and the fourth uses the normal text colour.
            assertEquals("0" + (i + 1), rank.getText().toString());
            assertEquals(board.getColor(colours[i]), rank.getCurrentTextColor());
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tvname)).getText().toString());
        }
        assertEquals("82%", ((TextView) row(list, 0).findViewById(R.id.tvdescription)).getText().toString());
        // Tapping a row shows a dialog titled with the name, whose message lists the positions
        // tried.
        row(list, 0).performClick();
        assertEquals("Anna", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(message().startsWith("Positions Tried: 188"));
    }

    @Test
    public void updateDialogOpensTheStorePageAndClosesTheScreen() {
        // A packageNew value makes both home and the error screen ask for the update as soon as
        // they are built.
        config("{\"packageNew\":\"com.example.newapp\"}");
        for (Class<? extends Activity> screen : new Class[]{MainActivity.class, ErrorActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Back can't dismiss the dialog; accepting opens the new app's store page and closes
            // the screen.
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("android.intent.action.VIEW market://details?id=com.example.newapp", started(activity));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void errorSliderAndChangeLogScreensShowTheirContent() {
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        // The error text is the second child of the content view.
        TextView text = (TextView) ((android.view.ViewGroup) shadowOf(error).getContentView()).getChildAt(1);
        assertEquals(app.getString(R.string.error_message), text.getText().toString());

        List<Position> positions = db.getPositions(null, false, "en");
        // The first position gets a note, and the note section is shown only when the note is not
        // empty.
        positions.get(0).setNote("Slowly");
        for (Position position : positions.subList(0, 2)) {
            PositionSliderActivity slider = Robolectric.buildActivity(PositionSliderActivity.class, new Intent()
                    .putExtra("position", position).putExtra("list_position", new java.util.ArrayList<Position>(positions)))
                    .setup().get();
            assertEquals("Intimacy: " + position.getIntimacy(),
                    ((TextView) slider.findViewById(R.id.tv_details_1)).getText().toString());
            assertEquals(position.getDescription(), ((TextView) slider.findViewById(R.id.item_desc)).getText().toString());
            assertEquals(position.getNote(), ((TextView) slider.findViewById(R.id.tv_note)).getText().toString());
            assertEquals(position.getNote().isEmpty() ? View.GONE : View.VISIBLE,
                    slider.findViewById(R.id.ll_note).getVisibility());
        }

        // changeLog shows its entries in a dialog whose view is a ChangeLogRecyclerView, here
        // holding three entries.
        error.changeLog();
        ChangeLogRecyclerView entries = (ChangeLogRecyclerView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(3, entries.getAdapter().getItemCount());
    }
}
