/*
 * Drives MediaService the way the app does. setUp makes io work synchronous, makes every media
 * source a prepared one-minute track, sets up the splash screen, reads the audio books with their
 * chapters, creates the service and registers its binder. Playback is started with setPlayList,
 * and then driven through the player screen, notification intents, headset broadcasts, the audio
 * focus listener and direct calls. Most steps are finished by idling the main looper. Idling it
 * for sixty seconds lets a chapter play to its end, which triggers what the repeat mode chooses
 * next.
 */
package com.cylara.truyencotich.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.cylara.truyencotich.MainActivity;
import com.cylara.truyencotich.R;
import com.cylara.truyencotich.database.BooksPreferences;
import com.cylara.truyencotich.entries.AudioBook;
import com.cylara.truyencotich.entries.AudioBookEntityManager;
import com.cylara.truyencotich.ui.activity.AudioPlayingActivity;
import com.cylara.truyencotich.ui.activity.SplashActivity;
import com.cylara.truyencotich.ui.presenter.AudioPresenter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import net.orange_box.storebox.StoreBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Audio playback in MediaService: the player screen's buttons, the notification and its actions,
 * the saved queue, headset and audio focus, the chapter skip time and what plays after a chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {

    private Application app;
    private MediaService service;
    /** The bundled audio books as the app reads them: 2, 3 and 2 chapters. */
    private List<AudioBook> books;

    @Before
    public void setUp() {
        // Work the app schedules on the io scheduler runs on the calling thread instead, so its
        // results are in place when the call returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Every chapter plays a minute and is prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        app = RuntimeEnvironment.getApplication();
        StoreBox.create(app, BooksPreferences.class).setAcceptPrivacy(true);
        // The splash screen is set up and its queued main-thread work is run before the audio
        // books are read from the database.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        books = AudioPresenter.readChapters(new AudioBookEntityManager().select().asList());
        service = Robolectric.buildService(MediaService.class).create().get();
        // Registering the service's binder makes any bindService for MediaService, such as the
        // player screen's, reach this same instance, so screen buttons act on it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void play(int book, int chapter) {
        // The last argument starts playback. The start completes through the main looper, hence
        // the idle before the check.
        service.setPlayList(books, book, chapter, true);
        ShadowLooper.idleMainLooper();
        assertTrue(service.isPlaying());
    }

    private void assertAt(int book, int chapter) {
        // assertSame requires the service to hold the very objects from books. The same sharing
        // lets a test edit a chapter and have the service see the change.
        assertSame(books.get(book), service.getCurrentAudioBook());
        assertEquals(chapter, service.getCurrentChapterIndex());
    }

    @Test
    public void playerScreenButtonsDriveThePlayingQueue() {
        play(0, 0);
        AudioPlayingActivity screen = Robolectric.buildActivity(AudioPlayingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(books.get(0).getTitle(), screen.audio_title.getText().toString());
        // The chapter line is the index plus one, the chapter count, then the chapter name.
        assertEquals("1/2: Phần 1", screen.audio_chapter.getText().toString());

        screen.findViewById(R.id.audio_toggle).performClick();
        assertFalse(service.isPlaying());
        screen.findViewById(R.id.audio_toggle).performClick();
        assertTrue(service.isPlaying());

        screen.findViewById(R.id.audio_next).performClick();
        ShadowLooper.idleMainLooper();
        assertAt(0, 1);
        assertTrue(service.isPlaying());
        assertEquals("2/2: Phần 2", screen.audio_chapter.getText().toString());
        screen.findViewById(R.id.audio_previous).performClick();
        ShadowLooper.idleMainLooper();
        assertAt(0, 0);

        // Each press moves to the next repeat mode; from a fresh start, the presses give RepeatOne
        // and then RepeatAll.
        screen.audio_repeat.performClick();
        assertEquals(MediaService.RepeatMode.RepeatOne, service.getRepeatMode());
        screen.audio_repeat.performClick();
        assertEquals(MediaService.RepeatMode.RepeatAll, service.getRepeatMode());
    }

    @Test
    public void notificationWhilePlayingHasThreeActionsThatDriveTheService() {
        play(0, 0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The cover loads later and re-posts it, so the posted one is compared by its channel.
        android.app.Notification shown = shadowOf(service).getLastForegroundNotification();
        // The unqualified Notification is this package's class that holds the id; the platform
        // type is written out in full.
        assertEquals(shown.getChannelId(), shadowOf(manager).getNotification(Notification.notificationId).getChannelId());
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // The actions are previous, toggle and next, in that order; while playing, the toggle
        // shows the pause icon.
        assertEquals(3, shown.actions.length);
        assertEquals(R.drawable.ic_pause, shown.actions[1].getIcon().getResId());

        // Each action's intent, delivered to the service as Android does.
        Intent previous = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        Intent toggle = shadowOf(shown.actions[1].actionIntent).getSavedIntent();
        Intent next = shadowOf(shown.actions[2].actionIntent).getSavedIntent();
        // The intents target MediaService itself, so passing them to onStartCommand is how Android
        // would deliver them. Each call gets its own start id.
        assertEquals(MediaService.class.getName(), toggle.getComponent().getClassName());

        service.onStartCommand(toggle, 0, 1);
        assertFalse(service.isPlaying());
        // Paused: out of the foreground, but the notification stays with the play icon.
        assertTrue(shadowOf(service).isForegroundStopped());
        shown = shadowOf(manager).getNotification(Notification.notificationId);
        assertEquals(R.drawable.ic_play, shown.actions[1].getIcon().getResId());

        // Next also restarts playback and re-posts the notification with the new chapter's name as
        // its text.
        service.onStartCommand(next, 0, 2);
        ShadowLooper.idleMainLooper();
        assertAt(0, 1);
        assertTrue(service.isPlaying());
        assertEquals("Phần 2", shadowOf(manager).getNotification(Notification.notificationId)
                .extras.getString(android.app.Notification.EXTRA_TEXT));
        service.onStartCommand(previous, 0, 3);
        ShadowLooper.idleMainLooper();
        assertAt(0, 0);
    }

    @Test
    public void queueAndRepeatModeAreRestoredFromPreferencesWithoutPlaying() {
        // Saves book 1 as the queue position without playing, and RepeatOne as the mode. The
        // second service below has only the preferences to read them from.
        service.setPlayList(books, 1, false);
        service.setRepeatMode(MediaService.RepeatMode.RepeatOne);

        MediaService restored = Robolectric.buildService(MediaService.class).create().get();
        ShadowLooper.idleMainLooper();
        assertEquals(3, restored.getPlayList().size());
        assertEquals(books.get(1).getTitle(), restored.getCurrentAudioBook().getTitle());
        assertEquals(books.get(1).getChapters().get(0).getLink(), restored.getCurrentChapter().getLink());
        assertEquals(MediaService.RepeatMode.RepeatOne, restored.getRepeatMode());
        assertFalse(restored.isPlaying());
        // The restored chapter is prepared although nothing plays, so its one-minute duration is
        // already known.
        assertEquals(60000, restored.getTrackDuration());

        // A saved book index outside the queue falls back to its first book.
        StoreBox.create(app, BooksPreferences.class).setPosition(7);
        // No idle is needed here, because the fallback book is chosen during create itself.
        restored = Robolectric.buildService(MediaService.class).create().get();
        assertEquals(books.get(0).getTitle(), restored.getCurrentAudioBook().getTitle());
    }

    @Test
    public void headsetUnplugAndAudioFocusLossPause() {
        play(0, 0);
        // A plug event with state 1 leaves playback alone, and the unplug with state 0 pauses it.
        // Each broadcast arrives only once the main looper is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();
        assertTrue(service.isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        ShadowLooper.idleMainLooper();
        assertFalse(service.isPlaying());

        service.play();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener of the last focus request is the one the service registered when it started
        // playing; the calls below act as the system would.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // A short loss pauses and the gain resumes.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.isPlaying());
        // A short loss while the user had paused does not start playback on gain.
        service.pause();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service.isPlaying());
        // A lasting loss pauses, gives focus up and is not resumed.
        service.play();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(service.isPlaying());
        assertSame(focus, shadowOf(audio).getLastAbandonedAudioFocusListener());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service.isPlaying());
    }

    @Test
    public void stopGivesTheAudioFocusUp() {
        play(0, 0);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        service.stop();
        // Another app's focus change can no longer reach the released player.
        assertSame(shadowOf(audio).getLastAudioFocusRequest().listener, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void aPlayerPreparedInPlaceStartsAtOnce() throws Exception {
        // The player wrapper is used alone. A synchronous prepare lets start take effect at once,
        // and the duration comes from the one-minute track set in setUp.
        IMediaPlayer player = new IMediaPlayer();
        player.setDataSource(books.get(0).getChapters().get(0).getLink());
        player.prepare();
        player.start();
        assertEquals(IMediaPlayer.status.STARTED, player.getState());
        assertEquals(60000, player.getDuration());
    }

    @Test
    public void playbackAndSeeksStartNoEarlierThanTheChapterSkipTime() {
        // Edits the shared chapter object before play; the service reads the value when it starts
        // the chapter.
        books.get(0).getChapters().get(0).skip_time = 15000;
        play(0, 0);
        assertEquals(15000, service.getPlayerPosition());
        // A seek to 3000, before the skip time, is raised to 15000, while a seek to 40000 is kept.
        // Seeks complete through the main looper, hence the idle after each.
        service.seekTo(3000);
        ShadowLooper.idleMainLooper();
        assertEquals(15000, service.getPlayerPosition());
        service.seekTo(40000);
        ShadowLooper.idleMainLooper();
        assertEquals(40000, service.getPlayerPosition());
    }

    @Test
    public void chapterEndPlaysWhatTheRepeatModeSays() {
        // RepeatAll: the next chapter, then the next book, and from the last book back to the first.
        play(0, 0);
        // Book 0 has two chapters, so the first minute ends chapter 0 and moves to chapter 1, and
        // the next minute ends the book and moves to book 1.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertAt(0, 1);
        assertTrue(service.isPlaying());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertAt(1, 0);
        // Chapter 1 is the last of book 2, the last book, so its end wraps round to book 0,
        // chapter 0.
        play(2, 1);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertAt(0, 0);
        assertTrue(service.isPlaying());

        // RepeatOne: the book starts again after its last chapter.
        service.setRepeatMode(MediaService.RepeatMode.RepeatOne);
        // Chapter 2 is the last of book 1's three; under RepeatOne its end goes back to chapter 0
        // of the same book.
        play(1, 2);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertAt(1, 0);
        assertTrue(service.isPlaying());
    }

    @Test
    public void previousFromAFirstChapterPlaysThePreviousBooksLastChapter() {
        // Book 0's last chapter is 1 of two, and book 1's is 2 of three, which the two steps below
        // land on.
        play(1, 0);
        service.playPrevious();
        ShadowLooper.idleMainLooper();
        assertAt(0, 1);
        play(2, 0);
        service.playPrevious();
        ShadowLooper.idleMainLooper();
        assertAt(1, 2);
        assertTrue(service.isPlaying());
    }
}
