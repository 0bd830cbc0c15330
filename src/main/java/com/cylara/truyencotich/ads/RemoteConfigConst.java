/*
 * Holds the key names of the Firebase Remote Config values read by the ad code, plus NUMBER_OF_ADS
 * and a key that limits ads in lists.
 */
package com.cylara.truyencotich.ads;

public class RemoteConfigConst {
    public static final int NUMBER_OF_ADS = 5;
    public static final String LIMIT_ADS_LISTVIEW = "limit_ad_in_list";

    public static final String INTERVAL = "interstitial_interval";
    public static final String FIRST_SHOW = "first_show_ads";
    public static final String SHOW_ON_CLICK = "show_interstitial_click_item";
    public static final String SPLASH = "interstitial_splash_interval";
}
