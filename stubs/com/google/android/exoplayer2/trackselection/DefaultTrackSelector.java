// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it:
// trackselection.DefaultTrackSelector.
package com.google.android.exoplayer2.trackselection;

/**
 * Ignores the factory and selects no tracks, unlike ExoPlayer's selector.
 */
public class DefaultTrackSelector {

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
