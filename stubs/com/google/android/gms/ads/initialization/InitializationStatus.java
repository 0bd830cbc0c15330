// Stand-in for Google Mobile Ads (play-services-ads, pre-20 API): the status handed to
// OnInitializationCompleteListener (no member of it is called).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
