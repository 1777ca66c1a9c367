/*
 * Collects static helpers used across screens. Most settings live in the default shared
 * preferences and are read with fallbacks, so a first run gets defaults. The server configuration
 * is kept there as one JSON string under CONFIG and parsed again on every query, so each ad or
 * image check reflects the last stored fetch. Image helpers either load a server PNG through Glide
 * or look up a bundled drawable by name, and file helpers read and write whole UTF-8 files.
 */
package com.welrolio.utils.android.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.javiersantos.piracychecker.PiracyChecker;
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError;
import com.google.gson.Gson;
import com.landmark89.kamasutra.free.R;
import com.welrolio.classes.ConfigWeb;
import com.welrolio.classes.LeaderBoard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;

/**
 * Preferences, fonts, toasts, images, the stored remote configuration, files and links.
 */
public class Utils {
    public static final String LOCALE = "locale";
    /** The stand-in server on this machine. */
    public static final String URL_SERVER = "http://localhost:8089/";
    /**
     * The endpoint URLs are built by concatenation, so URL_SERVER must keep its trailing slash.
     */
    public static final String URL_CONFIG = URL_SERVER + "config";
    public static final String URL_IMAGES = URL_SERVER + "images/";
    public static final String URL_RESTORE_PURCHASE = URL_SERVER + "restore";
    public static final String CONFIG = "config_web";

    /**
     * Cached after the first load, so the font asset is read only once.
     */
    private static Typeface typeface;

    private static android.content.SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getLocale(Context context) {
        return preferences(context).getString(LOCALE, "en");
    }

    /**
     * Trims before measuring, so null, "" and "   " all count as empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static Typeface getTypeFace(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ArnoPro-Regular.otf");
        }
        return typeface;
    }

    public static Typeface getTypeFaceMedium(Context context) {
        // Returns the same regular face, since only one font file is loaded.
        return getTypeFace(context);
    }

    public static boolean hasSound(Context context) {
        return preferences(context).getBoolean("sound", true);
    }

    public static void setSoundEnable(Context context, boolean enable) {
        // commit writes at once and blocks the calling thread until it is done; the other setters
        // below do the same.
        preferences(context).edit().putBoolean("sound", enable).commit();
    }

    public static boolean hasShake(Context context) {
        return preferences(context).getBoolean("shake", true);
    }

    public static void setShakeEnable(Context context, boolean enable) {
        preferences(context).edit().putBoolean("shake", enable).commit();
    }

    public static String getUserEmail(Context context) {
        return preferences(context).getString("user_email", "");
    }

    public static void setUserEmail(Context context, String email) {
        preferences(context).edit().putString("user_email", email).commit();
    }

    public static String getConfigNameUser(Context context) {
        return preferences(context).getString("name_user", "");
    }

    public static void setConfigNameUser(Context context, String name) {
        preferences(context).edit().putString("name_user", name).commit();
    }

    /**
     * The configuration last fetched from the server; before any fetch, images on and no ads.
     */
    private static ConfigWeb getConfigWeb(Context context) {
        // Gson returns null for a null string, so a missing entry falls through to the default.
        ConfigWeb config = new Gson().fromJson(preferences(context).getString(CONFIG, null), ConfigWeb.class);
        return config == null ? new ConfigWeb("1", "none") : config;
    }

    public static boolean getConfig(Context context) {
        // The constant goes first in equals, so a null show_image gives false instead of an
        // exception.
        return "1".equals(getConfigWeb(context).getShow_image());
    }

    public static boolean isAdmobAds(Context context) {
        return "admob".equals(getConfigWeb(context).getAds_network());
    }

    public static boolean isStartAppAds(Context context) {
        return "startapp".equals(getConfigWeb(context).getAds_network());
    }

    /**
     * Any network other than the two named, including the "none" default, means ads are off.
     */
    public static boolean isDisableAds(Context context) {
        return !isAdmobAds(context) && !isStartAppAds(context);
    }

    public static List<LeaderBoard> getConfigRanking(Context context) {
        List<LeaderBoard> ranking = getConfigWeb(context).getRanking();
        // A config without a ranking gives a new empty list, so callers can iterate without a null
        // check.
        return ranking == null ? new ArrayList<LeaderBoard>() : ranking;
    }

    public static String getPackageNew(Context context) {
        String packageNew = getConfigWeb(context).getPackageNew();
        return packageNew == null ? "" : packageNew;
    }

    public static String getConfigPackage(Context context) {
        // Unlike getPackageNew, this can return null when the stored config lacks the value.
        return getConfigWeb(context).getPackageUltimate();
    }

    public static CircularProgressDrawable getLoadingImage(Context context) {
        CircularProgressDrawable drawable = new CircularProgressDrawable(context);
        drawable.setStrokeWidth(5f);
        drawable.setCenterRadius(30f);
        drawable.start();
        return drawable;
    }

    public static RequestOptions getThumnailResize(Drawable placeholder) {
        // Glide decodes to 200 by 200 pixels, which keeps thumbnails small in memory.
        return new RequestOptions().placeholder(placeholder).override(200, 200);
    }

    /**
     * Loads the server's image of that name, the loading drawable while it comes.
     */
    public static void setImageSmallURL(Context context, ImageView view, String name, String type, Drawable loading) {
        // On any load error Glide shows the bundled web_hi_res_512 drawable instead.
        RequestOptions options = new RequestOptions().placeholder(loading).error(R.drawable.web_hi_res_512);
        // The name is turned into URL_IMAGES followed by name and ".png", so "p12" loads p12.png
        // from the images path.
        Glide.with(context).load(URL_IMAGES + name + ".png").apply(options).into(view);
    }

    public static void setImageResource(Context context, ImageView view, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        view.setImageResource(context.getResources().getIdentifier(name, type, context.getPackageName()));
    }

    public static PiracyChecker getPiracyChecker(Context context) {
        return new PiracyChecker(context);
    }

    public static String getMessagePiracy(Context context, PiracyCheckerError error) {
        // Only an invalid installer gets its own message; every other error reads as not licensed.
        if (error == PiracyCheckerError.INVALID_INSTALLER) {
            return context.getString(R.string.piracy_invalid_installer);
        }
        return context.getString(R.string.piracy_not_licensed);
    }

    /** The store's public key: none is shipped. */
    public static String getBase64(Context context) {
        return "";
    }

    public static String encrypt(String text) {
        // Plain reversible Base64 with no key, which decrypt undoes; NO_WRAP leaves out line
        // breaks, so the result is one line.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decrypt(String text) {
        // Input that is not valid Base64 makes decode throw IllegalArgumentException.
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static void writeFile(File file, String text, Context context) throws IOException {
        // Truncates and replaces any existing file content.
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    public static String readFile(File file, Context context) throws IOException {
        InputStream in = new java.io.FileInputStream(file);
        try {
            // The \A delimiter matches only the start of input, so next returns the whole file as
            // one token; an empty file makes next throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            // Closing in finally releases the file even when reading throws.
            in.close();
        }
    }

    public static String converterGMTToLocal(Context context, String date) {
        try {
            // Parses the text as GMT and formats the same instant in the device's zone, so
            // 10:00:00 GMT becomes 12:00:00 in a GMT+2 zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            return local.format(format.parse(date));
        } catch (Exception e) {
            // Text that does not parse, including null, comes back unchanged.
            return date;
        }
    }

    public static void gotoPackage(Context context, String pack) {
        try {
            // Tries the store app first; when no app handles market links, the store's web page
            // opens instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pack)));
        }
    }
}
