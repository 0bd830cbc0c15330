/*
 * Keeps shared state for ad fetchers: a weak context, the fetched and failed counts, the listeners
 * and the test device ids. prefetchAds stores the context, which every notification needs; without
 * a live context, onAdFailed, onAdLoaded and onAdsCountChanged drop their events. Load and count
 * events are posted to the main looper, while failures reach listeners on the calling thread.
 * release resets the counts, sends a notification, then drops the context.
 */
package com.cylara.truyencotich.ads.admobadapter;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdmobFetcherBase {
    /**
     * Starts empty, so notifications sent before prefetchAds do nothing.
     */
    public WeakReference<Context> mContext = new WeakReference<>(null);

    public AtomicBoolean lockFetch = new AtomicBoolean();

    /**
     * The count the wrapper observer uses to translate positions.
     */
    public int mNoOfFetchedAds;

    public int mFetchFailCount;

    public List<AdmobListener> mAdNativeListeners = new ArrayList<>();

    public ArrayList<String> testDeviceId = new ArrayList<>();

    public interface AdmobListener {

        void onAdLoaded(int index);

        void onAdFailed(int index, int errorCode, Object errorData);

        void onAdsCountChanged();
    }

    public synchronized void addListener(AdmobListener listener) {
        this.mAdNativeListeners.add(listener);
    }

    public void addTestDeviceId(String testDeviceId) {
        this.testDeviceId.add(testDeviceId);
    }

    public synchronized AdRequest getAdRequest() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Every stored test device id is added to each request built.
        for (String deviceId: this.getTestDeviceIds()) {
            adRequestBuilder.addTestDevice(deviceId);
        }

        return adRequestBuilder.build();
    }

    public synchronized void destroyAllAds() {
        this.mFetchFailCount = 0;
        this.mNoOfFetchedAds = 0;
        // Tells listeners that the count dropped to zero so wrapped lists can remove ad slots.
        this.onAdsCountChanged();
    }

    public synchronized int getFetchedAdsCount() {
        return this.mNoOfFetchedAds;
    }

    public int getFetchFailCount() {
        return this.mFetchFailCount;
    }

    /**
     * Subclasses report how many ads are still being requested.
     */
    public abstract int getFetchingAdsCount();

    public ArrayList<String> getTestDeviceIds() {
        return this.testDeviceId;
    }

    public void onAdFailed(int index, int errorCode, Object errorData) {
        Context context = this.mContext.get();
        if (context != null) {
            for (AdmobListener admobAdListener : this.mAdNativeListeners) {
                admobAdListener.onAdFailed(index, errorCode, errorData);
            }
        }
    }

    public void onAdLoaded(final int index) {
        final Context context = this.mContext.get();
        if (context != null) {
            // Listeners, typically adapters, run on the UI thread; the loop runs later, so
            // listeners added before it executes are also called.
            new Handler(context.getMainLooper()).post(new Runnable() {
                public void run() {
                    for (AdmobListener admobAdListener : mAdNativeListeners) {
                        admobAdListener.onAdLoaded(index);
                    }
                }
            });
        }
    }

    public void onAdsCountChanged() {
        final Context context = this.mContext.get();
        if (context != null) {
            new Handler(context.getMainLooper()).post(new Runnable() {

                public void run() {
                    for (AdmobListener admobAdListener : mAdNativeListeners) {
                        admobAdListener.onAdsCountChanged();
                    }
                }
            });
        }
    }

    public synchronized void prefetchAds(Context context) {
        // Replaces any earlier context; the fetcher holds it only weakly.
        this.mContext = new WeakReference<>(context);
    }

    public void release() {
        // Runs before the context is cleared, because onAdsCountChanged needs a live context to
        // post its notification.
        this.destroyAllAds();
        this.mContext.clear();
    }
}
