// Stand-in for ExoPlayer 2.10, as widget/video/JZMediaExo.java calls it: SimpleExoPlayer. No media
// engine is rebuilt: it keeps the play-when-ready flag and the position it is given and plays
// nothing, so it reports no event to its listeners.
package com.google.android.exoplayer2;

import android.view.Surface;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

public class SimpleExoPlayer {

    private boolean playWhenReady;
    private long position;

    SimpleExoPlayer() {
    }

    /**
     * The listener is dropped, unlike ExoPlayer, which calls it on state changes and errors.
     */
    public void addListener(Player.EventListener listener) {
    }

    public void addVideoListener(VideoListener listener) {
    }

    public void prepare(MediaSource mediaSource) {
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setRepeatMode(int repeatMode) {
    }

    public void setVolume(float volume) {
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
    }

    public void setVideoSurface(Surface surface) {
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    public long getCurrentPosition() {
        return position;
    }

    /**
     * Nothing is loaded, so there is no duration.
     */
    public long getDuration() {
        // ExoPlayer gives C.TIME_UNSET while the duration is unknown; this stub gives 0.
        return 0L;
    }

    public int getBufferedPercentage() {
        return 0;
    }

    public void release() {
    }
}
