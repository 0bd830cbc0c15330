/*
 * Subclasses supply bind, which fills an inflated ad row with one ad; the base keeps the layout
 * resource and inflates it.
 */
package com.cylara.truyencotich.ads.admobadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The layout of an ad row: inflates it for the wrapper's ad holders and fills it with an ad.
 */
public abstract class NativeAdLayoutContext {

    /**
     * Layout resource for ad rows; it must be set before inflateView is called.
     */
    public int adLayoutId;

    public void setAdLayoutId(int adLayoutId) {
        this.adLayoutId = adLayoutId;
    }

    /**
     * Inflates the ad layout for a row of parent, not attached to it.
     */
    public View inflateView(ViewGroup parent) {
        // Passing false leaves attaching the row to the list that owns parent.
        return LayoutInflater.from(parent.getContext()).inflate(adLayoutId, parent, false);
    }

    public abstract void bind(UnifiedNativeAd unifiedNativeAd, View view);
}
