// Stand-in for the ACRA crash reporter: keeps the custom data and logs each report instead of
// sending it.
package org.acra;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class ACRA {

    private static final Reporter reporter = new Reporter();

    public static Reporter getErrorReporter() {
        return reporter;
    }

    public static class Reporter {
        private final Map<String, String> customData = new LinkedHashMap<String, String>();

        public synchronized void putCustomData(String key, String value) {
            customData.put(key, value);
        }

        public synchronized void removeCustomData(String key) {
            customData.remove(key);
        }

        public synchronized void handleSilentException(Throwable e) {
            Log.w("ACRA", "Silent report, custom data " + customData, e);
        }
    }
}
