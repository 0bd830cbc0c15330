/*
 * Sends page views to Firebase Analytics by logging each page name as an event with no parameters.
 * The caller supplies the FirebaseAnalytics instance.
 */
package com.cylara.truyencotich.analytics;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsHelper implements AnalyticsInterface {

    public FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsHelper(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    @Override
    public void trackEvent(@NonNull String event) {

    }

    @Override
    public void trackPageView(@NonNull String pageName) {
        // The page name becomes the Firebase event name, so it must follow Firebase's naming
        // rules: letters, digits and underscores, starting with a letter.
        firebaseAnalytics.logEvent(pageName, null);
    }
}
