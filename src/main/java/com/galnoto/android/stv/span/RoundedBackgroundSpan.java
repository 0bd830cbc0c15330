/*
 * Replaces a run of text with the same text drawn on a filled rounded rectangle, using the colors
 * and radius given at construction. getSize reserves the measured width, and draw fills that width
 * from the line's top to its bottom before painting the text on the baseline.
 */
package com.galnoto.android.stv.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws text over a rounded rectangle background.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {
    /**
     * The constructor overwrites all three field defaults.
     */
    public int cornerRadius = 8;
    public int backgroundColor = 0;
    public int textColor = 0;

    public RoundedBackgroundSpan(int backgroundColor, int textColor, int cornerRadius) {
        super();
        this.backgroundColor = backgroundColor;
        this.cornerRadius = cornerRadius;
        this.textColor = textColor;
    }

    public final float measureTextRange(final Paint paint, final CharSequence text, final int start, final int end) {
        return paint.measureText(text, start, end);
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start, final int end, float x,
                     final int top, final int y, final int bottom, final Paint paint) {

        // The rectangle uses the unrounded width: text measuring 41.6 px fills x to x+41.6, while
        // getSize reserves 42.
        final RectF rect = new RectF(x, top, x + measureTextRange(paint, text, start, end), bottom);

        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // The shared paint's color is set for the background, then switched to the text color, and
        // left that way afterwards.
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);


    }

    @Override
    public int getSize(final Paint paint, final CharSequence text, final int start, final int end,
                       final Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end));
    }

}
