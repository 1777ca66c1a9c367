// Replacement for the PinLockView library's keypad: buttons 1-9, 0 and DEL (each tagged with its
// text) that type a PIN of a set length and report it to a PinLockListener.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PinLockView extends LinearLayout {
    private static final String DELETE = "DEL";
    /** The keypad, row by row; the empty key is a blank cell. */
    private static final String[] KEYS =
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};

    private final List<TextView> keys = new ArrayList<TextView>();
    private String pin = "";
    private int pinLength = 4;
    private PinLockListener listener;
    private IndicatorDots dots;

    /**
     * Apart from passing attrs to LinearLayout, reads none of the library's attributes such as pin
     * length or keypad text colour, and lays the keys out with nested LinearLayouts rather than
     * the library's RecyclerView.
     */
    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                getResources().getDisplayMetrics());
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
            }
            LayoutParams params = new LayoutParams(0, height, 1);
            if (KEYS[i].isEmpty()) {
                row.addView(new View(context), params);
                continue;
            }
            final TextView key = new TextView(context);
            key.setText(KEYS[i]);
            key.setTag(KEYS[i]);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, DELETE.equals(KEYS[i]) ? 18 : 28);
            // Keys answer single clicks only; in the library a long press on the delete key also
            // clears the whole PIN.
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    press((String) v.getTag());
                }
            });
            keys.add(key);
            row.addView(key, params);
        }
    }

    private void press(String key) {
        if (DELETE.equals(key)) {
            if (pin.isEmpty()) {
                return;
            }
            pin = pin.substring(0, pin.length() - 1);
        } else if (pin.length() < pinLength) {
            pin += key;
        } else {
            return;
        }
        if (dots != null) {
            dots.setFilled(pin.length());
        }
        if (listener == null) {
            return;
        }
        listener.onPinChange(pin.length(), pin);
        if (pin.isEmpty()) {
            listener.onEmpty();
        } else if (pin.length() == pinLength) {
            listener.onComplete(pin);
        }
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        resetPinLockView();
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    /** Clears the typed digits. */
    public void resetPinLockView() {
        pin = "";
        if (dots != null) {
            dots.setPinLength(pinLength);
            dots.setFilled(0);
        }
    }

    /** Colours the keys and the attached dots. */
    public void setTextColor(int color) {
        for (TextView key : keys) {
            key.setTextColor(color);
        }
        if (dots != null) {
            dots.setColor(color);
        }
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        this.dots = dots;
        resetPinLockView();
    }
}
