/*
 * Copies bitmaps so the copy outlives the bitmap it came from, keeping the source's pixel format
 * when one is known.
 */
package com.cylara.truyencotich.utils;

import android.graphics.Bitmap;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Returns an immutable copy in the source's config, so the caller may keep it after the loader
     * recycles or reuses the source bitmap (e.g. Glide's bitmap pool). Bitmaps whose config is
     * unknown (null) are copied as ARGB_8888.
     */
    public static Bitmap copy(Bitmap source) {
        Bitmap.Config config = source.getConfig();
        // The false argument makes the copy immutable.
        return source.copy(config != null ? config : Bitmap.Config.ARGB_8888, false);
    }
}
