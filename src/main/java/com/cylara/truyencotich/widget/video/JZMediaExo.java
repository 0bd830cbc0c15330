/*
 * Adapts ExoPlayer to the JZ video widget's media interface so that a Jzvd view can play its
 * current URL through ExoPlayer. When the view's texture first becomes available, prepare() tears
 * down any earlier player, starts a dedicated media thread and builds the player there; initPlayer
 * picks a media source from the URL's inferred type, registers this object as listener, applies
 * looping and starts playback on the view's texture. Player callbacks are re-posted onto
 * `handler`, the handler of the thread that called prepare(), before reaching the Jzvd view. While
 * buffering, an inner task polls the buffered percentage, and release() hands the player back to
 * the media thread to be released before that thread quits.
 */
package com.cylara.truyencotich.widget.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.cylara.truyencotich.R;

public class JZMediaExo extends JZMediaInterface implements
        Player.EventListener, VideoListener {

    public String tag = "JZMediaExo";
    public DataSource.Factory dataSourceFactory;
    public SimpleExoPlayer player;
    /**
     * A seek to the same time as the last requested one is skipped; since this starts at 0, a
     * seekTo(0) before any other seek does nothing.
     */
    public long lastSeekPosition = 0;
    /**
     * Built by initPlayer, so it stays null until the media thread has run that step.
     */
    public Runnable bufferProgressTask;

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void start() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        return player.getPlayWhenReady();
    }

    @Override
    public void seekTo(long time) {
        // Besides seeking, the target is stored in jzvd.seekToInAdvance, so the view also knows
        // the pending position.
        if (time != lastSeekPosition) {
            player.seekTo(time);
            lastSeekPosition = time;
            jzvd.seekToInAdvance = time;
        }
    }

    @Override
    public void release() {
        // With nothing prepared this is a no-op, which is why prepare() can call it
        // unconditionally first.
        if (mMediaHandler == null || mMediaHandlerThread == null || player == null) {
            return;
        }
        // Clearing the shared texture makes the next onSurfaceTextureAvailable go through
        // prepare() again instead of reusing the old texture.
        SAVED_SURFACE = null;
        // release on the media thread, then stop that thread
        final SimpleExoPlayer tempPlayer = player;
        final HandlerThread tempMediaHandlerThread = mMediaHandlerThread;
        // The player and thread are captured in locals because the fields are nulled or replaced
        // right after. The player is released on the media thread that built it, and only then is
        // that thread quit.
        mMediaHandler.post(() -> {
            tempPlayer.release();
            tempMediaHandlerThread.quit();
        });
        // Nulled at once so the position getters return 0 and BufferProgressTask stops
        // rescheduling itself.
        player = null;
    }

    @Override
    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume);
        player.setVolume(rightVolume);
    }

    @Override
    public void setSpeed(float speed) {
        // Only the speed changes; a pitch factor of 1 leaves pitch as it is.
        PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1f);
        player.setPlaybackParameters(playbackParameters);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    /**
     * Static accessors that the inner task uses to read the current player and task through the
     * outer instance.
     */
    public static SimpleExoPlayer getPlayer(JZMediaExo exo) {
        return exo.player;
    }

    public static Runnable getBufferProgressTask(JZMediaExo exo) {
        return exo.bufferProgressTask;
    }

    /**
     * Reports the buffered percentage and polls again every 300 ms until fully buffered.
     */
    public class BufferProgressTask implements Runnable {
        private void updateBufferProgress(int buffered) {
            jzvd.setBufferProgress(buffered);
        }

        @Override
        public void run() {
            // Once release() has nulled the player, the task returns without rescheduling, which
            // ends the polling loop.
            if (getPlayer(JZMediaExo.this) != null) {
                int buffered = getPlayer(JZMediaExo.this).getBufferedPercentage();
                // The percentage is read when the task runs, and a separate post hands that
                // snapshot to the view.
                handler.post(() -> {
                    updateBufferProgress(buffered);
                });
                // For example, at 40% the task runs again after 300 ms; at 100% any pending run is
                // removed and polling stops until the next buffering state posts it again.
                if (buffered < 100) {
                    handler.postDelayed(getBufferProgressTask(JZMediaExo.this), 300);
                } else {
                    handler.removeCallbacks(getBufferProgressTask(JZMediaExo.this));
                }
            }
        }
    }

    @Override
    public void prepare() {
        final Context context = jzvd.getContext();
        // Any previous player and media thread are torn down first, so each prepare starts from a
        // fresh player.
        release();
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        // A Handler created without a Looper binds to the calling thread's looper, so every view
        // callback in this class runs on the thread that called prepare().
        handler = new Handler();
        // Building the player is deferred to the media thread, so `player` and
        // `bufferProgressTask` stay null until this post runs.
        mMediaHandler.post(() -> initPlayer(context));
    }

    private void initPlayer(Context context) {
        AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();

        // The adaptive factory lets the selector switch between the quality tracks that streaming
        // sources offer.
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(adaptiveTrackSelectionFactory);

        player =  ExoPlayerFactory.newSimpleInstance(context,
                new DefaultRenderersFactory(context), trackSelector, new DefaultLoadControl());

        // Every request made by the media sources carries a user agent built from the app name.
        dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context,
                        context.getResources().getString(R.string.app_name)));

        String uri = jzvd.jzDataSource.getCurrentUrl().toString();

        MediaSource videoSource = createMediaSource(Uri.parse(uri));

        player.addVideoListener(this);

        player.addListener(this);

        // REPEAT_MODE_ONE replays the single item endlessly, and onAutoCompletion is then not
        // reached through STATE_ENDED.
        boolean isLooping = jzvd.jzDataSource.looping;
        if (isLooping) {
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
        } else {
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
        }

        player.prepare(videoSource);
        // Playback begins as soon as the player reaches STATE_READY, without a separate start()
        // call.
        player.setPlayWhenReady(true);

        bufferProgressTask = new BufferProgressTask();

        // The video is drawn into the view's current SurfaceTexture, wrapped as a Surface.
        Surface surface = new Surface(jzvd.textureView.getSurfaceTexture());
        player.setVideoSurface(surface);
    }

    public final MediaSource createMediaSource(Uri uri) {
        // The type is inferred from the URI, mainly its file extension: for example ".m3u8" gives
        // HLS and ".mpd" gives DASH, and a plain ".mp4" falls to TYPE_OTHER and is played
        // progressively. Any other value throws.
        int contentType = Util.inferContentType(uri);
        switch (contentType) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // Every ExoPlayer error reaches the view as onError(1000, 1000), with no detail from the
        // exception.
        handler.post(() -> {
            reportPlaybackError();
        });
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {
        handler.post(() -> {
            reportSeekComplete();
        });
    }


    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // ExoPlayer calls listeners on its own application thread (here the media thread), so the
        // state is handed to `handler` before touching the view.
        handler.post(() -> {
            handlePlaybackState(playbackState, playWhenReady);
        });
    }

    private void handlePlaybackState(int playbackState, boolean playWhenReady) {
        // STATE_BUFFERING starts buffer polling, STATE_READY reports playing only while
        // playWhenReady is set, and STATE_ENDED reports completion. STATE_IDLE is ignored.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                handler.post(bufferProgressTask);
                break;
            case Player.STATE_READY:
                if (playWhenReady) {
                    jzvd.onStatePlaying();
                }
                break;
            case Player.STATE_ENDED:
                jzvd.onAutoCompletion();
                break;
        }
    }

    private void reportPlaybackError() {
        jzvd.onError(1000, 1000);
    }

    private void reportSeekComplete() {
        jzvd.onSeekComplete();
    }

    private void reportVideoSize(int width, int height) {
        jzvd.onVideoSizeChanged(width, height);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The first texture is saved and triggers prepare(). Later arrivals, such as when the view
        // is attached again, put the saved texture back on textureView so the existing player
        // keeps rendering into it.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surfaceTexture;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView not to release the SurfaceTexture itself, which keeps
        // SAVED_SURFACE usable for reattachment.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        VideoListener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Only width and height are passed on; the rotation and pixel aspect ratio are dropped.
        handler.post(() -> {
            reportVideoSize(width, height);
        });
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }
}
