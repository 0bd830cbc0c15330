package com.cylara.truyencotich;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cylara.truyencotich";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1400;
  public static final String VERSION_NAME = "1.4.0";
  public static final String APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
  public static final String BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static final String INTERSTITIAL_ADS = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static final String INTERSTITIAL_ADS_SPLASH = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static final String NATIVE_AUDIO = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static final String NATIVE_COMIC = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static final String NATIVE_VIDEO = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
}
