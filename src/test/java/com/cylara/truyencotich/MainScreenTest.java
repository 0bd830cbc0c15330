/*
 * Each test starts the app as it does on a device. Rx io work runs inline, the privacy choice is
 * already stored, and MediaService is bound; the intent SplashActivity starts then builds
 * MainActivity. The first test walks Back from the audio tab to the book tab and then through the
 * two-second exit window. The second finds the resumed video page, taps its first video row, and
 * checks the static full screen player before and after Back.
 */
package com.cylara.truyencotich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.cylara.truyencotich.database.BooksPreferences;
import com.cylara.truyencotich.entries.Video;
import com.cylara.truyencotich.media.MediaService;
import com.cylara.truyencotich.ui.activity.SearchActivity;
import com.cylara.truyencotich.ui.activity.SplashActivity;
import com.cylara.truyencotich.ui.adapter.ItemVideoBinder;
import com.cylara.truyencotich.ui.fragment.VideoContentFragment;
import com.cylara.truyencotich.ui.fragment.VideoFragment;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen from the app's start: Back and Search on the bottom navigation, and a video
 * tapped in the Videos tab playing full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        // With privacy already accepted, the splash starts the main screen directly.
        StoreBox.create(app, BooksPreferences.class).setAcceptPrivacy(true);
        // The host hands the main screen the player service's binder, as Android does on bindService.
        MediaService service = Robolectric.buildService(MediaService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class), service.onBind(null));
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        activity = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private boolean tabVisible(String tag) {
        // Throws NullPointerException when no fragment carries the tag, which also fails the test.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).isVisible();
    }

    @Test
    public void backReturnsToBooksThenExitsOnASecondPressWithinTwoSecondsAndSearchKeepsTheTab() throws Exception {
        // Starting on the audio tab gives the first Back a tab to leave.
        activity.bottomNavigation.setSelectedItemId(R.id.navigation_audio);
        ShadowLooper.idleMainLooper();

        // Search opens its own screen; the audio tab stays selected and shown.
        activity.bottomNavigation.findViewById(R.id.navigation_search).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.navigation_audio, activity.bottomNavigation.getSelectedItemId());
        assertTrue(tabVisible("audio"));

        // The first Back on a tab other than books switches to the book tab and does not finish
        // the activity.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.navigation_book, activity.bottomNavigation.getSelectedItemId());
        assertTrue(tabVisible("book"));
        assertFalse(tabVisible("audio"));
        assertFalse(activity.isFinishing());

        // The main screen times Back with the real wall clock.
        activity.onBackPressed();
        assertEquals("Nhấn back lần nữa để thoát", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // A press later than 2 s only shows the toast again; one within 2 s exits.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoTappedInItsTabPlaysFullScreenAndBackClosesIt() {
        activity.bottomNavigation.setSelectedItemId(R.id.navigation_video);
        ShadowLooper.idleMainLooper();
        VideoFragment videos = (VideoFragment) activity.getSupportFragmentManager().findFragmentByTag("video");
        RecyclerView list = null;
        // Only the resumed page is the one on screen; if no page is resumed, list stays null and
        // the loop below throws.
        for (Fragment page : videos.getChildFragmentManager().getFragments()) {
            if (page.isResumed()) list = ((VideoContentFragment) page).recyclerView;
        }
        ItemVideoBinder.VideoHolder row = null;
        // The loop stops at the first video row.
        for (int i = 0; row == null && i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof ItemVideoBinder.VideoHolder) row = (ItemVideoBinder.VideoHolder) holder;
        }
        assertNotNull("no video row shown", row);
        Video video = row.item;

        // The tap goes through the interstitial gate; no ad loads, so the video opens at once.
        row.itemView.performClick();
        ShadowLooper.idleMainLooper();
        // CURRENT_JZVD is a static field, which is why Back must reset it to null below.
        Jzvd player = Jzvd.CURRENT_JZVD;
        assertNotNull("no player started", player);
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        // The full screen player is attached directly to the window's decor view, outside the
        // fragment's layout.
        assertSame(activity.getWindow().getDecorView(), player.getParent());
        // getCurrentUrl is compared as text through toString.
        assertEquals(video.link, player.jzDataSource.getCurrentUrl().toString());
        assertEquals(video.title, player.jzDataSource.title);

        // Back leaves the full screen player and stays on the Videos tab.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back is used by the player first, so it does not reach the tab or exit logic: the tab
        // stays on video and the activity keeps running.
        assertNull(Jzvd.CURRENT_JZVD);
        assertNull(player.getParent());
        assertEquals(R.id.navigation_video, activity.bottomNavigation.getSelectedItemId());
        assertFalse(activity.isFinishing());
    }
}
