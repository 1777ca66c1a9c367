/*
 * AppCompat button that sets its text size to 13 dp when built from XML with attributes; the
 * context-only constructor keeps the default size.
 */
package com.welrolio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button with a text size of 13dp
 */
public class KamasutraButton extends AppCompatButton {

    public KamasutraButton(Context context) {
        super(context);
    }

    public KamasutraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
    }
}
