/*
 * Wraps a content RecyclerView adapter and interleaves native ads fetched by an AdmobFetcher into
 * its list. An AdmobAdapterCalculator decides which wrapper positions show an ad and maps every
 * other position back to the wrapped adapter's own index, using the number of ads fetched so far.
 * Ad rows get one extra view type, one above viewTypeBiggestSource, and are inflated and bound
 * through the NativeAdLayoutContext. Every fetcher callback triggers a full refresh, because a new
 * or failed ad shifts positions. Until setAdapter is called the list is empty, and
 * setUnifiedAdLayoutContext must be called before any ad row is created.
 */
package com.cylara.truyencotich.ads.admobadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

public class AdmobRecyclerAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdmobFetcherBase.AdmobListener {

    public AdmobFetcher adFetcher;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;
    public AdmobAdapterCalculator adapterCalculator = new AdmobAdapterCalculator();
    public NativeAdLayoutContext unifiedAdLayoutContext;

    /**
     * The ad view type is this value plus one, so it must be at least the largest view type the
     * wrapped adapter returns; otherwise a content row with the same type would be inflated and
     * bound as an ad.
     */
    public int viewTypeBiggestSource;

    /**
     * Convenience constructors that request every EAdType.
     */
    public AdmobRecyclerAdapterWrapper(Context context, String releaseUnitId) {
        this(context, releaseUnitId, EnumSet.allOf(EAdType.class));
    }

    public AdmobRecyclerAdapterWrapper(Context context, Collection<String> releaseUnitIds) {
        this(context, releaseUnitIds, EnumSet.allOf(EAdType.class));
    }

    public AdmobRecyclerAdapterWrapper(Context context, String[] testDevices) {
        this(context, testDevices, EnumSet.allOf(EAdType.class));
    }

    @SuppressWarnings("SameParameterValue")
    public AdmobRecyclerAdapterWrapper(Context context, String releaseUnitId, EnumSet<EAdType> adTypes) {
        // A null id passes a null collection, so initFetcher skips setReleaseUnitIds instead of
        // setting a list that holds null.
        initFetcher(context, releaseUnitId == null ? null : Collections.singletonList(releaseUnitId), null, adTypes);
    }

    @SuppressWarnings("SameParameterValue")
    public AdmobRecyclerAdapterWrapper(Context context, Collection<String> releaseUnitIds, EnumSet<EAdType> adTypes) {
        initFetcher(context, releaseUnitIds, null, adTypes);
    }

    @SuppressWarnings("SameParameterValue")
    public AdmobRecyclerAdapterWrapper(Context context, String[] testDevices, EnumSet<EAdType> adTypes) {
        initFetcher(context, null, testDevices, adTypes);
    }

    public AdmobRecyclerAdapterWrapper(Context context, String releaseUnitId, String[] testDevices, EnumSet<EAdType> adTypes) {
        initFetcher(context, Collections.singletonList(releaseUnitId), testDevices, adTypes);
    }

    /**
     * Sets the defaults first (source view type 0, ten content items between ads, at most three
     * ads), and only then builds the fetcher. A null or empty adTypes falls back to all types. The
     * wrapper is registered as a listener before prefetching starts, so load results reach it.
     * Prefetching uses the application context, not the one passed in.
     */
    public final void initFetcher(Context context, Collection<String> releaseUnitIds, String[] testDevices, EnumSet<EAdType> adTypes) {
        setViewTypeBiggestSource(0);
        setNoOfDataBetweenAds(10);
        setLimitOfAds(3);
        adFetcher = new AdmobFetcher();
        if (testDevices != null) {
            for (String testDevice : testDevices) {
                adFetcher.addTestDeviceId(testDevice);
            }
        }
        if (releaseUnitIds != null) {
            adFetcher.setReleaseUnitIds(releaseUnitIds);
        }
        adFetcher.setAdTypeToFetch(adTypes != null && !adTypes.isEmpty() ? adTypes : EnumSet.allOf(EAdType.class));
        adFetcher.addListener(this);
        adFetcher.prefetchAds(context.getApplicationContext());
    }

    public void destroyAds() {
        adFetcher.destroyAllAds();
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return wrappedAdapter;
    }

    public AdmobAdapterCalculator getAdapterCalculator() {
        return adapterCalculator;
    }

    public int getFetchedAdsCount() {
        return adFetcher.getFetchedAdsCount();
    }

    public int getFetchingAdsCount() {
        return adFetcher.getFetchingAdsCount();
    }

    public int getFirstAdIndex() {
        return adapterCalculator.getFirstAdIndex();
    }

