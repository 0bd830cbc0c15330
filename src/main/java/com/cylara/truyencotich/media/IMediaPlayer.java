/*
 * Wraps the platform MediaPlayer in a subclass that tracks its own lifecycle state and checks that
 * state before each control call, logging and skipping any call made in the wrong state instead of
 * passing it to the base player. The constructor registers this object as the base player's
 * listener for all six callbacks, so the public setters only store the caller's listeners, which
 * the callbacks then forward to after updating the state. An optional hook object is notified of
 * state changes and buffering events. Callers must go through setDataSource and then prepare or
 * prepareAsync before start, seekTo or pause take effect.
 */
package com.cylara.truyencotich.media;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class IMediaPlayer extends MediaPlayer implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {

    /**
     * Both the control methods and the base player's callbacks write this field, and it is public,
     * so outside code can also change it.
     */
    public status state;

    public MediaPlayer.OnPreparedListener preparedListener;
    public MediaPlayer.OnCompletionListener completionListener;
    public MediaPlayer.OnErrorListener errorListener;

    public IMediaPlayerImpl playerImpl;

    public IMediaPlayer() {
        // These calls must use super, because the overridden setters below only store the caller's
        // listener and would never register anything with the base player.
        super.setOnCompletionListener(this);
        super.setOnPreparedListener(this);
        super.setOnErrorListener(this);
        super.setOnSeekCompleteListener(this);
        super.setOnBufferingUpdateListener(this);
        super.setOnInfoListener(this);
        state = status.IDLE;
    }

    /**
     * Returns the current state of this media player.
     *
     * @return The state
     */
    public status getState() {
        return state;
    }

    /**
     * Overrides the base setter so that this object stays the registered listener; the caller's
     * listener is reached only through onPrepared.
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    /**
     * Reached after prepareAsync finishes. The state is set first, so both the hook and the
     * caller's listener see PREPARED from getState().
     */
    public void onPrepared(MediaPlayer mp) {
        state = status.PREPARED;
        if(isIMediaPlayerImpl()) {
            playerImpl.onPrepared(mp);
        }
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
    }

    /**
     * No caller listener is stored for seek completion, so only the hook receives this event.
     */
    public void onSeekComplete(MediaPlayer mp) {
        if (isIMediaPlayerImpl()) {
            playerImpl.onSeekComplete();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if(isIMediaPlayerImpl()) {
            playerImpl.onBufferingUpdate(mp, percent);
        }
    }

    public void onCompletion(MediaPlayer mp) {
        // From COMPLETED, start and seekTo are still accepted, so playback can restart without a
        // new prepare.
        state = status.COMPLETED;
        if (isIMediaPlayerImpl()) {
            playerImpl.onCompeleted();
        }
        if (completionListener != null)
            completionListener.onCompletion(mp);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Returning true tells the platform that the error was handled, so the completion callback
     * does not follow it. With no caller listener set, no reset happens and the state stays where
     * it was.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(isIMediaPlayerImpl()) {
            playerImpl.onError();
        }

        /* if a listener is set and did not handle the error, reset MediaPlayer */
        if (errorListener != null && !errorListener.onError(mp, what, extra)) {
            Log.i("IMediaPlayer", "An error occurred and the player was reset");
            // This calls this class's reset override, so the hook also gets onIdle and the state
            // returns to IDLE.
            reset();
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Only buffering start and end reach the hook. Returning false leaves every info event
        // unhandled.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if(isIMediaPlayerImpl()) {
                    playerImpl.onBufferingStart();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if(isIMediaPlayerImpl()) {
                    playerImpl.onBufferingEnd();
                }
                break;
        }
        return false;
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 in every other state, STOPPED and COMPLETED included.
        if (state == status.PREPARED || state == status.STARTED || state == status.PAUSED) {
            return super.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        // The base call is reached in every state except IDLE and PREPARING, including INITIALIZED
        // and STOPPED; those two states return 0.
        if (state == status.PREPARED || (state != status.IDLE && state != status.PREPARING)) {
            return super.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void pause() {
        // Pausing while already PAUSED calls the base pause again and notifies the hook again.
        if (state == status.STARTED || state == status.PAUSED) {
            super.pause();
            state = status.PAUSED;
            if(isIMediaPlayerImpl()) {
                playerImpl.onPaused();
            }
        } else {
            Log.i("IMediaPlayer", "Attempted to pause, " +
                    "but media player was in state " + state);
        }
    }

    @Override
    public void prepare() throws IOException {
        if (state == status.INITIALIZED) {
            // If the base prepare throws IOException, the state stays INITIALIZED and the hook is
            // not called. Once the base prepare returns, the player is prepared.
            super.prepare();
            state = status.PREPARED;
            // After a synchronous prepare the hook gets onPreparing, even though the state is
            // already PREPARED.
            if(isIMediaPlayerImpl()) {
                playerImpl.onPreparing();
            }
        } else {
            Log.i("IMediaPlayer", "Attempted to prepare, " +
                    "but media player was in state " + state);
        }


    }

    @Override
    public void prepareAsync() {
        if (state == status.INITIALIZED) {
            // The state changes only after the base call returns, so if the base throws, the state
            // stays INITIALIZED.
            super.prepareAsync();
            state = status.PREPARING;
            if(isIMediaPlayerImpl()) {
                playerImpl.onPreparing();
            }
        } else {
            Log.i("IMediaPlayer", "Attempted to prepare async, " +
                    "but media player was in state " + state);
        }



    }

    @Override
    public void reset() {
        // Accepted in any state. The hook is called before the state is set, so getState() inside
        // onIdle still returns the old state.
        super.reset();
        if(isIMediaPlayerImpl()) {
            playerImpl.onIdle();
        }
        state = status.IDLE;
    }

    @Override
    public void seekTo(int millis) {
        if (state == status.PREPARED || state == status.STARTED || state == status.PAUSED || state == status.COMPLETED) {
            // The state does not change. The hook gets onPreparing now, and onSeekComplete later
            // through the callback.
            super.seekTo(millis);
            if(isIMediaPlayerImpl()) {
                playerImpl.onPreparing();
            }
        } else {
            Log.i("IMediaPlayer", "Attempted to set seek, " +
                    "but media player was in state " + state);
        }


    }

    @Override
    public void setDataSource(String path) throws IOException {
        // Only this String overload moves the state to INITIALIZED. A source set through any other
        // base overload leaves the state at IDLE, so prepare would then be skipped.
        if (state == status.IDLE) {
            super.setDataSource(path);
            state = status.INITIALIZED;
            if(isIMediaPlayerImpl()) {
                playerImpl.onInitialized();
            }

        } else {
            Log.i("IMediaPlayer", "Attempted to set data source, " +
                    "but media player was in state " + state);
        }

    }

    @Override
    public void start() {
        // Also accepted when already STARTED, in which case the base start and the hook run again.
        if (state == status.PREPARED || state == status.STARTED || state == status.PAUSED || state == status.COMPLETED) {
            super.start();
            state = status.STARTED;
            if(isIMediaPlayerImpl()) {
                playerImpl.onStarted();
            }
        } else {
            Log.i("IMediaPlayer", "Attempted to start, " +
                    "but media player was in state " + state);
        }
    }

    @Override
    public void stop() {
        // Not accepted from PREPARED. Once STOPPED, setDataSource and prepare are both refused, so
        // only reset leads back to a playable state.
        if (state == status.STARTED || state == status.PAUSED || state == status.COMPLETED) {
            super.stop();
            state = status.STOPPED;
            if(isIMediaPlayerImpl()) {
                playerImpl.onStoped();
            }
        } else {
            Log.i("IMediaPlayer", "Attempted to stop, " +
                    "but media player was in state " + state);
        }

    }

    public enum status {IDLE, INITIALIZED, PREPARING, PREPARED,
        STARTED, PAUSED, STOPPED, COMPLETED}

    /**
     * Receives one notification per event or state change. Every call into it is skipped while no
     * hook is set.
     */
    public interface IMediaPlayerImpl {
        public void onPrepared(MediaPlayer mp);
        public void onBufferingUpdate(MediaPlayer mp, int percent);
        public void onPreparing();
        public void onSeekComplete();
        public void onCompeleted();
        public void onError();
        public void onInitialized();
        public void onStarted();
        public void onPaused();
        public void onStoped();
        public void onIdle();
        public void onBufferingStart();
        public void onBufferingEnd();
    }

    /**
     * Replaces any earlier hook; passing null turns the notifications off.
     */
    public void setImediaPlayerImpl(IMediaPlayerImpl playerImpl) {
        this.playerImpl = playerImpl;
    }
    public boolean isIMediaPlayerImpl() {
        return playerImpl != null;
    }

}
// Create a subclass of MediaPlayer that provides a mechanism
// for safely setting the listeners
