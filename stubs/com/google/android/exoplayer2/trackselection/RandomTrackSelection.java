// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it:
// trackselection.RandomTrackSelection, for its Factory.
package com.google.android.exoplayer2.trackselection;

public final class RandomTrackSelection {

    private RandomTrackSelection() {
    }

    public static final class Factory {
    }
}
