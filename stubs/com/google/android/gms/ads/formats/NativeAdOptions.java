// Stand-in for Google Mobile Ads (play-services-ads, pre-20 API): formats.NativeAdOptions and its
// Builder (no option is set by the app).
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
