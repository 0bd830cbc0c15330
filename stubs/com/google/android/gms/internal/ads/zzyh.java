// Stand-in for a Google Play services internal (play-services-ads): zzyh, the local fallback
// delegate that unnamed/NativeAdViewDelegate.java makes when no remote one exists.
package com.google.android.gms.internal.ads;

public class zzyh {
}
