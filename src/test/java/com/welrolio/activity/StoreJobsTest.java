/*
 * Robolectric tests that drive the store screen (PositionPaymentActivity), the home menu, the
 * billing helper and the restore-purchase screen. They share static state: InAppBillingService's
 * private paid flag, set by reflection in setPaid, and MainActivity.mIsPremium. Both are reset
 * after every test, so a test that changes them cannot leak into the next. Background work is
 * waited for with await, which pumps the main looper between short sleeps. The restore tests talk
 * to an HTTP server started on port 8089 from StandInServer, or find none there.
 */
package com.welrolio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.InAppBillingService;
import com.landmark89.kamasutra.free.R;
import com.sun.net.httpserver.HttpServer;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.utils.android.utils.Utils;
import com.welrolio.utils.inapp.util.IabHelper;
import com.welrolio.utils.inapp.util.IabResult;
import com.welrolio.utils.inapp.util.Inventory;
import com.welrolio.utils.inapp.util.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import standin.StandInServer;

/** Issue 7: the store, buying, the billing helper and restore purchase. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class StoreJobsTest {

    /**
     * Built on the Robolectric application; tests unlock packs through it before opening the
     * store, and read isLockedBySku as true for a bought pack (p3 after its purchase) and false
     * for one not bought (p1, p4).
     */
    private final KamaDatabaseHelper db = new KamaDatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Both values are static, so without this reset the paid billing and non-premium state set in
     * the purchase test would carry into later tests.
     */
    @After
    public void resetBilling() throws Exception {
        setPaid(false);
        MainActivity.mIsPremium = true;
    }

    /**
     * The flag is a private static field with no setter, so it is written by reflection; the null
     * target works because the field is static.
     */
    static void setPaid(boolean paid) throws Exception {
        Field field = InAppBillingService.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    /** Runs posted work and AsyncTasks until done says so. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of idle plus 50 ms sleep, about 5 s; the sleep gives background
        // threads time to post results, and a timeout does not fail by itself, since callers
        // assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs anything posted after the final check of done.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent clickHome(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.recycler_view1);
        menu.getChildAt(item).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Null means the row has no such view, which is how blank rows are told apart from section and
     * pack rows.
     */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Builds a fresh row view each call; the tried mark and the price must be exactly one shown,
     * so a row showing both or neither fails the assertion here.
     */
    private static boolean paidMark(ListView list, int row) {
        View view = list.getAdapter().getView(row, null, list);
        boolean paid = view.findViewById(R.id.list_item_position_tried).getVisibility() == View.VISIBLE;
        assertEquals(paid, view.findViewById(R.id.list_item_position_price).getVisibility() != View.VISIBLE);
        return paid;
    }

    /**
     * Robolectric clears the shown-dialog list between tests, so this counts dialogs of the
     * current test only.
     */
    private static int dialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void storeFromHomeListsPacksWithCountsAndPaidMarks() {
        db.unlockPack2();
        // Home item 12 must start the store; the same intent then builds it.
        Intent intent = clickHome(12);
        assertEquals(PositionPaymentActivity.class.getName(), intent.getComponent().getClassName());
        PositionPaymentActivity store = Robolectric.buildActivity(PositionPaymentActivity.class, intent).setup().get();

        ListView list = store.findViewById(R.id.lvdata);
        // One string is a section header, two are a pack's name and description, and an empty
        // array is a row without a name view; that gives 13 rows: header, six packs, blank,
        // header, three packs, blank.
        String[][] rows = {{"Positions"}, {"Remove Ads", "Use the app without advertising"},
                {"Originals Pack", "36 original positions"}, {"Pro Pack", "36 positions for experienced lovers"},
                {"Master Pack", "35 positions for masters"}, {"Ancient Pack", "35 positions from ancient texts"},
                {"Summer Pack", "54 positions for hot summer days"}, {}, {"Challenges"},
                {"All Ideas", "22 ideas to ignite the flame"}, {"All Places", "33 places to make love"},
                {"All Achievements", "18 achievements to conquer"}, {}};
        // An exact count, so any added or missing store row fails here before the row checks.
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (rows[i].length == 1) {
                assertEquals(rows[i][0], text(row, R.id.sectiontext));
            } else if (rows[i].length == 2) {
                assertEquals(rows[i][0], text(row, R.id.list_item_position_name));
                assertEquals(rows[i][1], text(row, R.id.list_item_position_description));
            } else {
                assertNull(text(row, R.id.list_item_position_name));
            }
        }
        // premium (the ads item) and the open pack p2 carry the paid mark, the others their price
        assertTrue(paidMark(list, 1));
        // Row 2 is the first pack, not unlocked in this test, so it shows its price.
        assertFalse(paidMark(list, 2));
        assertTrue(paidMark(list, 3));
        assertFalse(paidMark(list, 9));
    }

    @Test
    public void openedWithSkuStartsThatPurchaseBehindTheLicenceCheck() {
        // Without a sku extra the store opens with no dialog at all.
        Robolectric.buildActivity(PositionPaymentActivity.class).setup();
        assertEquals(0, dialogs());

        PositionPaymentActivity store = Robolectric.buildActivity(PositionPaymentActivity.class,
                new Intent().putExtra("sku", PositionPaymentActivity.SKU_8)).setup().get();
        // The refusal dialog is posted, so the looper must idle before it can be counted.
        shadowOf(Looper.getMainLooper()).idle();
        // PiracyChecker reports NOT_LICENSED on start, so the purchase asked for by SKU_8 ends at
        // this one dialog.
        assertEquals(1, dialogs());
        assertEquals(store.getString(R.string.piracy_not_licensed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tapOnUnpaidPackShowsPiracyMessageAndClosesStorePaidPackDoesNothing() {
        db.unlockPack2();
        db.unlockIdeas();
        PositionPaymentActivity store = Robolectric.buildActivity(PositionPaymentActivity.class).setup().get();
        ListView list = store.findViewById(R.id.lvdata);

        // rows 3 (p2) and 9 (ideas, after the header, six items, the footer and the second header)
        for (int row : new int[]{1, 3, 9}) {
            // Rows 1, 3 and 9 count as paid here, so tapping them shows nothing and leaves the
            // store open.
            shadowOf(list).performItemClick(row);
        }
        assertEquals(0, dialogs());
        assertFalse(store.isFinishing());

        // Row 10 (All Places) is not unlocked, so the tap brings up the refusal dialog.
        shadowOf(list).performItemClick(10);
        assertEquals(1, dialogs());
        shadowOf(list).performItemClick(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(store.getString(R.string.piracy_not_licensed), shadowOf(dialog).getMessage().toString());
        // Confirming the refusal dialog closes the store.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isFinishing());
    }

    @Test
    public void billingHelperAnswersUnpaidSoNoPurchaseCompletes() throws Exception {
        PositionPaymentActivity store = Robolectric.buildActivity(PositionPaymentActivity.class).setup().get();
        // Slots 0 and 1 take the purchase result and purchase, slots 2 and 3 the inventory query
        // result and inventory.
        final Object[] got = new Object[4];
        store.mHelper.launchPurchaseFlow(store, PositionPaymentActivity.SKU_1, 10001,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                        got[0] = result;
                        got[1] = purchase;
                    }
                }, "");
        store.mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                got[2] = result;
                got[3] = inventory;
            }
        });
        // A second purchase goes through the store's own listener, to show that a refused purchase
        // unlocks nothing (checked at p1 below).
        store.mHelper.launchPurchaseFlow(store, PositionPaymentActivity.SKU_1, 10001, store.mPurchaseFinishedListener, "");
        // A condition that never holds, so await runs its full time and every async callback has
        // arrived.
        await(() -> false);
        assertTrue(((IabResult) got[0]).isFailure());
        assertNull(got[1]);
        assertTrue(((IabResult) got[2]).isSuccess());
        assertFalse(((Inventory) got[3]).hasPurchase(PositionPaymentActivity.SKU_1));
        assertFalse(db.isLockedBySku("stance", "p1"));

        final IabResult[] early = new IabResult[1];
        // A fresh IabHelper whose setup was never started, so its inventory query must report
        // failure.
        new IabHelper(store, "").queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                early[0] = result;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(early[0].isFailure());
    }

    @Test
    public void completedPurchasesUnlockPacksShowThemPaidReportThemAndPremiumHidesAds() throws Exception {
        // Non-premium and paid billing, so the store shows ads and every purchase succeeds; @After
        // undoes both.
        MainActivity.mIsPremium = false;
        setPaid(true);
        // The stored config picks the admob ad network, which is why the store adds one ad view to
        // llforad.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Utils.CONFIG, "{\"ads_network\":\"admob\"}").commit();
        final PositionPaymentActivity store = Robolectric.buildActivity(PositionPaymentActivity.class).setup().get();
        final ListView list = store.findViewById(R.id.lvdata);
        assertFalse(paidMark(list, 1));
        assertEquals(View.VISIBLE, store.llforad.getVisibility());
        assertEquals(1, store.llforad.getChildCount());
        // Waits until the store has logged its interstitial load under tag xxx.
        java.util.function.BooleanSupplier waitEnded = () -> ShadowLog.getLogsForTag("xxx").toString().contains("load inter");
        await(waitEnded);
        assertTrue(waitEnded.getAsBoolean());

        for (String sku : new String[]{PositionPaymentActivity.SKU_3, PositionPaymentActivity.SKU_7,
                PositionPaymentActivity.SKU_9}) {
            store.mHelper.launchPurchaseFlow(store, sku, 10001, store.mPurchaseFinishedListener, "");
        }
        // One of the three purchases makes mIsPremium true, so the wait ends once the purchase
        // callbacks have run.
        await(() -> MainActivity.mIsPremium);
        assertTrue(db.isLockedBySku("stance", "p3"));
        assertTrue(db.isLockedBySku("am_achievements", "c2"));
        assertFalse(db.isLockedBySku("stance", "p4"));
        ListView shown = store.findViewById(R.id.lvdata);
        // Row 4 (p3) and row 11 (achievements c2) now show paid, row 5 (p4) still its price, and
        // row 1 paid because premium is on.
        assertTrue(paidMark(shown, 4));
        assertFalse(paidMark(shown, 5));
        assertTrue(paidMark(shown, 11));
        assertTrue(paidMark(shown, 1));
        assertEquals(View.GONE, store.llforad.getVisibility());
        String reports = ShadowLog.getLogsForTag("ACRA").toString();
        // Each purchase must be reported under the ACRA tag; the report text is printed if the
        // check fails.
        assertTrue(reports, reports.contains("inapp_3") && reports.contains("inapp_extra_2"));
    }

    /**
     * Clicks the account button, takes the chooser started for a result and answers it with
     * RESULT_OK and the account name under authAccount, the key AccountManager uses for it.
     */
    private static RestoreActivity account(RestoreActivity restore, String name) {
        restore.findViewById(R.id.btAccount).performClick();
        Intent chooser = shadowOf(restore).getNextStartedActivityForResult().intent;
        shadowOf(restore).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("authAccount", name));
        return restore;
    }

    @Test
    public void restorePurchaseFromSettingsSendsTheFormAndShowsTheAnswer() throws Exception {
        File dir = Files.createTempDirectory("server").toFile();
        // One tab-separated order line; its last field is the answer the dialog must show for
        // order GPA.1 of this account.
        Files.write(new File(dir, "orders.txt").toPath(),
                "GPA.1\tme@example.com\tcom.landmark89.kamasutra.free\tPro Pack restored\n".getBytes());
        // The property names the folder with orders.txt for the server started next; it is cleared
        // in finally.
        System.setProperty("standin.dir", dir.getPath());
        HttpServer server = StandInServer.start(8089);
        try {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            ListView items = settings.findViewById(R.id.lvdata);
            // Settings item 9 opens the restore screen.
            shadowOf(items).performItemClick(9);
            Intent intent = shadowOf(settings).getNextStartedActivity();
            RestoreActivity restore = account(Robolectric.buildActivity(RestoreActivity.class, intent).setup().get(),
                    "me@example.com");
            assertEquals("me@example.com", ((TextView) restore.findViewById(R.id.btAccount)).getText().toString());
            ((EditText) restore.findViewById(R.id.order_id)).setText(" GPA.1 ");
            restore.findViewById(R.id.btSubmit).performClick();
            // The account is saved only once an answer comes back, so a non-empty saved email
            // marks the end of the request.
            await(() -> !Utils.getUserEmail(restore).isEmpty());
            assertEquals("Pro Pack restored",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertEquals("me@example.com", Utils.getUserEmail(restore));
            // A new restore screen shows the saved account without any choice being made.
            View again = Robolectric.buildActivity(RestoreActivity.class).setup().get().findViewById(R.id.btAccount);
            assertEquals("me@example.com", ((TextView) again).getText().toString());
        } finally {
            // Stopped in finally so port 8089 is free for the test that needs it unanswered.
            server.stop(0);
            System.clearProperty("standin.dir");
        }
    }

    @Test
    public void restoreAsksForAccountAndOrderAndAnUnreachableServerCannotRestore() throws Exception {
        RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class).setup().get();
        View submit = restore.findViewById(R.id.btSubmit);
        ((EditText) restore.findViewById(R.id.order_id)).setText("GPA.1");
        submit.performClick();
        // With no account chosen, submitting shows only this toast.
        assertEquals("Please select account", ShadowToast.getTextOfLatestToast());
        account(restore, "me@example.com");
        ((EditText) restore.findViewById(R.id.order_id)).setText("  ");
        submit.performClick();
        // An order id of spaces counts as empty.
        assertEquals("Please input order id", ShadowToast.getTextOfLatestToast());

        ((EditText) restore.findViewById(R.id.order_id)).setText("GPA.1");
        submit.performClick();
        // Nothing answers on the port here, so the wait ends when the progress dialog is replaced
        // by the failure message.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("I can't restore your purchase"));
        // A failed restore saves no account.
        assertEquals("", Utils.getUserEmail(restore));
    }
}
