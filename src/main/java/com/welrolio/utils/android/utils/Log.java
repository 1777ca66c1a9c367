package com.welrolio.utils.android.utils;

/**
 * Debug logging through android.util.Log.
 */
public class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