    /**
     * Returns the fetched ad only when the calculator allows an ad at this position for the
     * current fetched count; content positions give null, not the wrapped item.
     */
    @SuppressWarnings("WeakerAccess")
    public Object getItem(int position) {
        int fetchedAdsCount = adFetcher.getFetchedAdsCount();
        if (adapterCalculator.canShowAdAtPosition(position, fetchedAdsCount)) {
            int adIndex = adapterCalculator.getAdIndex(position);
            return adFetcher.getAdForIndex(adIndex);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the wrapper position, so an item's id changes when an ad is inserted before
        // it.
        return position;
    }

    @Override
    public int getItemCount() {
        // The count stays 0 with no wrapped adapter or empty data, so ads never appear on their
        // own. For example, 25 items with the calculator allowing 2 ads gives 27.
        int finalCount = 0;
        if (wrappedAdapter != null) {
            int adsCount = adapterCalculator.getAdsCountToPublish(adFetcher.getFetchedAdsCount(),
                    wrappedAdapter.getItemCount());
            int dataCount = wrappedAdapter.getItemCount();
            if (dataCount > 0) {
                finalCount = dataCount + adsCount;
            }
        }
        return finalCount;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        int fetchedAdsCount = adFetcher.getFetchedAdsCount();
        if (adapterCalculator.canShowAdAtPosition(position, fetchedAdsCount)) {
            viewType = getViewTypeAd();
        } else {
            // Converts the wrapper position into the wrapped adapter's position, so the content
            // adapter decides its own view type.
            int originalPosition = adapterCalculator.getOriginalContentPosition(position, fetchedAdsCount, wrappedAdapter.getItemCount());
            viewType = wrappedAdapter.getItemViewType(originalPosition);
        }
        return viewType;
    }

    public int getLimitOfAds() {
        return adapterCalculator.getLimitOfAds();
    }

    @SuppressWarnings("WeakerAccess")
    public int getNoOfDataBetweenAds() {
        return adapterCalculator.getNoOfDataBetweenAds();
    }

    public NativeAdLayoutContext getUnifiedAdLayoutContext() {
        return unifiedAdLayoutContext;
    }

    public int getViewTypeAd() {
        return getViewTypeBiggestSource() + 1;
    }

    public int getViewTypeBiggestSource() {
        return viewTypeBiggestSource;
    }

    /**
     * All three callbacks refresh the whole list, since any change in the fetched count moves
     * positions for every later row.
     */
    @Override
    public void onAdFailed(int adIndex, int errorCode, Object errorData) {
        notifyDataSetChanged();
    }

    @Override
    public void onAdLoaded(int adIndex) {
        notifyDataSetChanged();
    }

    @Override
    public void onAdsCountChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Relies on onCreateViewHolder having built a NativeHolder for the ad type. getItem may
        // still return null here, and the layout context receives that null.
        if (holder.getItemViewType() == getViewTypeAd()) {
            getUnifiedAdLayoutContext().bind((UnifiedNativeAd) getItem(position), ((NativeHolder) holder).getAdViewWrapper());
        } else {
            int adsCount = adFetcher.getFetchedAdsCount();
            int originalPosition = adapterCalculator.getOriginalContentPosition(position, adsCount, wrappedAdapter.getItemCount());
            wrappedAdapter.onBindViewHolder(holder, originalPosition);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == getViewTypeAd()) {
            NativeAdLayoutContext adItem = getUnifiedAdLayoutContext();
            View view = adItem.inflateView(parent);
            return new NativeHolder(view);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * Only clears the fetcher's stored ads and does not refresh this adapter itself.
     */
    public void requestUpdateAd() {
        adFetcher.clearMapAds();
    }

    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.wrappedAdapter = adapter;
        // The observer receives this wrapper, the current calculator and the fetcher, so changes
        // in the wrapped data can be forwarded with ad positions taken into account. Each call
        // registers a new observer on the adapter that is passed in.
        wrappedAdapter.registerAdapterDataObserver(new AdapterWrapperObserver(this, getAdapterCalculator(), adFetcher));
        notifyDataSetChanged();
    }

    @SuppressWarnings("WeakerAccess")
    public void setAdapterCalculator(AdmobAdapterCalculator adapterCalculator) {
        this.adapterCalculator = adapterCalculator;
    }

    public void setFirstAdIndex(int firstAdIndex) {
        adapterCalculator.setFirstAdIndex(firstAdIndex);
    }

    public void setLimitOfAds(int limitOfAds) {
        adapterCalculator.setLimitOfAds(limitOfAds);
    }

    public void setNoOfDataBetweenAds(int noOfDataBetweenAds) {
        adapterCalculator.setNoOfDataBetweenAds(noOfDataBetweenAds);
    }

    public void setUnifiedAdLayoutContext(NativeAdLayoutContext unifiedAdAdapterItem) {
        this.unifiedAdLayoutContext = unifiedAdAdapterItem;
    }

    public void setViewTypeBiggestSource(int viewTypeBiggestSource) {
        this.viewTypeBiggestSource = viewTypeBiggestSource;
    }
}
