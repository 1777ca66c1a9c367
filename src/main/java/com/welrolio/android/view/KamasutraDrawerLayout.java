/*
 * DrawerLayout that returns false for back-key presses and releases instead of passing them to
 * DrawerLayout, so the drawer's own back handling is skipped here. Every other key goes to the
 * superclass.
 */
package com.welrolio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Get onKeyDown event, so the drawer layout isn't close when press back button
 */
public class KamasutraDrawerLayout  extends DrawerLayout {
    public KamasutraDrawerLayout(Context context) {
        super(context);
    }

    public KamasutraDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KamasutraDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Returning false reports the key as not handled, so it goes on to the activity's own
            // back handling.
            return false;
        }

        //Call the superclass
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return false;
        }

        //Call the superclass
        return super.onKeyUp(keyCode, event);
    }
}
