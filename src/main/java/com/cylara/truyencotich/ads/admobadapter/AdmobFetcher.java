/*
 * Native ads flow from one AdLoader into a reserve list, and from there into ad slots.
 * getAdForIndex moves the head of the reserve into a slot and triggers a top-up. Each load
 * callback adds to the reserve and asks for the next request, until two ads are held or four
 * requests in a row have failed. lockFetch keeps at most one request in flight: fetchAd takes it
 * and both callbacks release it. All state changes, including those from the loader callbacks, run
 * under this object's lock.
 */
package com.cylara.truyencotich.ads.admobadapter;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.cylara.truyencotich.BuildConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches native ads one request at a time and keeps a few in reserve. Each ad slot keeps the ad it
 * first showed until clearMapAds. mNoOfFetchedAds counts the ads held, shown or in reserve.
 */
public class AdmobFetcher extends AdmobFetcherBase {

    /**
     * Ads kept in reserve for slots not shown yet.
     */
    public static final int PREFETCHED_ADS_SIZE = 2;

    /**
     * Failed requests in a row after which fetching stops until clearMapAds.
     */
    public static final int MAX_FETCH_ATTEMPT = 4;

    /**
     * Requests sent and not yet answered: raised in fetchAd, lowered in either callback.
     */
    public int mFetchingAdsCnt;
    public List<UnifiedNativeAd> mPrefetchedAdList = new ArrayList<>();
    /**
     * Maps an ad slot index to the ad it holds; an ad leaves the reserve when it is put here.
     */
    public Map<Integer, UnifiedNativeAd> adMapAtIndex = new HashMap<>();
    /**
     * Requests go to the first id; the app's own native unit id until ids are set.
     */
    public List<String> mAdmobReleaseUnitIds = new ArrayList<>();
    public EnumSet<EAdType> adTypeToFetch = EnumSet.allOf(EAdType.class);
    public AdLoader adLoader;

    public synchronized void setReleaseUnitIds(Collection<String> releaseUnitIds) {
        mAdmobReleaseUnitIds = new ArrayList<>(releaseUnitIds);
    }

    public synchronized void setAdTypeToFetch(EnumSet<EAdType> adTypeToFetch) {
        this.adTypeToFetch = adTypeToFetch;
    }

    public final String getReleaseUnitId() {
        // Read only when setupAds builds the loader, so ids set later take effect only after the
        // next setupAds.
        return mAdmobReleaseUnitIds.isEmpty() ? BuildConfig.NATIVE_COMIC : mAdmobReleaseUnitIds.get(0);
    }

    /**
     * The ad for ad slot index: the one it showed before, else the next one in reserve (then kept
     * for that slot), else null. Tops up the reserve.
     */
    public synchronized UnifiedNativeAd getAdForIndex(int index) {
        UnifiedNativeAd ad = adMapAtIndex.get(index);
        if (ad == null && !mPrefetchedAdList.isEmpty()) {
            ad = mPrefetchedAdList.remove(0);
            adMapAtIndex.put(index, ad);
        }
        ensurePrefetchAmount();
        return ad;
    }

    /**
     * Drops the ads the slots show, so they take fresh ones; fetching starts over even after
     * failures.
     */
    public synchronized void clearMapAds() {
        adMapAtIndex.clear();
        // Only the reserve is still held, so the count drops to its size: 3 slot ads and 2 in
        // reserve make 5, which becomes 2.
        mNoOfFetchedAds = mPrefetchedAdList.size();
        mFetchFailCount = 0;
        onAdsCountChanged();
        ensurePrefetchAmount();
    }

    @Override
    public synchronized int getFetchingAdsCount() {
        return mFetchingAdsCnt;
    }

    @Override
    public synchronized void prefetchAds(Context context) {
        // The order matters: fetchAd calls adLoader, which setupAds builds here.
        super.prefetchAds(context);
        setupAds(context);
        fetchAd();
    }

    @Override
    public synchronized void destroyAllAds() {
        mFetchingAdsCnt = 0;
        adMapAtIndex.clear();
        mPrefetchedAdList.clear();
        super.destroyAllAds();
    }

    /**
     * Both ad types are served as unified native ads.
     */
    public final synchronized void setupAds(Context context) {
        adLoader = new AdLoader.Builder(context, getReleaseUnitId())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        onAdFetched(unifiedNativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        onFetchFailed(errorCode);
                    }
                })
                .build();
    }

    /**
     * Sends one request unless one is under way or the context is gone.
     */
    public final synchronized void fetchAd() {
        // getAndSet takes the lock and reports whether it was already held, so a call made while a
        // request is pending sends nothing.
        if (mContext.get() == null || lockFetch.getAndSet(true)) return;
        mFetchingAdsCnt++;
        adLoader.loadAd(getAdRequest());
    }

    public final synchronized void ensurePrefetchAmount() {
        // Fires at most one request, and the callbacks call this again, so the reserve fills one
        // ad at a time: from 0, one load brings it to 1 and a second to 2, where requests stop.
        if (mPrefetchedAdList.size() < PREFETCHED_ADS_SIZE && mFetchFailCount < MAX_FETCH_ATTEMPT) {
            fetchAd();
        }
    }

    public final synchronized void onAdFetched(UnifiedNativeAd unifiedNativeAd) {
        // The lock is released before ensurePrefetchAmount below; otherwise the next request would
        // be refused.
        lockFetch.set(false);
        mFetchingAdsCnt--;
        mFetchFailCount = 0;
        mPrefetchedAdList.add(unifiedNativeAd);
        mNoOfFetchedAds++;
        // The new ad's number in fetch order, counting from 0.
        onAdLoaded(mNoOfFetchedAds - 1);
        ensurePrefetchAmount();
    }

    public final synchronized void onFetchFailed(int errorCode) {
        lockFetch.set(false);
        mFetchingAdsCnt--;
        mFetchFailCount++;
        // Passes the number the failed ad would have had. After four failures in a row,
        // ensurePrefetchAmount sends no more requests until clearMapAds resets the count.
        onAdFailed(mNoOfFetchedAds, errorCode, null);
        ensurePrefetchAmount();
    }
}
