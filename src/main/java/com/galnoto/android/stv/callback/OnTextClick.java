/*
 * Receives the tapped view and the slice that was hit, so one listener can serve many slices.
 */
package com.galnoto.android.stv.callback;

import android.view.View;

import com.galnoto.android.stv.Slice;

/**
 * Called when a clickable slice of a SpannableTextView is tapped.
 */
public interface OnTextClick {
    void onTextClick(View view, Slice slice);
}
