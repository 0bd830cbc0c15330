// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it: video.VideoListener (every
// callback a default method, as in 2.10).
package com.google.android.exoplayer2.video;

public interface VideoListener {

    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                    float pixelWidthHeightRatio) {
    }

    default void onSurfaceSizeChanged(int width, int height) {
    }

    default void onRenderedFirstFrame() {
    }
}
