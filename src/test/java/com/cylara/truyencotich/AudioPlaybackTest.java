/*
 * Each test starts the app as the host would. Rx io work runs inline, every media source prepares
 * at once with a one-minute length, the privacy choice is already stored, and MediaService is
 * bound. SplashActivity is then run so that the intent it starts can build MainActivity. The tests
 * tap an audio book row and then check the service's playlist, current book and playing state, the
 * intent for the player screen, the session metadata and the mini player. Opening a book
 * afterwards must pause playback.
 */
package com.cylara.truyencotich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cylara.truyencotich.database.BooksPreferences;
import com.cylara.truyencotich.entries.AudioBook;
import com.cylara.truyencotich.entries.Book;
import com.cylara.truyencotich.media.MediaService;
import com.cylara.truyencotich.ui.activity.AudioPlayingActivity;
import com.cylara.truyencotich.ui.activity.ReadActivity;
import com.cylara.truyencotich.ui.activity.SearchActivity;
import com.cylara.truyencotich.ui.activity.SplashActivity;
import com.cylara.truyencotich.ui.adapter.ItemAudioBookBinder;
import com.cylara.truyencotich.ui.fragment.AudioFragment;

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
import org.robolectric.util.ReflectionHelpers;

/**
 * Audio books tapped in the Audio tab or in the search results play through MediaService and open
 * the player screen; opening a book pauses them.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlaybackTest {

    private Application app;
    private MediaService service;
    private Intent main;

    @Before
    public void setUp() {
        // The trampoline runs subscribeOn(io) work on the calling thread, so lists are loaded by
        // the time the looper idles. tearDown resets the handler because RxJava plugin handlers
        // are static and would carry into other tests.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The device's media player: every address plays a minute, prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        app = RuntimeEnvironment.getApplication();
        // With privacy already accepted, the splash goes straight on to the main screen instead of
        // showing the prompt.
        StoreBox.create(app, BooksPreferences.class).setAcceptPrivacy(true);
        service = Robolectric.buildService(MediaService.class).create().get();
        // The same service instance is handed to the app's bindService and checked by the tests,
        // so its playlist and playing state can be read directly.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class), service.onBind(null));
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // This is the intent the splash started, later used to build MainActivity with whatever
        // extras the splash put in it.
        main = shadowOf(app).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** Taps the first audio book row of the list and returns its book. */
    private static AudioBook tapFirstAudioBook(RecyclerView list) {
        // Only attached children are counted, so the row must be on screen after layout; rows of
        // other holder types are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof ItemAudioBookBinder.BookHolder) {
                holder.itemView.performClick();
                // Idling the looper runs the work posted by the click, including the start of the
                // player activity, before the caller asserts.
                ShadowLooper.idleMainLooper();
                return ((ItemAudioBookBinder.BookHolder) holder).item;
            }
        }
        throw new AssertionError("no audio book row shown");
    }

    @Test
    public void audioTabTapPlaysTheListFromTheTappedBookAndOpensThePlayer() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        activity.bottomNavigation.setSelectedItemId(R.id.navigation_audio);
        ShadowLooper.idleMainLooper();
        AudioFragment audio = (AudioFragment) activity.getSupportFragmentManager().findFragmentByTag("audio");
        assertTrue(audio.isVisible());
        // Exactly three books must be loaded before the tap, so the playlist comparison below
        // covers the whole tab list.
        assertEquals(3, audio.items.size());

        AudioBook tapped = tapFirstAudioBook(audio.recyclerView);
        // The service receives the tab's whole list, not only the tapped book, which is what
        // separates this case from the search case.
        assertEquals(audio.items, service.getPlayList());
        // The same instance is required, not an equal copy, so the service must keep the adapter's
        // object.
        assertSame(tapped, service.getCurrentAudioBook());
        assertTrue(service.isPlaying());
        // Reading the started intent here removes it, so the check after opening a book sees only
        // ReadActivity.
        assertEquals(AudioPlayingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The prepared chapter is announced: the session holds the book and the chapter's length,
        // set once Glide has loaded the cover on its own threads. Robolectric's media controller
        // does not see a session's metadata, so it is read where MediaSessionCompat keeps it.
        MediaMetadataCompat metadata = null;
        // Polls up to 50 times at 100 ms, about five seconds. The sleep lets Glide's threads
        // finish and the idle delivers their posted results, and the loop stops at the first
        // metadata found.
        for (int i = 0; i < 50 && metadata == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            // Relies on the private field names mImpl and mMetadata inside MediaSessionCompat.
            metadata = ReflectionHelpers.getField(ReflectionHelpers.getField(service.getMediaSession(), "mImpl"), "mMetadata");
        }
        assertNotNull("no metadata in the session", metadata);
        assertEquals(tapped.getTitle(), metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        // 60000 is the duration given by the media info provider in setUp.
        assertEquals(60000L, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        // The mini player follows the service.
        assertEquals(View.VISIBLE, activity.miniPlayerControl.getVisibility());
        assertEquals(tapped.getTitle(), activity.mini_title.getText().toString());

        // Opening a book pauses the audio book.
        activity.onOpen(new Book());
        assertFalse(service.isPlaying());
        assertEquals(ReadActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchResultTapPlaysThatAudioBookAndOpensThePlayer() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The query must return at least one audio book row, or tapFirstAudioBook fails.
        activity.performSearch("khế");
        ShadowLooper.idleMainLooper();

        AudioBook tapped = tapFirstAudioBook(activity.recyclerView);
        // A tap in the search results plays a list of only the tapped book.
        assertEquals(1, service.getPlayList().size());
        assertSame(tapped, service.getCurrentAudioBook());
        assertEquals(AudioPlayingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
