/*
 * Answers billing requests by posting each one to a Handler on the main looper, so posted tasks
 * run one at a time in the order they were posted. startSetup must come before
 * queryInventoryAsync: setupDone is set only inside the posted setup task, so a query posted after
 * it finds setup done. Purchases go to InAppBillingService without checking setupDone and finish
 * through their listener.
 */
package com.welrolio.utils.inapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

/**
 * Talks to the in-app billing service. Like the service, it answers on the main thread after the
 * caller has returned.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    /**
     * Helper-side errors sit below this base, so they stay apart from service response codes;
     * not-set-up is IABHELPER_ERROR_BASE - 8, that is -1008.
     */
    public static final int IABHELPER_ERROR_BASE = -1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLog = false;
    /**
     * Starts false and only the setup task sets it, so it never returns to false.
     */
    private boolean setupDone = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    private void logDebug(String message) {
        // Messages reach the debug log only after enableDebugLogging(true).
        if (debugLog) {
            Log.d("IabHelper", message);
        }
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Set before the listener is called, so a query started from the listener already
                // finds setup done.
                setupDone = true;
                logDebug("Setup successful.");
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when it is posted, so a query posted right after
                // startSetup still succeeds because the setup task runs first.
                if (!setupDone) {
                    listener.onQueryInventoryFinished(new IabResult(IABHELPER_ERROR_BASE - 8, "Billing is not set up."), null);
                    return;
                }
                Inventory inventory = new Inventory();
                for (String sku : InAppBillingService.getPurchases()) {
                    // Each owned sku maps to a Purchase with an empty payload; a repeated sku just
                    // replaces its entry.
                    inventory.purchases.put(sku, new Purchase(sku, ""));
                }
                logDebug("Inventory: " + inventory.purchases.keySet());
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, final String extraData) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A false from buy is reported as a user cancel, with a null purchase.
                if (!InAppBillingService.buy(sku)) {
                    logDebug("Purchase of " + sku + " not completed.");
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not completed."), null);
                    return;
                }
                logDebug("Purchase of " + sku + " successful.");
                // The returned purchase carries extraData as its payload.
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku, extraData));
            }
        });
    }

    /**
     * Purchases complete through the listener, so no activity result belongs to this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
