// Stand-in for Google Play's in-app billing service: it answers unpaid, so nothing is owned and
// every purchase comes back not bought. Only a test may switch it to paid.
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingService {
    private static boolean paid = false;
    private static final List<String> owned = new ArrayList<String>();

    public static List<String> getPurchases() {
        return new ArrayList<String>(owned);
    }

    /**
     * Returns whether the item was bought.
     */
    public static boolean buy(String sku) {
        if (!paid) {
            return false;
        }
        owned.add(sku);
        return true;
    }
}
