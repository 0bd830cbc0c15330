// Stand-in for Google Mobile Ads (play-services-ads, pre-20 API): the initialisation callback.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
