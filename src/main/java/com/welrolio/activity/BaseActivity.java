/*
 * Base screen for the app's activities, providing locale setup, toolbar styling, a click sound, a
 * screen wake lock and banner and interstitial ads. Subclasses call init() after setContentView,
 * because it looks up the toolbar and llforad views in the inflated layout and creates the wake
 * lock that onResume and onPause use. For users who are not premium, init adds a banner to llforad
 * and loads an interstitial after a one-second background wait, and onDestroy shows that
 * interstitial if it has loaded. AdMob is used when Utils selects it, with StartApp used either as
 * the selected provider or as the fallback when an AdMob load fails. The remaining methods are
 * shared helpers for purchases, update and piracy dialogs, the changelog and menu icon tinting.
 */
package com.welrolio.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.javiersantos.piracychecker.callbacks.PiracyCheckerCallback;
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError;
import com.github.javiersantos.piracychecker.enums.PirateApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.welrolio.utils.android.utils.Configs;
import com.welrolio.utils.android.utils.Settings;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import it.gmariotti.changelibs.library.view.ChangeLogRecyclerView;

import java.util.Locale;

import org.acra.ACRA;

import androidx.core.content.ContextCompat;
import unnamed.FontSpan;

public class BaseActivity extends AppCompatActivity {
    /**
     * Holds the banner ad; onResume hides it for premium users.
     */
    public LinearLayout llforad = null;
    public Toolbar toolbar;
    public ActionBar actionBar;
    /**
     * Created in init, acquired in onResume and released in onPause, so the screen stays on only
     * while the activity is in the foreground.
     */
    private PowerManager.WakeLock wakeLock;
    private AdView mAdView = null;
    /**
     * Set by loadinterads, either directly or after an AdMob interstitial fails to load; onPause,
     * onResume and onDestroy forward to it when set.
     */
    public StartAppAd startAppAd = null;
    public Banner startAppBanner = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied here, in init and in onResume, so resources resolve in the chosen
        // language even after returning from other screens.
        applyLocale();
        // Runs in onCreate of every subclass, so the update prompt can appear on any screen.
        showUpdateApp();
    }

    /**
     * Both a denial and a checker error go to progressError, whose dialog finishes the activity;
     * allow leaves the screen running.
     */
    private void initPiracy() {
        Utils.getPiracyChecker(BaseActivity.this).callback(new PiracyCheckerCallback() {
            @Override
            public void dontAllow(PiracyCheckerError piracyCheckerError, PirateApp app) {
                progressError(piracyCheckerError);
            }

            @Override
            public void onError(PiracyCheckerError error) {
                super.onError(error);
                progressError(error);
            }

            @Override
            public void allow() {

            }
        }).start();
    }

    private void showUpdateApp(){
        final String packageNew = Utils.getPackageNew(this);
        // Returns without a dialog when Utils.getPackageNew gives an empty string.
        if ("".equals(packageNew)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setMessage("We updated new version, Please update now");
        // The dialog can't be dismissed; its only button opens the given package and then finishes
        // this activity.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.by_mood_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                gotoPackageGooglePlay(packageNew);
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void progressError(PiracyCheckerError e) {
        final String message = Utils.getMessagePiracy(this, e);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.by_mood_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only the invalid-installer message also opens this app's own package; every path
                // finishes the activity.
                if (message.equals(getString(R.string.piracy_invalid_installer))) {
                    gotoPackageGooglePlay(getPackageName());
                }
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void applyLocale() {
        String language = Utils.getLocale(BaseActivity.this);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // A fresh Configuration carrying only the locale is applied to the base context's
        // resources.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Opens the purchase screen for the given SKU; locked achievement categories use this.
     */
    public void buyItem(String sku) {
        Intent intent = new Intent(this, PositionPaymentActivity.class);
        intent.putExtra("sku", sku);
        startActivity(intent);
    }

    public void init() {
        initSound();
        applyLocale();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(ContextCompat.getColor(BaseActivity.this, R.color.color_text_style));
            TextView titleTextView = null;
            // The first TextView child of the toolbar is taken as the title view and given
            // TitleTextStyle; if there is none, only the title colour applies.
            for (int index = 0; index < toolbar.getChildCount(); index++) {
                final View childAt = toolbar.getChildAt(index);
                if (childAt instanceof TextView) {
                    titleTextView = (TextView) childAt;
                    break;
                }
            }
            if (titleTextView != null) {
                titleTextView.setTextAppearance(this, R.style.TitleTextStyle);
            }
        }
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Every screen gets an up indicator, but only non-main screens finish on it (see
            // onOptionsItemSelected); the main screen uses a different icon and the app name as
            // its title.
            if (!(this instanceof MainActivity)) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setHomeAsUpIndicator(R.drawable.icon_actionbar_back_new);
            } else {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setHomeAsUpIndicator(R.drawable.icon_actionbar_new);
                actionBar.setTitle(R.string.app_name);
            }
            // Passing null makes setTitleForApp restyle the activity's current title.
            setTitleForApp(null);
        }

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and keyboard lit while held.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");


        llforad = (LinearLayout) findViewById(R.id.llforad);
        Settings settings;
        // Both branches pass false, the main screen to writeCountAdsFaile and the others to
        // writeCountAdsFaile2.
        if (this instanceof MainActivity) {
            settings = new Settings(BaseActivity.this);
            settings.writeCountAdsFaile(false);
        } else {
            settings = new Settings(BaseActivity.this);
            settings.writeCountAdsFaile2(false);
        }

        // MainActivity.mIsPremium is static, so the premium state is shared by every screen.
        if (!MainActivity.mIsPremium) {
            displayBannerAds();

            // Sleeps one second on a background thread; onPostExecute then runs on the main
            // thread, where loading an ad is allowed.
            AsyncTask task = new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... doInBackgroundParams) {
                    return waitBeforeInterstitial(doInBackgroundParams);
                }

                @Override
                protected void onPostExecute(String s) {
                    onWaitFinished(s);
                }

                protected String waitBeforeInterstitial(String... doInBackgroundParams) {
                    try {
                        // short delay before the interstitial is loaded
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                protected void onWaitFinished(String result) {
                    super.onPostExecute(result);

                    // Skips loading an interstitial for an activity that is already closing.
                    if (!isFinishing())
                        loadinterads();
                }
            };

            task.execute(new String[0]);
        }
    }

    public void setTitleForApp(String title) {
        try {
            // A null title falls back to the activity's title; the font span then covers the whole
            // text, from 0 to its length.
            if (title == null) {
                title = this.getTitle().toString();
            }

            SpannableString s = new SpannableString(this.getTitle());
            if (title != null) {
                s = new SpannableString(title);
            }
            s.setSpan(new FontSpan(this, "ArnoPro-Regular.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setTypefaceForActionbar(String title) {
        setTitleForApp(title);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        playSoundClick();
        // Home finishes only non-main screens; in every case the result comes from the superclass.
        if (!(this instanceof MainActivity)) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
            }
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onDestroy() {
        try {
            if (mAdView != null) {
                mAdView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A loaded interstitial is shown as the screen is destroyed, so leaving a screen is when
        // the ad appears.
        if (mInterstitial != null) {
            if (mInterstitial.isLoaded()) {
                if (!MainActivity.mIsPremium) {
                    mInterstitial.show();
                }
            }
        }
        if (startAppAd != null) {
            if (!MainActivity.mIsPremium) {
                try {
                    // Forwards the exit to StartAppAd for users who are not premium; errors are
                    // printed and ignored.
                    startAppAd.onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Releases the click sound's pool created in initSound.
        if (soundPool != null)
            soundPool.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            if (mAdView != null) {
                mAdView.pause();
            }
            if (startAppAd != null) {
                startAppAd.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
        // Pairs with acquire in onResume.
        wakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyLocale();
        try {
            if (mAdView != null) {
                mAdView.resume();
            }
            if (startAppAd != null) {
                startAppAd.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the ad container on each resume, so a premium purchase takes effect when the user
        // returns to any screen.
        if (MainActivity.mIsPremium) {
            if (llforad != null) {
                llforad.setVisibility(View.GONE);
            }
        }
        wakeLock.acquire();
    }

    private InterstitialAd mInterstitial;

    /**
     * Loads an interstitial unless ads are disabled or this is PinCodeActivity. The stored
     * KEY_ADS_COUNT from the "ChessPlayer" preferences gates the rest: when the count is below 5,
     * the first check returns false on MainActivity and the second returns false on any other
     * screen. So with a count of 3 nothing loads anywhere, and with a count of 5 both checks pass.
     * Once past the checks it returns true, whichever provider branch runs.
     */
    public boolean loadinterads() {
        if (Utils.isDisableAds(this)) {
            return false;
        }
        Log.d("xxx", "load inter");

        if (this instanceof PinCodeActivity) {
            return false;
        } else {
            int count_ads = getSharedPreferences("ChessPlayer",
                    Context.MODE_PRIVATE).getInt(Settings.KEY_ADS_COUNT, 0);
            if (count_ads >= 5) {
            } else {
                if (this instanceof MainActivity) {
                    return false;
                }
            }
        }
        Log.d("xxx", "load inter not main 2");
        int count_ads = getSharedPreferences("ChessPlayer",
                Context.MODE_PRIVATE).getInt(Settings.KEY_ADS_COUNT, 0);
        if (count_ads >= 5) {
        } else {
            if (!(this instanceof MainActivity)) {
                return false;
            }
        }
        Log.d("xxx", "load inter 5");

        // AdMob is tried first; StartApp is the alternative when Utils selects it instead.
        if (Utils.isAdmobAds(this)) {
            mInterstitial = new InterstitialAd(BaseActivity.this);
            mInterstitial.setAdUnitId(Configs.ADMOB_INTER_ADS);
            mInterstitial.setAdListener(new AdListener() {

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                // A failed load creates a StartAppAd instead of the AdMob interstitial.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    try {
                        startAppAd = new StartAppAd(BaseActivity.this.getBaseContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
        } else if (Utils.isStartAppAds(this)) {
            // The StartApp path only creates the ad object; onDestroy makes use of it later.
            startAppAd = new StartAppAd(BaseActivity.this);
        }
        return true;
    }

    /**
     * Banners are skipped when ads are disabled and on the two slider screens. The container is
     * emptied first so that repeated calls don't stack banners, and a missing llforad view raises
     * an exception that is caught, leaving no banner.
     */
    public void displayBannerAds() {
        if (Utils.isDisableAds(this)) {
            return;
        }
        if (this instanceof PositionSliderActivity || this instanceof PositionSliderNewActivity)
            return;

        try {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llforad.removeAllViews();

            if (Utils.isAdmobAds(this)) {
                mAdView = new AdView(this);
                // A smart banner sized to the screen width, added with match-parent width.
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(Configs.ADMOB_BANNER);
                mAdView.setAdListener(new AdListener() {

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    // A failed load replaces the AdMob banner with a StartApp banner.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        showStartApp();
                    }
                });
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                llforad.addView(mAdView, param);
            } else if (Utils.isStartAppAds(this)) {
                startAppBanner = new Banner(BaseActivity.this);
                llforad.addView(startAppBanner, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces whatever is in llforad with a StartApp banner; it serves as the fallback when the
     * AdMob banner fails to load.
     */
    public void showStartApp() {
        try {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llforad.removeAllViews();
            startAppBanner = new Banner(BaseActivity.this);
            llforad.addView(startAppBanner, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoPackageGooglePlay(String pack) {
        Utils.gotoPackage(this, pack);
    }

    /**
     * The pool plays at most five sounds at once.
     */
    private static final int MAX_STREAMS = 5;
    private int soundIdGun;
    private int soundIdDestroy;
    private float volume;
    /**
     * Set by the load-complete listener; playSoundClick stays silent until the sample has loaded.
     */
    private boolean loaded;
    private static final int streamType = AudioManager.STREAM_MUSIC;
    private AudioManager audioManager;
    private SoundPool soundPool;

    public void initSound() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The volume is the current music volume as a fraction of the maximum, e.g. 6 of 15 gives
        // 0.4. It is read once, so later volume changes apply only after initSound runs again.
        volume = (float) audioManager.getStreamVolume(streamType) / audioManager.getStreamMaxVolume(streamType);
        // Make the hardware buttons control the music volume
        setVolumeControlStream(streamType);
        // API 21 and later use SoundPool.Builder with game and sonification attributes; older
        // versions use the stream-type constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setAudioAttributes(attributes).setMaxStreams(MAX_STREAMS);
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(MAX_STREAMS, streamType, 0);
        }

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                loaded = true;
            }
        });
        // soundIdGun holds the id of the click sample and is the only sound played.
        soundIdGun = soundPool.load(this, R.raw.click, 1);
    }

    public void playSoundClick() {
        // The user's sound setting is checked first, so no sound plays when it is off.
        if (!Utils.hasSound(this)) {
            return;
        }
        if (loaded) {
            // Equal left and right volume, priority 1, no looping (0) and normal playback rate
            // (1f).
            soundPool.play(soundIdGun, volume, volume, 1, 0, 1f);
        }
    }

    public void gotoSearch() {
        Intent intent = new Intent(this, SearchPositionActivity.class);
        startActivity(intent);
    }

    /**
     * Sends a silent ACRA report whose exception message is the given text, with the text attached
     * as custom data under "payment ". The key is removed afterwards so that later reports don't
     * carry it.
     */
    public void SendUserReport(String email) {
        ACRA.getErrorReporter().putCustomData("payment ", email);
        ACRA.getErrorReporter().handleSilentException(new Exception(email));
        ACRA.getErrorReporter().removeCustomData("payment ");
    }

    public void changeLog() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ChangeLogRecyclerView chgList = (ChangeLogRecyclerView) inflater.inflate(R.layout.demo_changelog_dialog_changelog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog d = builder
                .setTitle(R.string.demo_changelog_title_changelog)
                .setView(chgList)
                .setPositiveButton(R.string.by_mood_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        d.show();
    }

    /**
     * Shows the changelog only when the stored counter is zero or below, and increments the
     * counter on every call. A first call reads 0, shows the dialog and stores 1; the next call
     * reads 1, skips the dialog and stores 2.
     */
    public void showChangeLogFirst() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        int first = sharedPref.getInt("change_log_69r", 0);
        if (first <= 0) {
            changeLog();
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.edit().putInt("change_log_69r", ++first).commit();
    }

    public void recreateAcvitiy(Class<?> classz) {
        // On Honeycomb and later the activity is recreated in place, and classz is used only by
        // the restart path for older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.recreate();
        } else {
            Intent intent = new Intent(this, classz);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    public void gotoError() {
        // Opens ErrorActivity whenever Utils.getConfig returns false.
        if (!Utils.getConfig(getBaseContext())) {
            Intent intent = new Intent(this, ErrorActivity.class);
            startActivity(intent);
        }
    }

    public void tintMenu(Context context, MenuItem item) {
        Drawable yourdrawable = item.getIcon();
        if (yourdrawable != null) {
            // mutate gives this icon its own drawable state, so the colour filter doesn't tint
            // other users of the same drawable.
            yourdrawable.mutate();
            yourdrawable.setColorFilter(ContextCompat.getColor(context, R.color.color_text_style), PorterDuff.Mode.SRC_IN);
        }
    }
}
