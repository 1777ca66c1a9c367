/*
 * Runs two start-up jobs. A background thread downloads the JSON configuration and stores it in
 * default shared preferences, while the calling thread refreshes the stored pair of daily position
 * picks at the same time. The two jobs write different preference keys, and each writes with
 * commit, so a read made right after sees the new value.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrolio.adapter.KamaDatabaseHelper;
import com.welrolio.classes.ConfigWeb;
import com.welrolio.classes.Position;
import com.welrolio.classes.PositionToday;
import com.welrolio.utils.android.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Work done on each start: the remote configuration and the position of the day.
 */
public class StartupHelper {

    public static void launchFeature(Activity activity, int feature) {
        // The thread holds the application context rather than the activity, so it may outlive the
        // screen that started it.
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchConfig(context);
            }
        }).start();
        keepPositionToday(context);
    }

    /**
     * Stores the server's configuration; an unreachable server or a bad answer keeps what is stored.
     */
    static void fetchConfig(Context context) {
        try {
            Request request = new Request.Builder().url(Utils.URL_CONFIG).build();
            String json = new OkHttpClient().newCall(request).execute().body().string();
            // The parsed object is dropped because the parse only acts as a check: a parse
            // exception jumps to the catch before the commit below runs.
            new Gson().fromJson(json, ConfigWeb.class);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Utils.CONFIG, json).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String day(int offset) {
        // Adding to DAY_OF_YEAR rolls the month and year as needed, so an offset of -1 on the
        // first day of a year gives the last day of the previous one.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * Keeps today's pick first and the previous day's second, each a random open position.
     */
    static void keepPositionToday(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        List<PositionToday> kept = new Gson().fromJson(preferences.getString("position_today", ""),
                new TypeToken<ArrayList<PositionToday>>() {
                }.getType());
        // No stored entry gives null, which is handled like an empty list: no pick is stored yet.
        PositionToday first = kept == null || kept.isEmpty() ? null : kept.get(0);
        if (first != null && day(0).equals(first.getDate())) {
            return;
        }
        KamaDatabaseHelper db = new KamaDatabaseHelper(context);
        List<Position> open = db.getPositions(null, true, Utils.getLocale(context));
        db.close();
        // With fewer than two open positions no pair of picks can be formed, so the stored picks
        // stay as they are.
        if (open.size() < 2) {
            return;
        }
        // Worked case: stored [{27, yesterday}] with open ids [27, 6] keeps 27 as the previous
        // pick and chooses 6 for today, giving [{6, today}, {27, yesterday}]. A pick dated
        // earlier, with open ids [12, 5], gives [{12, today}, {5, yesterday}].
        PositionToday previous = first != null && day(-1).equals(first.getDate())
                ? first : new PositionToday(open.get(1).getId(), day(-1));
        int today = open.get(0).getId() != previous.getId() ? open.get(0).getId() : open.get(1).getId();
        List<PositionToday> picks = Arrays.asList(new PositionToday(today, day(0)), previous);
        preferences.edit().putString("position_today", new Gson().toJson(picks)).commit();
    }
}
