// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it: PlaybackParameters.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    /**
     * Speed and pitch are not kept here, unlike ExoPlayer, whose instance holds them.
     */
    public PlaybackParameters(float speed, float pitch) {
    }
}
