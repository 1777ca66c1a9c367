/*
 * Runs a four-digit PIN screen whose behaviour depends on the "type" intent extra: "setup",
 * "confirm" or "input". In setup mode the entered PIN is not stored; the activity starts a fresh
 * copy of itself in confirm mode, passing the PIN as "oldPassword", and finishes. Confirm mode
 * saves the PIN to the default shared preferences under "etpassword" only when the second entry
 * matches the first. Input mode checks the entry against that saved value and opens MainActivity
 * on a match. Every mismatch goes through wrongPin, which animates the dots and clears the entry
 * for another try.
 */
package com.welrolio.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.welrolio.utils.android.utils.Log;
import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class PinCodeActivity extends BaseActivity {

    public static final String TAG = "PinLockView";
    private PinLockView mPinLockView;

    String type = "",oldPassword;
    TextView tv;
    Animation slideUp;
    private IndicatorDots mIndicatorDots;

    String title = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pincode);
        init();

        final LinearLayout background = (LinearLayout) findViewById(R.id.ll_bg);
        try {
            // Glide loads the background drawable asynchronously, so the layout is shown first and
            // the image is applied in the callback once it is ready.
            Glide.with(this).load(R.drawable.background).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // View.setBackground exists only from API 16, so on older devices the loaded
                    // image is not applied.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        background.setBackground(resource);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The type read here picks the prompt text below and also picks the branch onComplete
        // takes for the whole life of this screen.
        type = getIntent().getStringExtra("type");
        // Only set when this screen was started by the setup branch; it holds the first entry for
        // the confirm comparison.
        oldPassword = getIntent().getStringExtra("oldPassword");

        title = getIntent().getStringExtra("title");
        if(title != null) {
            setTitleForApp(title);
        }

        tv = (TextView) findViewById(R.id.profile_name);
        tv.setTypeface(Utils.getTypeFace(this));
        if(type.equals("setup")){
            tv.setText(getString(R.string.enter_password));
        }

        if(type.equals("confirm")){
            tv.setText(getString(R.string.password_confirm));
        }

        if(type.equals("input")){
            tv.setText(getString(R.string.wrong_password_message1));
        }
        mPinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        mIndicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
        // The same animation instance is reused for every wrong entry.
        slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wrong_pin);
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(mPinLockListener);

        // With a length of 4, onComplete fires as soon as the fourth digit is entered, so every
        // pin it receives has four characters.
        mPinLockView.setPinLength(4);

        mPinLockView.setTextColor(ContextCompat.getColor(this, R.color.color_text_style));

        mIndicatorDots.setIndicatorType(0);
    }

    /**
     * Drives the three-step flow: setup hands its PIN to a confirm screen, confirm saves it, and
     * input checks it against the saved copy.
     */
    private PinLockListener mPinLockListener = new PinLockListener() {

        @Override
        public void onComplete(String pin) {
            Log.d(TAG, "Pin complete");
            // The PIN travels only in the extras of the new screen. finish removes this one, so
            // pressing back does not return to the first entry.
            if(type.equals("setup")){
                Intent i = new Intent(PinCodeActivity.this, PinCodeActivity.class);
                i.putExtra("PASSWORD_TYPE", "PASSWORD_NUMBER");
                i.putExtra("type", "confirm");
                i.putExtra("oldPassword", pin);
                i.putExtra("title", getString(R.string.new_password_dialog_confirm_password));
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
            if(type.equals("confirm")){
                if(pin.equals(oldPassword)) {
                    // commit() writes synchronously, so the value is on disk before finish and
                    // before any later input screen reads it.
                    PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("etpassword", pin).commit();
                    Utils.makeToast(getBaseContext(),getString(R.string.more_security_info_header));
                    finish();
                }else{
                    // On a mismatch the user stays in confirm mode and must re-enter the PIN that
                    // was typed on the setup screen.
                    wrongPin();
                    Utils.makeToast(getBaseContext(), getString(R.string.new_password_dialog_not_matching_info));

                }

            }
            if(type.equals("input")){
                // The entry is compared with the "etpassword" value written by the confirm branch.
                if(pin.equals(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("etpassword", pin))) {
                    // The "input" extra with value "ok" tells MainActivity that the PIN was
                    // accepted. This screen finishes so back does not lead to the lock again.
                    Intent i = new Intent(PinCodeActivity.this, MainActivity.class);
                    i.putExtra("input", "ok");
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }else{
                    wrongPin();
                    tv.setText(getString(R.string.password_dialog_not_matching_info));
                    Utils.makeToast(getBaseContext(),getString(R.string.password_dialog_not_matching_info));
                }
            }
        }

        @Override
        public void onEmpty() {
            Log.d(TAG, "Pin empty");
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            Log.d(TAG, "Pin changed, new length " + pinLength);
        }
    };

    /**
     * Starts the wrong_pin animation on the indicator dots and resets the view, so the four dots
     * empty and a new entry can begin.
     */
    public void wrongPin() {
        mIndicatorDots.startAnimation(slideUp);
        mPinLockView.resetPinLockView();
    }

    private void centerActionBarTitle() {
        int titleId;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            titleId = getResources().getIdentifier("action_bar_title", "id", "android");
        }else{
            titleId = R.id.action_bar_title;
        }

        if (titleId > 0) {

            try {
                final TextView titleTextView = (TextView) findViewById(titleId);

                DisplayMetrics metrics = getResources().getDisplayMetrics();


                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                params.gravity = Gravity.CENTER_HORIZONTAL;
                params.width = metrics.widthPixels;

                titleTextView.setLayoutParams(params);
                titleTextView.setGravity(Gravity.CENTER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
