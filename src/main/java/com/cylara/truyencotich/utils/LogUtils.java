/*
 * Writes error and debug lines to the Android log, either under a caller's tag or under the fixed
 * app tag. Callers then share one filter string.
 */
package com.cylara.truyencotich.utils;

import android.util.Log;

/**
 * Thin front for android.util.Log; the one-argument forms log under the app's tag.
 */
public final class LogUtils {

    public static final String TAG = "TruyenCoTich";

    private LogUtils() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
