/*
 * Loads one typeface from the app's assets under fonts/ when the span is built and sets it on the
 * paint both for measuring and for drawing, so laid-out widths match the drawn glyphs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in a font from the assets' fonts folder.
 */
public class FontSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public FontSpan(Context context, String font) {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
