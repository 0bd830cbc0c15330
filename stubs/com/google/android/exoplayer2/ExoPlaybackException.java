// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it: ExoPlaybackException, the
// error a player reports.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    private ExoPlaybackException() {
    }
}
