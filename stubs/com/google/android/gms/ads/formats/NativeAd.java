// Stand-in for Google Mobile Ads (play-services-ads, pre-20 API): formats.NativeAd, here only for
// its Image asset type.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
