// Stand-in for the AdMob SDK's AdSize: the one banner size the app names.
package com.google.android.gms.ads;

public class AdSize {

    /** The banner size BaseActivity asks for. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
