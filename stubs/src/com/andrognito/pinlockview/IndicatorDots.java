// Replacement for the PinLockView library's IndicatorDots: one dot per PIN digit, filled for each
// digit typed.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorDots extends View {
    /** Type 0: all dots shown, the typed ones filled. Other types show the typed dots only. */
    private static final int TYPE_FIXED = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float size;
    private int indicatorType = TYPE_FIXED;
    private int pinLength = 4;
    private int filled;

    /**
     * Reads no layout attributes, so dot size (14dp) and colour are fixed, where the library's
     * IndicatorDots takes dot diameter, spacing and backgrounds from XML.
     */
    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = 14 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(size / 8);
    }

    public void setIndicatorType(int type) {
        indicatorType = type;
        invalidate();
    }

    void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        requestLayout();
    }

    void setFilled(int filled) {
        this.filled = filled;
        invalidate();
    }

    void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (pinLength * size * 2), widthMeasureSpec),
                resolveSize((int) (size * 1.5f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int shown = indicatorType == TYPE_FIXED ? pinLength : filled;
        float radius = size / 2;
        float x = (getWidth() - (pinLength * 2 - 1) * size) / 2 + radius;
        for (int i = 0; i < shown; i++) {
            paint.setStyle(i < filled ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + i * size * 2, getHeight() / 2f,
                    radius - paint.getStrokeWidth(), paint);
        }
    }
}
