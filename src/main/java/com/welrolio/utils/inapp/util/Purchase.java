/*
 * Holds an sku and payload pair; both fields are final and set once by the constructor, with no
 * setters.
 */
package com.welrolio.utils.inapp.util;

/**
 * An item the user bought.
 */
public class Purchase {
    private final String sku;
    private final String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
