/*
 * ToggleButton that sets its text size to 13 dp when inflated from XML with attributes; the
 * context-only constructor keeps the default size.
 */
package com.welrolio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ToggleButton;

public class KamasutraToggleButton extends ToggleButton {

    public KamasutraToggleButton(Context context) {
        super(context);
    }

    public KamasutraToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
    }

}
