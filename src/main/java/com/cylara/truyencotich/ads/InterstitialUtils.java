/*
 * Wraps one shared interstitial ad, reached through getInstance, and decides when to show it from
 * Firebase Remote Config values. init must run first: it builds the ad, attaches a listener and
 * starts the first load. After each close, that listener runs the caller's callback once and loads
 * the next ad. Both show methods store a close listener, then either show the loaded ad or call
 * the listener at once, so the caller always continues through onAdClosed. lastShowTime carries
 * the timing state between calls.
 */
package com.cylara.truyencotich.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.cylara.truyencotich.CoTichApp;
import com.cylara.truyencotich.utils.LogUtils;

public class InterstitialUtils {
    /**
     * Held until the ad closes, then cleared, so each stored callback runs at most once from the
     * ad listener.
     */
    public AdCloseListener closeListener;
    public InterstitialAd interstitialAd;
    /**
     * Allows one automatic retry after a failed load and is reset only when an ad is actually
     * shown.
     */
    public boolean loadFailed = false;
    public static InterstitialUtils instance;
    /**
     * Wall-clock milliseconds of the last show, or an adjusted value set by the splash path;
     * compared against the remote interval.
     */
    public long lastShowTime;

    public static InterstitialUtils getInstance() {
        if (instance == null) {
            instance = new InterstitialUtils();
        }
        return instance;
    }

    public interface AdCloseListener {
        void onAdClosed();
    }

    public void init(Context context) {
        MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                LogUtils.e("InterstitialUtils", "onAdClosed");
                if (closeListener != null) {
                    closeListener.onAdClosed();
                    closeListener = null;
                }
                // Starts loading the next ad so one can be ready for the next show call.
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                LogUtils.e("InterstitialUtils", "onAdFailedToLoad " + errorCode);
                // Retry loading only once after a failure
                if (!loadFailed) {
                    loadFailed = true;
                    loadAd();
                }
            }
        });
        loadAd();
    }

    public final void loadAd() {
        // Skips the request while one is in flight or an ad is already loaded, so repeated calls
        // do not stack requests.
        if (interstitialAd != null && !interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    public void removeListener() {
        closeListener = null;
    }

    public void showInterstitialSplash(AdCloseListener closeListener) {
        this.closeListener = closeListener;
        long currentTime = getCurrentTime();
        int countOpen = CoTichApp.getPreferences().getOpenCount();
        // Shows only on open counts that are positive multiples of the splash value; with a value
        // of 3, opens 3, 6 and 9 show the ad.
        if (isAdReady() && countOpen > 0 && countOpen % getSplashInterval() == 0) {
            interstitialAd.show();
            lastShowTime = currentTime;
            loadFailed = false;
        } else {
            // With an interval of 60000 and a first-show value of 20000, lastShowTime becomes now
            // minus 40000, so showInterstitialAd first passes its check 20000 ms after this call.
            lastShowTime = currentTime - getInterval() + getFirstShowTime();
            // Called directly so the caller continues without waiting; the stored listener is not
            // cleared on this path.
            this.closeListener.onAdClosed();
        }
    }

    public void showInterstitialAd(AdCloseListener closeListener) {
        this.closeListener = closeListener;
        long currentTime = getCurrentTime();
        // Needs a loaded, enabled ad and at least getInterval milliseconds since lastShowTime.
        if (isAdReady() && currentTime - lastShowTime >= getInterval()) {
            lastShowTime = currentTime;
            interstitialAd.show();
            loadFailed = false;
        } else {
            this.closeListener.onAdClosed();
        }
    }

    public final boolean isAdReady() {
        // When this remote flag is false, neither show method ever shows an ad.
        boolean showOnItemClick = FirebaseRemoteConfig.getInstance().getBoolean(RemoteConfigConst.SHOW_ON_CLICK);
        if (showOnItemClick && interstitialAd != null && interstitialAd.isLoaded()) {
            return true;
        }
        return false;
    }

    public final long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public final long getInterval(){
        return FirebaseRemoteConfig.getInstance().getLong(RemoteConfigConst.INTERVAL);
    }

    public final long getFirstShowTime() {
        return FirebaseRemoteConfig.getInstance().getLong(RemoteConfigConst.FIRST_SHOW);
    }

    public final int getSplashInterval() {
        // The remote long value is narrowed to int.
        return (int) FirebaseRemoteConfig.getInstance().getLong(RemoteConfigConst.SPLASH);
    }

    public void Log() {
    }
}
