/*
 * fixInputMethodManagerLeak reads each listed field of the input method service by reflection. It
 * nulls a field only when the view held there was created for the given context, which belongsTo
 * finds by walking context wrappers. Views of other windows stay in place.
 */
package com.cylara.truyencotich.leakignore;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Works around InputMethodManager keeping views of a destroyed activity (and so the activity)
 * reachable through its served-view fields.
 */
public final class CleanLeakUtils {

    /**
     * InputMethodManager fields that may hold a view of the last focused window.
     */
    public static final String[] VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};

    private CleanLeakUtils() {
    }

    /**
     * Clears each of those fields that holds a view of the given context. Fields missing on this
     * platform version, holding no view, or not accessible are left as they are.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        // The service is looked up through destContext; a null service means there is nothing to
        // clear.
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        for (String name : VIEW_FIELDS) {
            try {
                // Names absent on a platform version throw NoSuchFieldException, which is caught
                // below, and the loop moves on to the next name.
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && belongsTo(((View) value).getContext(), destContext)) {
                    field.set(imm, null);
                }
            } catch (Exception ignored) {
                // Not present or not accessible here.
            }
        }
    }

    /**
     * True when context is destContext or wraps it (views inflated with a themed context).
     */
    public static boolean belongsTo(Context context, Context destContext) {
        while (context != null) {
            if (context == destContext) return true;
            if (!(context instanceof ContextWrapper)) return false;
            // Example: a ContextThemeWrapper whose base is the activity matches on the second
            // pass.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
