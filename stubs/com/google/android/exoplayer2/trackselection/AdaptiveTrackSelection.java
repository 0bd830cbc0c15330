// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it:
// trackselection.AdaptiveTrackSelection, for its Factory.
package com.google.android.exoplayer2.trackselection;

/**
 * Its Factory makes no selections, unlike ExoPlayer's adaptive Factory.
 */
public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory {
    }
}
