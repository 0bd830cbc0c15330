/*
 * Runs audiobook playback as an Android service: it keeps a playlist of books plus a current book
 * and chapter index, and drives an IMediaPlayer that reports preparation, buffering, start, pause,
 * completion and errors back through the IMediaPlayerImpl callbacks on this class. Bound clients
 * reach it through MediaBinder, and action intents arrive through onStartCommand; both end in
 * play, pause, playNext, playPrevious or setPositionBook. State changes go through
 * notifyStateChanged, which updates the media session on Lollipop and later, persists the repeat
 * mode and, for queue changes, the playlist, refreshes the notification and sends a broadcast.
 * onCreate must run first, because restoreState and every playback method depend on the player,
 * preferences and session it creates. Headset unplugging and audio focus loss pause playback.
 */
package com.cylara.truyencotich.media;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cylara.truyencotich.database.BooksPreferences;
import com.cylara.truyencotich.entries.AudioBook;
import com.cylara.truyencotich.entries.Chapter;
import com.cylara.truyencotich.utils.BitmapUtils;
import com.cylara.truyencotich.utils.LogUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.orange_box.storebox.StoreBox;

/**
 * Registers itself as the player's listener in onCreate, so the player's onPrepared,
 * onBufferingUpdate and onCompeleted calls land on this instance.
 */
public class MediaService extends Service implements IMediaPlayer.IMediaPlayerImpl {
    private static final String TAG = MediaService.class.getName();
    private MediaBinder binder = new MediaBinder();
    private IMediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private BooksPreferences preferences;
    private MediaSessionCompat mediaSession;
    private TelephonyManager telephonyManager;

    /**
     * Broadcast actions sent by notifyStateChanged with no extras; META_CHANGED and
     * PLAYSTATE_CHANGED also refresh the notification.
     */
    public static final String META_CHANGED = "com.cylara.truyencotich.META_CHANGED";

    public static final String QUEUE_CHANGED = "com.cylara.truyencotich.QUEUE_CHANGED";

    /**
     * Carries the buffered position under KEY_BUFFER, in the same units as getTrackDuration.
     */
    public static final String BUFFERING_UPDATE = "com.cylara.truyencotich.BUFFERING_UPDATE";

    public static final String PLAYSTATE_CHANGED = "com.cylara.truyencotich.PLAYSTATE_CHANGED";

    public static final String KEY_BUFFER = "com.cylara.truyencotich.KEY_BUFFER";

    /**
     * onStartCommand handles only TOGGLE, NEXT, PREVIOUS and STOP; PLAY and PAUSE are broadcast
     * from onStarted and onPaused, and STOP is also broadcast by stop().
     */
    public static final String ACTION_TOGGLE = "com.cylara.truyencotich.ACTION_TOGGLE";

    public static final String ACTION_PAUSE = "com.cylara.truyencotich.ACTION_PAUSE";

    public static final String ACTION_PLAY = "com.cylara.truyencotich.ACTION_PLAY";

    public static final String ACTION_NEXT = "com.cylara.truyencotich.ACTION_NEXT";

    public static final String ACTION_PREVIOUS = "com.cylara.truyencotich.ACTION_PREVIOUS";

    public static final String ACTION_STOP = "com.cylara.truyencotich.ACTION_STOP";

    public static final String ACTION_REPEATMODE_CHANGED = "com.cylara.truyencotich.ACTION_REPEATMODE_CHANGED";

    /**
     * Set by onBind and cleared by onUnbind; while true, an ACTION_STOP intent does not stop the
     * service.
     */
    private boolean bound = false;

    private List<AudioBook> playList = new ArrayList<>();

    /**
     * Stays RepeatAll unless restoreState finds a saved mode.
     */
    private RepeatMode repeatMode = RepeatMode.RepeatAll;

    private AudioBook currentBook;

    /**
     * Not clamped when the book changes; getCurrentChapter falls back to chapter 0 when it is out
     * of range.
     */
    private int chapterIndex;



    /**
     * When true, onPrepared starts playback; pause clears it, so pausing during an asynchronous
     * prepare stops the chapter from starting on its own.
     */
    private boolean playWhenPrepared = false;

