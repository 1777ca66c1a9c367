/*
 * Wraps one private preferences file and writes two boolean flags to it; apply saves in the
 * background, so each call returns before the disk write ends.
 */
package com.welrolio.utils.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad counters and flags, kept in the "ChessPlayer" preferences file.
 */
public class Settings {
    /**
     * KEY_ADS_COUNT is public, so callers can use it as a key in the same file.
     */
    public static final String KEY_ADS_COUNT = "count_ads";
    private static final String KEY_ADS_FAILE = "count_ads_faile";
    private static final String KEY_ADS_FAILE2 = "count_ads_faile2";

    private final SharedPreferences preferences;

    public Settings(Context context) {
        preferences = context.getSharedPreferences("ChessPlayer", Context.MODE_PRIVATE);
    }

    public void writeCountAdsFaile(boolean failed) {
        preferences.edit().putBoolean(KEY_ADS_FAILE, failed).apply();
    }

    public void writeCountAdsFaile2(boolean failed) {
        preferences.edit().putBoolean(KEY_ADS_FAILE2, failed).apply();
    }
}
