// Stand-in for Google Mobile Ads (play-services-ads, pre-20 API): AdListener, the ad event
// callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