    /**
     * The service's own flag, not the player's state: prepareChapter sets it from
     * playWhenPrepared, so it can be true while the chapter is still preparing.
     */
    private boolean playing = false;

    /**
     * Highest buffered position broadcast for the current chapter, reset to 0 on each prepare so
     * onBufferingUpdate broadcasts only increases.
     */
    private int bufferPosition = 0;

    /**
     * Set only on a transient focus loss while playing, so the next focus gain resumes; a
     * permanent loss clears it.
     */
    private boolean resumeOnFocus;

    /**
     * Passed to stopSelf, which stops the service only if no newer start request has arrived
     * since.
     */
    private int lastStartId;

    /**
     * registerPhoneListener registers the call listener only when this is true.
     */
    private boolean phoneStateListening = false;

    /**
     * A "state" extra of 1 means plugged in; any other value, including a missing extra read as 0,
     * pauses playback that is running.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_HEADSET_PLUG)) {
                if (isPlaying()) {
                    int state = intent.getIntExtra("state", 0);
                    boolean connected = state == 1;
                    if (!connected) {
                        pause();
                    }
                }
            }
        }
    };

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // Resumes only playback that a transient loss paused, and restores full volume
                // after ducking lowered it to 0.1.
                case AudioManager.AUDIOFOCUS_GAIN:
                    // resume playback
                    if (!isPlaying() && resumeOnFocus) {
                        play();
                        resumeOnFocus = false;
                    }
                    if (isPlaying()) {
                        mediaPlayer.setVolume(1.0f, 1.0f);
                    }
                    break;

                // Clearing resumeOnFocus here keeps a later focus gain from restarting playback
                // the user did not expect to return.
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Lost focus for an unbounded amount of time: pause playback
                    audioManager.abandonAudioFocus(audioFocusListener);

                    pause();
                    resumeOnFocus = false;
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lost focus for a short time: pause and resume when focus comes back
                    if (isPlaying())
                    {
                        pause();
                        resumeOnFocus = true;
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Lost focus for a short time, but it's ok to keep playing
                    // at an attenuated level
                    if (isPlaying())
                        mediaPlayer.setVolume(0.1f, 0.1f);
                    break;
            }
        }
    };

    /**
     * Ringing or an active call pauses; the idle state is not handled, so playback does not resume
     * after the call.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    pause();
                    break;
            }
        }
    };

    /**
     * Extras are null for every state change; only buffering updates attach a bundle.
     */
    private void broadcast(String action, Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        sendBroadcast(intent);
    }

    /**
     * Skip time marks where a chapter's content starts; playback earlier than that jumps forward.
     * For example, skip time 15000 at position 0 seeks to 15000, while position 20000 is left
     * alone.
     */
    private void applySkipTime() {
        final Chapter chapter = getCurrentChapter();
        if (chapter == null) return;
        int seek = (int) chapter.getSkip_time();
        int position = getPlayerPosition();
        if (position < seek) {
            seekTo(seek);
        }
    }

    /**
     * An empty playlist saves nothing. Repeat mode is written on every notification, but the
     * playlist JSON and the book index, not the chapter or time, are written only when
     * savePosition is true.
     */
    private void savePlaylist(boolean savePosition) {
        if (playList.size() > 0) {
            preferences.setRepeatMode(repeatMode.toString());
            if (savePosition) {
                Gson gson = new Gson();
                String playlistInJson = gson.toJson(playList);
                preferences.setPlaylist(playlistInJson);
                preferences.setPosition(getCurrentAudioBookIndex());
            }
        }
    }

    /**
     * Maps the session's transport controls onto the service methods; onStop calls pause, so the
     * player and session stay alive.
     */
    private void initMediaSession() {

        mediaSession = new MediaSessionCompat(this, TAG);
        MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {
            @Override
            public void onPause() {
                pause();
            }

            @Override
            public void onPlay() {
                play();
            }

            @Override
            public void onSeekTo(long pos) {
                seekTo((int) pos);
            }

            @Override
            public void onSkipToNext() {
                playNext();
            }

            @Override
            public void onSkipToPrevious() {
                playPrevious();
            }

            @Override
            public void onStop() {
                pause();
            }
        };

        mediaSession.setCallback(mediaSessionCallback);
    }

