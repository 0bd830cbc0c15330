// Stand-in for Google Mobile Ads (play-services-ads, pre-20 API): InterstitialAd. There is no ad
// server, so no ad ever loads: isLoaded() stays false and each loadAd reports a failure.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private AdListener adListener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    /**
     * Keeps no id, while the SDK throws IllegalStateException on a second call and on loadAd
     * before any call.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * The failure reaches the listener on the main looper, after loading is cleared, as the SDK
     * reports it.
     */
    public void loadAd(AdRequest adRequest) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    /**
     * Never loaded, so there is nothing to show.
     */
    public void show() {
    }
}
