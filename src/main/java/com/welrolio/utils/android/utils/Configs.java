/*
 * The two constants name the banner and interstitial placements.
 */
package com.welrolio.utils.android.utils;

/**
 * Ad unit ids.
 */
public class Configs {
    public static final String ADMOB_BANNER = "banner";
    public static final String ADMOB_INTER_ADS = "interstitial";
}