    /**
     * Runs session update, persistence, notification and broadcast in that order for every state
     * change, so each listener sees the same event.
     */
    private void notifyStateChanged(String what) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            updateMediaSession(what);
        }
        savePlaylist(QUEUE_CHANGED.equals(what));

        if(PLAYSTATE_CHANGED.equals(what) || META_CHANGED.equals(what))
            Notification.updateNotification(this);

        broadcast(what, null);
    }

    /**
     * Resets the player and prepares the current chapter's link asynchronously; onPrepared
     * continues from there. currentBook must be set, and a failure to set the source goes to
     * onError, which pauses.
     */
    private void prepareChapter() {
        notifyStateChanged(PLAYSTATE_CHANGED);
        updateBufferPosition(0);
        mediaPlayer.reset();
        bufferPosition = 0;
        try {
            mediaPlayer.setDataSource(getCurrentChapter().getLink());
            // Mirrors the pending autoplay so the UI shows playing while the chapter prepares.
            playing = playWhenPrepared;
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            onError();
            e.printStackTrace();
        }
    }

    /**
     * Setting the flag first makes onPrepared call play once preparation finishes.
     */
    private void playChapter() {
        playWhenPrepared = true;
        prepareChapter();
    }

    private void updateBufferPosition(int position) {
        bufferPosition = position;
        Bundle extras = new Bundle();
        extras.putInt(KEY_BUFFER, position);
        broadcast(BUFFERING_UPDATE, extras);
    }

    /**
     * Restores the repeat mode, with unknown strings falling back to RepeatAll, then the saved
     * playlist. A saved book index outside the list selects book 0; for example, index 5 with 3
     * books gives book 0. chapterIndex is not restored, and the chapter is prepared without
     * autoplay because playWhenPrepared starts false.
     */
    private void restoreState() {
        String mode = preferences.getRepeatMode();
        int position;
        if (!TextUtils.isEmpty(mode)) {
            switch (mode) {
                case "RepeatOne":
                    repeatMode = RepeatMode.RepeatOne;
                    break;
                case "NoRepeat":
                    repeatMode = RepeatMode.NoRepeat;
                    break;
                default:
                    repeatMode = RepeatMode.RepeatAll;
                    break;
            }
        }
        String playlistJson = preferences.getPlaylist();
        position = preferences.getPosition();
        if (!TextUtils.isEmpty(playlistJson)) {
            LogUtils.e(playlistJson);
            Type playListType = new TypeToken<List<AudioBook>>() {
            }.getType();
            Gson gson = new Gson();
            playList = gson.fromJson(playlistJson, playListType);
            if (position >= 0 && position < playList.size()) {
                currentBook = playList.get(position);
            } else {
                currentBook = playList.get(0);
            }
            prepareChapter();
        }
    }

    /**
     * Only PLAYSTATE_CHANGED and META_CHANGED change the session; other actions just activate it.
     * Nothing happens before a book is selected.
     */
    private void updateMediaSession(final String action) {
        if (mediaSession == null || currentBook == null) return;

        if (!mediaSession.isActive())
            mediaSession.setActive(true);

        if (action.equals(PLAYSTATE_CHANGED)) {
            int playState = isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
            mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setState(playState, getPlayerPosition(), 1)
                    .setActions(PlaybackStateCompat.ACTION_PLAY
                            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PAUSE)
                    .build());
        }

        if (action.equals(META_CHANGED)) {
            // Artist and album are fixed literals, and the duration is read now, so this is
            // accurate only after the player is prepared, as in onPrepared.
            final MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "artistName")
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, "albumName")
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentBook.getTitle())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getTrackDuration())
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, null);
            // Metadata is set only once Glide finishes, with the cover on success or without art
            // on failure.
            Glide.with(this).asBitmap().load(currentBook.getCover())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, BitmapUtils.copy(resource));
                            mediaSession.setMetadata(builder.build());
                        }
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            mediaSession.setMetadata(builder.build());
                        }
                    });
        }
    }

    private void registerPhoneListener() {
        if (phoneStateListening) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    /**
     * Returns START_STICKY; unknown or missing actions do nothing but still record the start id.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case ACTION_PREVIOUS:
                        playPrevious();
                        break;
                    case ACTION_STOP:
                        LogUtils.e(TAG, "ACTION_STOP");
                        if (!bound)
                            stopSelf(lastStartId);
                        break;
                    case ACTION_TOGGLE:
                        toggle();
                        break;
                    case ACTION_NEXT:
                        playNext();
                        break;
                }
            }
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.e(TAG, "onBind");
        bound = true;
        return binder;
    }

    /**
     * Returning true asks the system to call onRebind on a later bind; an idle service stops
     * itself here, a playing one keeps running.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.e(TAG, "onUnbind");
        bound = false;
        if (isPlaying())
            return true;
        else
            stopSelf(lastStartId);
        return true;
    }

    /**
     * Creation order matters: the player, preferences and session must exist before restoreState,
     * because it reads preferences and prepareChapter notifies the session and resets the player.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new IMediaPlayer();
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setImediaPlayerImpl(this);
        preferences = StoreBox.create(this, BooksPreferences.class);

        final IntentFilter iFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, iFilter);
        phoneStateListening = false;
        registerPhoneListener();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initMediaSession();
        }
        restoreState();
    }

    /**
     * Releases the session, receiver, call listener, audio focus and player in turn; the receiver
     * registered in onCreate must be unregistered here.
     */
    @Override
    public void onDestroy() {
        LogUtils.e(TAG, "onDestroy");
        if (mediaSession != null)
            mediaSession.release();
        unregisterReceiver(headsetReceiver);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        audioManager.abandonAudioFocus(audioFocusListener);
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Leaves mediaPlayer null; setPlayList detects that and reruns onCreate to rebuild the player.
     */
    public void releasePlayer() {
        stopForeground(true);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public AudioBook getCurrentAudioBook() {
        return currentBook;
    }

    /**
     * indexOf depends on AudioBook equality and returns -1 if currentBook is no longer in the
     * list; an empty list or no book gives 0.
     */
    public int getCurrentAudioBookIndex() {
        if (playList != null && playList.size() > 0 && currentBook != null)
            return playList.indexOf(currentBook);
        else
            return 0;
    }

    /**
     * Returns null only when no book is selected; an out-of-range index, say 7 in a 5-chapter
     * book, returns chapter 0.
     */
    public Chapter getCurrentChapter() {
        if (currentBook != null) {
            if (chapterIndex < currentBook.getChapters().size())
                return currentBook.getChapters().get(chapterIndex);
            else return currentBook.getChapters().get(0);
        } else return null;
    }

    public int getCurrentChapterIndex() {
        return chapterIndex;
    }

    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    /**
     * Returns the live list, so changes made by callers alter the queue without any notification
     * or save.
     */
    public List<AudioBook> getPlayList() {
        return playList;
    }

    public int getPlayerPosition() {
        if (mediaPlayer != null)
            return mediaPlayer.getCurrentPosition();
        else
            return 0;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    /**
     * Requires a current book.
     */
    public int getTotalChapterCount() {
        return getCurrentAudioBook().getChapters().size();
    }

    public int getTrackDuration() {
        if (mediaPlayer != null)
            return mediaPlayer.getDuration();
        else
            return 0;
    }

    public boolean isBound() {
        return bound;
    }

    /**
     * Reports the service flag, which can be true during preparation before audio starts.
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * The first book added to an empty queue becomes current and is prepared, or played when
     * autoPlay is set; later books are only appended. QUEUE_CHANGED then saves the queue.
     */
    public void addToQueue(AudioBook book, boolean autoPlay)
    {
        if(playList != null) {
            if (playList.size() == 0) {
                playList.add(book);
                setPositionBook(0, 0, autoPlay);
            } else
                playList.add(book);
            notifyStateChanged(QUEUE_CHANGED);
        }
    }

    public void addToQueue(AudioBook book)
    {
        addToQueue(book, false);
    }

    /**
     * Clearing playWhenPrepared also cancels a pending autoplay from a prepare still in progress.
     */
    public void pause() {
        mediaPlayer.pause();
        playing = false;
        playWhenPrepared = false;
        notifyStateChanged(PLAYSTATE_CHANGED);
    }

    /**
     * Starts only when focus is granted; applySkipTime runs either way, so the position moves to
     * the skip time even if focus is refused.
     */
    public void play() {
        int result = audioManager.requestAudioFocus(audioFocusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mediaPlayer.start();
            playing = true;
            playWhenPrepared = true;
            notifyStateChanged(PLAYSTATE_CHANGED);
        }
        applySkipTime();
    }

    /**
     * Past the last chapter, RepeatOne restarts the same book at chapter 0; the other modes move
     * to the next book and wrap to book 0. For example, with 3 books, the last chapter of book 2
     * under RepeatAll goes to book 0, chapter 0.
     */
    public void playNext() {
        if (getCurrentAudioBook() == null || getCurrentAudioBook().getChapters() == null) {
            return;
        }
        int playListIndex = playList.indexOf(currentBook);
        int nextChapter = chapterIndex + 1;
        if (nextChapter >= getCurrentAudioBook().getChapters().size()) {
            if (getRepeatMode() != RepeatMode.RepeatOne) {
                playListIndex += 1;
                if (playListIndex >= playList.size()) {
                    playListIndex = 0;
                }
            }
            nextChapter = 0;
        }
        setPositionBook(playListIndex, nextChapter, true);
    }

    /**
     * Repeat mode is not consulted here. For example, chapter 0 of book 0 with 3 books goes to the
     * last chapter of book 2.
     */
    public void playPrevious() {
        if (getCurrentAudioBook() == null || getCurrentAudioBook().getChapters() == null) {
            return;
        }
        int playListIndex = playList.indexOf(currentBook);
        int nextChapter = chapterIndex - 1;
        // Before the first chapter, the index moves to the previous book, wrapping from the first
        // to the last, and the target is that book's last chapter.
        if (nextChapter < 0) {
            playListIndex -= 1;
            if (playListIndex < 0) {
                playListIndex = playList.size() - 1;
            }
            nextChapter = playList.get(playListIndex).getChapters().size() - 1;
        }
        setPositionBook(playListIndex, nextChapter, true);
    }

    /**
     * Clamps targets before the skip time up to it: skip time 15000 and a seek to 3000 go to
     * 15000.
     */
    public void seekTo(int position) {
        if (getCurrentChapter() == null) return;
        int seek = (int) getCurrentChapter().getSkip_time();
        if(position < seek){
            mediaPlayer.seekTo(seek);
        }else
            mediaPlayer.seekTo(position);
    }

    public void setPlayList(List<AudioBook> books, int index, boolean autoPlay)
    {
        setPlayList(books, index, 0, autoPlay);
    }

    /**
     * Replaces the list contents in place, so a list obtained from getPlayList remains the queue.
     * An out-of-range index leaves the current book unchanged, but the new list is still saved.
     */
    public void setPlayList(List<AudioBook> books, int bookIndex, int chapterIndex, boolean autoPlay)
    {
        if(mediaPlayer == null)
        {
            onCreate();
        }
        playList.clear();
        playList.addAll(books);
        setPositionBook(bookIndex, chapterIndex, autoPlay);
        notifyStateChanged(QUEUE_CHANGED);
    }

    /**
     * Book and chapter are compared by identity; picking the current ones again skips re-preparing
     * and only resumes when autoplay is set. Out-of-range indexes return silently.
     */
    public void setPositionBook(int index, int chapterIndex, boolean autoplay) {
        if (index >= playList.size()) return;
        AudioBook book = playList.get(index);
        if (chapterIndex >= book.getChapters().size()) return;
        Chapter chapter = book.getChapters().get(chapterIndex);
        if (book != currentBook || chapter != getCurrentChapter()) {
            currentBook = book;
            this.chapterIndex = chapterIndex;
            if (autoplay) {
                playChapter();
            } else {
                prepareChapter();
            }
        } else {
            if (autoplay) {
                play();
            }
        }
    }

    /**
     * Works like setPositionBook within the current book; an index past its chapters is ignored.
     */
    public void setPositionChapter(int index, boolean autoply) {
        AudioBook book = getCurrentAudioBook();
        if (index >= book.getChapters().size()) return;
        Chapter chapter = book.getChapters().get(index);
        if (chapter != getCurrentChapter()) {
            this.chapterIndex = index;
            if (autoply) {
                playChapter();
            } else {
                prepareChapter();
            }
        } else {
            if (autoply)
                play();
        }
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        try {
            this.repeatMode = repeatMode;
            notifyStateChanged(ACTION_REPEATMODE_CHANGED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_STOP is broadcast while the player still exists; then the player and session are
     * released and the service stops.
     */
    public void stop() {
        playing = false;
        notifyStateChanged(ACTION_STOP);
        // Focus goes with the player, so a later focus change cannot reach the released player.
        audioManager.abandonAudioFocus(audioFocusListener);
        releasePlayer();
        stopForeground(true);
        if (mediaSession != null)
            mediaSession.release();
        stopSelf();
    }

    /**
     * Decides on the service flag, so toggling during preparation pauses.
     */
    public void toggle() {
        if (playing)
            pause();
        else
            play();
    }

    /**
     * Cycles NoRepeat to RepeatAll to RepeatOne and back to NoRepeat.
     */
    public void toggleRepeatMode() {
        switch (repeatMode) {
            case NoRepeat:
                repeatMode = RepeatMode.RepeatAll;
                break;
            case RepeatAll:
                repeatMode = RepeatMode.RepeatOne;
                break;
            default:
                repeatMode = RepeatMode.NoRepeat;
        }
        notifyStateChanged(ACTION_REPEATMODE_CHANGED);
    }

    /**
     * META_CHANGED is sent after preparation so the session reads the real duration. play sets
     * playWhenPrepared true again, so it is cleared afterwards.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        notifyStateChanged(PLAYSTATE_CHANGED);
        notifyStateChanged(META_CHANGED);
        if (playWhenPrepared) {
            play();
            playWhenPrepared = false;
        }
    }

    /**
     * Converts the buffered percent to a position; for example, 40 percent of a 300000 duration is
     * 120000. Negative percents and positions not beyond bufferPosition send nothing.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        IMediaPlayer.status stat = mediaPlayer.getState();
        if (stat == IMediaPlayer.status.INITIALIZED
                || stat == IMediaPlayer.status.PREPARING
                || stat == IMediaPlayer.status.STARTED
                || stat == IMediaPlayer.status.PAUSED
                || stat == IMediaPlayer.status.PREPARED) {
            if (percent < 0) {
                return;
            }
            int position = (percent * getTrackDuration() / 100);
            if (position > bufferPosition) {
                updateBufferPosition(position);
            }
        }
    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onPreparing() {

    }

    /**
     * Relays the player's start and pause as ACTION_PLAY and ACTION_PAUSE broadcasts.
     */
    @Override
    public void onStarted() {
        notifyStateChanged(ACTION_PLAY);
    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingEnd() {

    }

    @Override
    public void onPaused() {
        notifyStateChanged(ACTION_PAUSE);
    }

    /**
     * A finished chapter advances by the playNext rules, including repeat mode.
     */
    @Override
    public void onCompeleted() {
        playNext();
    }

    @Override
    public void onStoped() {

    }

    /**
     * Errors, including a failed setDataSource, leave the service paused.
     */
    @Override
    public void onError() {
        pause();
    }

    /**
     * Names are saved through toString and matched by string in restoreState, so renaming a
     * constant changes what is restored.
     */
    public enum RepeatMode {
        NoRepeat, RepeatAll, RepeatOne
    }

    /**
     * Hands bound clients this service instance so they can call its public methods directly.
     */
    public class MediaBinder extends Binder {
        public MediaService getService()
        {
            return MediaService.this;
        }
    }
}
