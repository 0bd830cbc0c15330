/*
 * Two kinds of index are in play: source indexes of the wrapped adapter, and wrapper positions
 * that include the ad rows. The three fields fix the layout, and each method maps one kind of
 * index to the other. With firstAdIndex 2 and noOfDataBetweenAds 10, ads sit at wrapper positions
 * 2, 13 and 24, each block of 11 rows being one ad followed by 10 content rows. Every method that
 * divides needs noOfDataBetweenAds above zero.
 */
package com.cylara.truyencotich.ads.admobadapter;

/**
 * Places ads among the rows of a wrapped adapter and translates positions both ways. The first ad
 * sits at wrapper position firstAdIndex, then one after every noOfDataBetweenAds content rows. Ads
 * are published only while content follows them, and never more than limitOfAds nor more than
 * the ads fetched.
 */
public class AdmobAdapterCalculator {

    public int firstAdIndex;
    public int noOfDataBetweenAds;
    public int limitOfAds;

    public int getFirstAdIndex() {
        return firstAdIndex;
    }

    public void setFirstAdIndex(int firstAdIndex) {
        this.firstAdIndex = firstAdIndex;
    }

    public int getNoOfDataBetweenAds() {
        return noOfDataBetweenAds;
    }

    public void setNoOfDataBetweenAds(int noOfDataBetweenAds) {
        this.noOfDataBetweenAds = noOfDataBetweenAds;
    }

    public int getLimitOfAds() {
        return limitOfAds;
    }

    public void setLimitOfAds(int limitOfAds) {
        this.limitOfAds = limitOfAds;
    }

    /**
     * How many ad slots come before the content item at sourceIndex: slot k sits right before
     * source index firstAdIndex + k * noOfDataBetweenAds.
     */
    public final int getAdSlotsUpTo(int sourceIndex) {
        if (sourceIndex < firstAdIndex) return 0;
        // Example: firstAdIndex 2, noOfDataBetweenAds 10, sourceIndex 12 gives (12 - 2) / 10 + 1 =
        // 2 slots, before sources 2 and 12.
        return (sourceIndex - firstAdIndex) / noOfDataBetweenAds + 1;
    }

    /**
     * The most ads that may show: the ones fetched, up to the limit.
     */
    public final int getAdsCap(int fetchedAdsCount) {
        // A negative limit gives 0 rather than a negative cap.
        return Math.max(0, Math.min(fetchedAdsCount, limitOfAds));
    }

    /**
     * Ads shown among sourceItemsCount content items. For example, with the first ad at 2 and 10
     * items between ads, 25 items hold slots before source 2, 12 and 22.
     */
    public int getAdsCountToPublish(int fetchedAdsCount, int sourceItemsCount) {
        // With zero items, getAdSlotsUpTo(-1) is 0 whenever firstAdIndex is 0 or more, so nothing
        // is published.
        return Math.min(getAdSlotsUpTo(sourceItemsCount - 1), getAdsCap(fetchedAdsCount));
    }

    /**
     * The index of the ad slot at or before this wrapper position, counting as if every slot held
     * an ad; -1 before the first slot.
     */
    public int getAdIndex(int position) {
        if (position < firstAdIndex) return -1;
        // Each slot and its content rows span noOfDataBetweenAds + 1 wrapper positions; with the
        // numbers above, position 13 gives 11 / 11 = 1.
        return (position - firstAdIndex) / (noOfDataBetweenAds + 1);
    }

    /**
     * True when the wrapper position is an ad slot and enough ads were fetched to fill it.
     */
    public boolean canShowAdAtPosition(int position, int fetchedAdsCount) {
        // With 1 ad fetched, position 13 is a slot, but its index 1 is not below the cap of 1, so
        // this returns false.
        return position >= firstAdIndex
                && (position - firstAdIndex) % (noOfDataBetweenAds + 1) == 0
                && getAdIndex(position) < getAdsCap(fetchedAdsCount);
    }

    /**
     * The wrapped adapter's position for a content row of the wrapper: the row's position less
     * the ads published before it.
     */
    public int getOriginalContentPosition(int position, int fetchedAdsCount, int sourceItemsCount) {
        // Example: position 14, 5 fetched, 25 items, limit 10: slot index 1 gives 2 ads before it,
        // within the 3 published, so the result is source 12. Before firstAdIndex the index is -1,
        // so nothing is subtracted.
        int adsBefore = Math.min(getAdIndex(position) + 1, getAdsCountToPublish(fetchedAdsCount, sourceItemsCount));
        return position - adsBefore;
    }

    /**
     * The wrapper position of the wrapped adapter's item at sourceIndex: the index plus the ads
     * shown before it.
     */
    public int translateSourceIndexToWrapperPosition(int sourceIndex, int fetchedAdsCount) {
        // This is the inverse of getOriginalContentPosition: source 12 with 5 fetched gives 12 +
        // min(2, 5) = 14.
        return sourceIndex + Math.min(getAdSlotsUpTo(sourceIndex), getAdsCap(fetchedAdsCount));
    }
}
