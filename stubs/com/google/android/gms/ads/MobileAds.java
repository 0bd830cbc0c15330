// Stand-in for Google Mobile Ads (play-services-ads, pre-20 API): MobileAds. No ad service is
// rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /**
     * There is no ad SDK to start, so this does nothing.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    /**
     * There is no ad SDK to start, so initialisation never completes and the listener is not
     * called.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
