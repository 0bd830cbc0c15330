/*
 * Contract for analytics reporting. The constants are screen names meant for trackPageView, and
 * they double as event names in the Firebase implementation.
 */
package com.cylara.truyencotich.analytics;

import androidx.annotation.NonNull;

public interface AnalyticsInterface {

    String VIEW_HOME = "view_home";
    String VIEW_BOOK = "screen_book";
    String VIEW_AUDIOBOOK = "screen_audio";
    String VIEW_VIDEO = "screen_video";
    String VIEW_NOWPLAY_AUDIO = "screen_nowplay_audio";
    String VIEW_READ_BOOK = "screen_read_book";

    void trackPageView(@NonNull final String pageName);

    void trackEvent(@NonNull final String event);
}
