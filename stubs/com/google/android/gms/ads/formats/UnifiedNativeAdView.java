// Stand-in for Google Mobile Ads (play-services-ads, pre-20 API): formats.UnifiedNativeAdView, the
// FrameLayout that ad layouts hold and that keeps the views registered for each ad asset.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class UnifiedNativeAdView extends FrameLayout {

    /**
     * These views are only held for the getters; the SDK also registers each with the ad, so
     * clicks on it are tracked.
     */
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    /**
     * There is no ad service to report impressions or clicks to, so the ad is not registered.
     */
    public void setNativeAd(UnifiedNativeAd unifiedNativeAd) {
    }
}
