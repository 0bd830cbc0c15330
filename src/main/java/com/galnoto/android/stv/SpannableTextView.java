/*
 * Keeps slices in a list until display(), which joins their texts into one SpannableStringBuilder.
 * Over each slice's range it sets color, style, underline and click spans, then shows the result.
 * reset() empties both the list and the text. The expected order is reset, then addSlice calls,
 * then display.
 */
package com.galnoto.android.stv;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView showing a list of slices one after another, each with its own color, style and
 * underline; tapping a clickable slice calls its OnTextClick. Slices show once display() runs.
 */
public class SpannableTextView extends TextView {

    /**
     * Adding a slice changes nothing on screen until display() runs again.
     */
    public final List<Slice> slices = new ArrayList<>();

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removes all slices and the text shown.
     */
    public void reset() {
        slices.clear();
        // The text is cleared too, so the view does not keep showing slices that are no longer in
        // the list.
        setText("");
    }

    public void addSlice(Slice slice) {
        slices.add(slice);
    }

    /**
     * Shows the slices added so far, in the order added.
     */
    public void display() {
        // The text is rebuilt from scratch on each call, so calling display() twice shows each
        // slice once.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean clickable = false;
        for (final Slice slice : slices) {
            // start and end bound this slice's text. For slices "Hi " then "there", the ranges are
            // 0 to 3 and 3 to 8.
            int start = builder.length();
            builder.append(slice.text);
            int end = builder.length();
            if (slice.textColor != null) {
                // SPAN_EXCLUSIVE_EXCLUSIVE leaves text added at the range's edges outside the
                // span, so the next slice appended does not take this slice's color.
                builder.setSpan(new ForegroundColorSpan(slice.textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (slice.style != Typeface.NORMAL) {
                builder.setSpan(new StyleSpan(slice.style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (slice.underline) {
                builder.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (slice.onTextClick != null) {
                clickable = true;
                // The span keeps the slice it belongs to, so a tap reports exactly which slice was
                // hit.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        slice.onTextClick.onTextClick(widget, slice);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // The slice's own color and underline spans decide its look, not the link
                        // style.
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // A TextView only passes taps to ClickableSpans under LinkMovementMethod, so it is set
        // when at least one slice can be clicked.
        if (clickable) setMovementMethod(LinkMovementMethod.getInstance());
        setText(builder);
    }
}
