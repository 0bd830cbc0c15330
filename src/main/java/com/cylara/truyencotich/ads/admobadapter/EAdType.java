/*
 * Ad formats the fetcher can be asked to load; the wrapper's constructors request both by default.
 */
package com.cylara.truyencotich.ads.admobadapter;

public enum EAdType {
    NATIVE_TEMPLATES,
    NATIVE_UNIFIED
}
