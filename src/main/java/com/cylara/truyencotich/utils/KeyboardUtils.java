/*
 * Hides the soft keyboard for an activity by asking the input method service to close it for a
 * window token. The token comes from the focused view or, failing that, from the window's decor
 * view.
 */
package com.cylara.truyencotich.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Hides the soft keyboard shown for the activity's window. With no focused view the decor
     * view's window token is used.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Both views belong to the activity's window, so either token identifies the same window
        // to the input method manager.
        IBinder token = focus != null ? focus.getWindowToken() : activity.getWindow().getDecorView().getWindowToken();
        // A flags value of 0 asks for the keyboard to be hidden with no conditions.
        imm.hideSoftInputFromWindow(token, 0);
    }
}
