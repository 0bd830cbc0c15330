/*
 * Holds one run of text plus how it should look and what a tap on it does. Builder gathers the
 * optional settings and build() copies them into final fields. SpannableTextView.display reads
 * those fields to decide which spans to set.
 */
package com.galnoto.android.stv;

import android.graphics.Typeface;

import com.galnoto.android.stv.callback.OnTextClick;

/**
 * One run of text in a SpannableTextView with its own look; built with Slice.Builder.
 */
public class Slice {

    public final String text;
    /**
     * Null keeps the view's own text color.
     */
    public final Integer textColor;
    /**
     * A Typeface style: NORMAL, BOLD, ITALIC or BOLD_ITALIC.
     */
    public final int style;
    public final boolean underline;
    /**
     * Null for a slice that is not clickable.
     */
    public final OnTextClick onTextClick;

    /**
     * Copies the builder's current values, so changing the builder afterwards leaves this slice
     * unchanged.
     */
    public Slice(Builder builder) {
        this.text = builder.text;
        this.textColor = builder.textColor;
        this.style = builder.style;
        this.underline = builder.underline;
        this.onTextClick = builder.onTextClick;
    }

    public static class Builder {
        public final String text;
        public Integer textColor;
        /**
         * NORMAL is the default, and display() adds no StyleSpan for it.
         */
        public int style = Typeface.NORMAL;
        public boolean underline;
        public OnTextClick onTextClick;

        public Builder(String text) {
            this.text = text;
        }

        /**
         * Boxing into the Integer field makes the color non-null, so even 0 counts as a chosen
         * color and gets a span.
         */
        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        /**
         * Once called on a builder, underline stays set for every slice built from that builder.
         */
        public Builder underline() {
            this.underline = true;
            return this;
        }

        public Builder setOnTextClick(OnTextClick onTextClick) {
            this.onTextClick = onTextClick;
            return this;
        }

        /**
         * Each call makes a new Slice from the builder's values at that moment, so one builder can
         * yield several slices.
         */
        public Slice build() {
            return new Slice(this);
        }
    }
}
