// Stand-in for the AdMob SDK's InterstitialAd: loads nothing, so it is never ready to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Never loaded. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
