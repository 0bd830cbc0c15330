package com.cylara.truyencotich.ads.admobadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.cylara.truyencotich.R;
import com.cylara.truyencotich.utils.LogUtils;

/**
 * Fills a UnifiedNativeAdView from a UnifiedNativeAd. The layout needs an ad_view containing
 * TextViews ad_headline, ad_body and ad_call_to_action and an ImageView ad_icon, or the casts
 * below fail.
 */
public class UnifiedAdLayoutContext extends NativeAdLayoutContext {

    public static UnifiedAdLayoutContext getDefault() {
        return new UnifiedAdLayoutContext(R.layout.ad_unified_item);
    }

    @Override
    public void bind(UnifiedNativeAd unifiedNativeAd, View view) {
        // With no ad, the recycled view keeps whatever it showed before.
        if (unifiedNativeAd == null) {
            LogUtils.e("UnifiedNativeAd nullllllllllllllllllllllllllllllll");
            return;
        }

        // Find the unified ad view and then populate it.
        UnifiedNativeAdView adView = view.findViewById(R.id.ad_view);

        // Register the asset views with the unified ad view.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // The asset views are registered before setNativeAd runs at the end, since the ad is
        // attached to the views registered at that point.
        adView.setIconView(adView.findViewById(R.id.ad_icon));

        // Populate the unified ad view with the ad data.
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

        // Show the icon only when the ad has one.
        NativeAd.Image icon = unifiedNativeAd.getIcon();
        if (icon == null) {
            // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift
            // between ads with and without icons.
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(unifiedNativeAd);
    }

    public UnifiedAdLayoutContext(int adLayoutId) {
        super();
        setAdLayoutId(adLayoutId);
    }
}
