/*
 * Runs the now-playing screen for an audiobook played by MediaService. onResume binds to and
 * starts the service and registers a receiver for its broadcasts, and onPause undoes both, so the
 * service reference, the bound flag and the receiver registration change together. Once the
 * connection hands over the service, syncPlaybackState copies the title, chapter, cover, play
 * state and repeat mode into the views. While playback runs, progressTask re-posts itself every
 * second to move the seek bar and time labels. Broadcasts start or stop that loop, show buffering
 * and repeat changes, or tear everything down on stop, while seek, button and repeat-box input
 * goes straight to the service.
 */
package com.cylara.truyencotich.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cylara.truyencotich.R;
import com.cylara.truyencotich.entries.AudioBook;
import com.cylara.truyencotich.entries.Chapter;
import com.cylara.truyencotich.media.MediaService;
import com.cylara.truyencotich.mvp.BaseActivity;
import com.cylara.truyencotich.utils.LogUtils;

import java.util.Formatter;
import java.util.Locale;

public class AudioPlayingActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.player_seek_bar)
    public SeekBar seekBar;
    @BindView(R.id.player_track_duration)
    public TextView textDuration;
    @BindView(R.id.player_track_position)
    public TextView textPosition;
    @BindView(R.id.audio_toggle)
    public FloatingActionButton buttonPlay;

    @BindView(R.id.audio_image)
    public ImageView audio_image;
    @BindView(R.id.audio_title)
    public TextView audio_title;
    @BindView(R.id.audio_album)
    public TextView audio_album;
    @BindView(R.id.audio_chapter)
    public TextView audio_chapter;
    @BindView(R.id.audio_repeat)
    public CheckBox audio_repeat;

    @BindView(R.id.banner_container)
    public LinearLayout adContainer;

    public MediaService mMediaService;
    /**
     * Set to true as soon as onResume issues the bind and registers the receiver, not only once
     * the service connects; onPause and ACTION_STOP test it so unregister and unbind run once per
     * registration.
     */
    public boolean bound = false;
    /**
     * Created with no looper argument on the thread that builds the activity, so posted tasks run
     * on the main thread where the views may be touched.
     */
    public Handler handler = new Handler();

    // Refreshes the playback position once per second
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateTimeDisplay();
            // Re-posting keeps the loop alive; it ends only when removeCallbacks runs on pause, on
            // stop, or on a state change to not playing.
            handler.postDelayed(progressTask, 1000);
        }
    };


    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            MediaService.MediaBinder binder = (MediaService.MediaBinder) service;
            mMediaService = binder.getService();
            bound = true;

            // Fills the screen at once, because the receiver ignored every broadcast that arrived
            // before this reference was set.
            syncPlaybackState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };


    // Receives the media player events
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Events that arrive before the service connects, or after the reference is cleared,
            // are dropped because most branches read the service.
            if (mMediaService == null || intent == null || TextUtils.isEmpty(intent.getAction()))
                return;

            LogUtils.e("mServiceListener", "ation: " + intent.getAction());

            switch (intent.getAction()) {
                case MediaService.PLAYSTATE_CHANGED:
                    // Starts or stops the one-second refresh to match the new state, then redraws
                    // the track info and buttons.
                    if (mMediaService.isPlaying()) {
                        handler.post(progressTask);
                    } else {
                        handler.removeCallbacks(progressTask);
                    }
                    updateTrackInfo();
                    break;

                case MediaService.ACTION_STOP:
                    buttonPlay.setImageResource(R.drawable.ic_play);
                    // Same teardown as onPause; clearing bound here keeps onPause from
                    // unregistering the receiver a second time, which would throw.
                    if (bound) {
                        mMediaService = null;
                        unregisterReceiver(receiver);
                        unbindService(serviceConnection);
                        bound = false;
                    }
                    handler.removeCallbacks(progressTask);
                    break;

                case MediaService.ACTION_REPEATMODE_CHANGED:
                    updateRepeatButton();
                    break;

                case MediaService.BUFFERING_UPDATE:
                    int percent = intent.getExtras().getInt(MediaService.KEY_BUFFER);
                    seekBar.setSecondaryProgress(percent);
                    break;
                default:

                    break;
            }
        }

    };

    /**
     * Formats milliseconds as mm:ss, or as h:mm:ss once an hour is reached; zero, negative, or a
     * full day or more gives "00:00". Example: 3,725,000 ms is 3725 s, which is 5 s, 2 min and 1
     * h, giving "1:02:05"; 65,000 ms gives "01:05".
     */
    public static String stringForTime(long timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 3600);
        StringBuilder stringBuilder = new StringBuilder();
        // Digits follow the default locale's formatting.
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_playing);

        seekBar.setOnSeekBarChangeListener(new SeekListener());

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            actionBar.setTitle("Sách nói");
        }

        // A checked box means repeat the current track, and an unchecked box means repeat all; see
        // onRepeatButtonClick.
        audio_repeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onRepeatButtonClick(isChecked);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    /**
     * Taps made before the service connects do nothing.
     */
    public void onPrevButtonClick(View view) {
        if (mMediaService != null) mMediaService.playPrevious();
    }

    public void onNextButtonClick(View view) {
        if (mMediaService != null) mMediaService.playNext();
    }

    public void onRepeatButtonClick(boolean checked) {
        if (mMediaService != null) {
            // Re-reading the mode afterwards keeps the box in step with the mode the service
            // reports.
            mMediaService.setRepeatMode(checked ? MediaService.RepeatMode.RepeatOne
                    : MediaService.RepeatMode.RepeatAll);
            updateRepeatButton();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // Shares a store listing built from this app's package name as plain text.
            String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class SeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user seek: updateTimeDisplay calls setProgress every second, which
            // also lands here with fromUser false, and seeking on those calls would send the
            // service its own position on every tick.
            if (fromUser) {
                // Progress is in milliseconds because updateTrackInfo sets the bar's max to the
                // track duration.
                textPosition.setText(stringForTime(progress));
                if (mMediaService != null) mMediaService.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The bound check keeps the receiver from being registered twice.
        if (!bound) {
            //  Bind to MediaService
            Intent intent = new Intent(this, MediaService.class);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            // Starting the service as well as binding to it keeps it running after onPause
            // unbinds, so playback can continue while the screen is hidden.
            startService(intent);

            IntentFilter filter = new IntentFilter();
            filter.addAction(MediaService.META_CHANGED);
            filter.addAction(MediaService.PLAYSTATE_CHANGED);
            filter.addAction(MediaService.BUFFERING_UPDATE);
            filter.addAction(MediaService.QUEUE_CHANGED);
            filter.addAction(MediaService.ACTION_STOP);
            filter.addAction(MediaService.ACTION_REPEATMODE_CHANGED);
            registerReceiver(receiver, filter);
            // Set now, not when the service connects, so a pause before that still releases both.
            bound = true;
        } else {
            // Already bound, so only the views need refreshing from the service.
            syncPlaybackState();
        }
    }

    public void pauseMusic() {
        if (mMediaService != null) {
            mMediaService.pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unbind from the service
        if (bound) {
            // Cleared first so clicks and broadcasts that arrive afterwards find no service and
            // return early.
            mMediaService = null;
            unregisterReceiver(receiver);
            unbindService(serviceConnection);
            bound = false;
        }
        // Stops the refresh loop so it does not run while the screen is hidden.
        handler.removeCallbacks(progressTask);
    }

    public final void syncPlaybackState() {
        // There is nothing to show until the connection delivers the service; onServiceConnected
        // calls this method again then.
        if (mMediaService == null) {
            return;
        }
        updateTrackInfo();
        updatePlayButton();
        updateRepeatButton();
        if (mMediaService.isPlaying()) {
            // The loop is posted only while playing; a later PLAYSTATE_CHANGED starts it
            // otherwise.
            handler.post(progressTask);
        }
    }

    public final void updatePlayButton() {
        if (mMediaService == null) return;
        boolean isPlaying = mMediaService.isPlaying();
        if (isPlaying) {
            buttonPlay.setImageResource(R.drawable.ic_pause);
        } else {
            buttonPlay.setImageResource(R.drawable.ic_play);
        }
    }

    public void onPlayButtonClick(View view) {
        if (mMediaService != null) {
            mMediaService.toggle();
            updatePlayButton();
        }
    }

    public final void updateTimeDisplay() {
        if (mMediaService != null) {
            int progress = mMediaService.getPlayerPosition();
            seekBar.setProgress(progress);
            textPosition.setText(stringForTime(mMediaService.getPlayerPosition()));
            textDuration.setText(stringForTime(mMediaService.getTrackDuration()));
        }
    }

    public final void updateRepeatButton() {
        // Unlike the other update methods, this one reads the service with no null check, so
        // callers must hold a connected service. When this flips the box, its listener calls
        // onRepeatButtonClick, which sets the mode the service already reports; an unchanged box
        // fires nothing, so the exchange ends there.
        MediaService.RepeatMode repeatMode = mMediaService.getRepeatMode();
        switch (repeatMode) {
            case RepeatOne:
                this.audio_repeat.setChecked(true);
                break;
            case RepeatAll:
            default:
                this.audio_repeat.setChecked(false);
                break;
        }
    }

    public final void updateTrackInfo() {
        if (mMediaService == null) return;

        AudioBook audioBook = mMediaService.getCurrentAudioBook();
        int currentChapterIndex = mMediaService.getCurrentChapterIndex();
        Chapter currentChapter = mMediaService.getCurrentChapter();

        // With no book or chapter yet, the views stay as they are.
        if (audioBook == null || currentChapter == null) return;

        audio_title.setText(audioBook.getTitle());
        audio_album.setText(audioBook.getAlbumName());
        // The index is zero-based, so chapter 0 of a 12-chapter book shows "1/12: name".
        audio_chapter.setText(String.format("%s/%s: %s", (currentChapterIndex + 1), audioBook.getChapters().size(), currentChapter.getName()));

        Glide.with(this).load(audioBook.getCover()).into(this.audio_image);

        // The seek bar's range is the track length in milliseconds, matching getPlayerPosition in
        // updateTimeDisplay; a duration of -1 leaves the max and the time labels untouched.
        int duration = mMediaService.getTrackDuration();
        if (duration != -1) {
            seekBar.setMax(duration);
            updateTimeDisplay();
        }

        updatePlayButton();
        updateRepeatButton();
    }


}
