/*
 * Reads the system brightness, sets a per-window brightness and reports the display width.
 * Brightness is handled on the system's 0-255 scale in both directions, so a value read can be
 * written back as is.
 */
package com.cylara.truyencotich.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public final class ScreenUtils {

    /**
     * Used when the system holds no brightness setting; the middle of the 0-255 range, as the
     * reader's brightness dialog uses for an unset value.
     */
    public static final int DEFAULT_BRIGHTNESS = 127;

    private ScreenUtils() {
    }

    /**
     * The system screen brightness, 0-255.
     */
    public static int getSystemScreenBrightness(Context context) {
        // DEFAULT_BRIGHTNESS is returned only when the setting is absent. A stored value is
        // returned as is.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                DEFAULT_BRIGHTNESS);
    }

    /**
     * Sets this window's brightness; brightness is 0-255 like the system setting and the window
     * takes it as a fraction of full brightness. Other windows and the system setting are left
     * alone.
     */
    public static void setScreenBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Maps 0-255 onto the window's 0-1 fraction: 255 gives 1.0, 127 gives about 0.498, and 0
        // gives 0. The value is not clamped here.
        params.screenBrightness = brightness / 255f;
        window.setAttributes(params);
    }

    /**
     * The display width in pixels.
     */
    public static int getDeviceWidth(Context context) {
        // DisplayMetrics gives the width for the current orientation, so the value changes when
        // the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
