/*
 * Runs the app from the splash screen through the main screen's three tabs, search and the reader,
 * against the bundled content that the first start imports. setUp redirects io-scheduler work and
 * registers the player service's binder before any activity binds it, and tearDown drops the
 * scheduler hook. Each test calls start() first, since that run of the splash performs the import.
 * It then builds the screen under test and idles the main looper before reading fragment item
 * lists, adapters and views.
 */
package com.cylara.truyencotich.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cylara.truyencotich.MainActivity;
import com.cylara.truyencotich.R;
import com.cylara.truyencotich.database.BooksPreferences;
import com.cylara.truyencotich.entries.AudioBook;
import com.cylara.truyencotich.entries.AudioBookEntityManager;
import com.cylara.truyencotich.entries.Book;
import com.cylara.truyencotich.entries.BookEntityManager;
import com.cylara.truyencotich.entries.Page;
import com.cylara.truyencotich.entries.Video;
import com.cylara.truyencotich.entries.VideoEntityManager;
import com.cylara.truyencotich.media.MediaService;
import com.cylara.truyencotich.ui.activity.ReadActivity;
import com.cylara.truyencotich.ui.activity.SearchActivity;
import com.cylara.truyencotich.ui.activity.SplashActivity;
import com.cylara.truyencotich.ui.fragment.AudioFragment;
import com.cylara.truyencotich.ui.fragment.BookFragment;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * The content screens from the app's start: the first-run import, the three tabs, search and the
 * reader. Database work runs inline (io on the trampoline); results still reach the views
 * through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    private Application app;
    /**
     * Read for the sync flags after an import, and used to accept the privacy terms so the splash
     * goes straight to the main screen.
     */
    private BooksPreferences preferences;

    @Before
    public void setUp() {
        // Must run before any code asks for Schedulers.io(), since the handler is applied when the
        // scheduler is fetched. Otherwise the counts checked right after start() could still be
        // zero.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        preferences = StoreBox.create(app, BooksPreferences.class);
        preferences.setAcceptPrivacy(true);
        // The main and search screens bind the player service; the host hands them its binder.
        MediaService service = Robolectric.buildService(MediaService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        // Clears the io handler so later tests in the same JVM get the real io scheduler back.
        RxJavaPlugins.reset();
    }

    /** Starts the launcher screen and returns what it opened. */
    private Intent start() {
        // One idle of the main looper is enough here because the import runs inline. If the splash
        // started nothing, the result is null and callers fail on getComponent().
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Flattens a mixed result list into comparable strings: section headers, which are plain
     * Strings, become "# " plus the header, and books, audio books and videos become their titles.
     * Any other type is cast to Video and throws ClassCastException, so an unexpected item fails
     * the test.
     */
    private static List<String> titles(List<?> items) {
        List<String> titles = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof String) titles.add("# " + item);
            else if (item instanceof Book) titles.add(((Book) item).title);
            else if (item instanceof AudioBook) titles.add(((AudioBook) item).getTitle());
            else titles.add(((Video) item).title);
        }
        return titles;
    }

    @Test
    public void firstStartImportsTheBundledContentOnceThenOpensMain() {
        // The first start imports books, audio books and videos and sets all three sync flags; 3,
        // 3 and 6 are the bundled row counts.
        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
        assertTrue(preferences.isSyncedBooks() && preferences.isSyncedAudio() && preferences.isSyncedVideos());
        assertEquals(3, new BookEntityManager().count());
        assertEquals(3, new AudioBookEntityManager().count());
        assertEquals(6, new VideoEntityManager().count());

        // A second start must see the flags and import nothing, so the counts stay at 3, 3 and 6
        // rather than doubling to 6, 6 and 12.
        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
        assertEquals(3, new BookEntityManager().count());
        assertEquals(3, new AudioBookEntityManager().count());
        assertEquals(6, new VideoEntityManager().count());
    }

    @Test
    public void eachTabListsItsContent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, start()).setup().get();
        ShadowLooper.idleMainLooper();
        BookFragment books = (BookFragment) activity.getSupportFragmentManager().findFragmentByTag("book");
        // Compared as sets, so the order of the list is not checked. A section header in the list
        // would appear as "# …" and break the equality.
        assertEquals(new HashSet<>(Arrays.asList("Tấm Cám", "Sọ Dừa", "Thạch Sanh")), new HashSet<>(titles(books.items)));

        activity.bottomNavigation.setSelectedItemId(R.id.navigation_audio);
        ShadowLooper.idleMainLooper();
        AudioFragment audio = (AudioFragment) activity.getSupportFragmentManager().findFragmentByTag("audio");
        assertEquals(3, audio.items.size());
        for (Object item : audio.items) {
            // Chapters come back from their JSON column, since the player plays getChapters().
            AudioBook audioBook = (AudioBook) item;
            assertEquals(audioBook.getTitle().equals("Sơn Tinh Thủy Tinh") ? 3 : 2, audioBook.getChapters().size());
            assertEquals("Phần 1", audioBook.getChapters().get(0).getName());
        }

        activity.bottomNavigation.setSelectedItemId(R.id.navigation_video);
        ShadowLooper.idleMainLooper();
        VideoFragment videos = (VideoFragment) activity.getSupportFragmentManager().findFragmentByTag("video");
        assertEquals(3, videos.tabLayout.getTabCount());
        assertEquals("Hoạt hình", videos.tabLayout.getTabAt(1).getText().toString());
        Set<Integer> seen = new HashSet<>();
        // Selects each tab in turn and checks every page attached at that step. The set of content
        // types seen must end as exactly {0, 1, 2}, which shows each type got its own page with
        // its own two videos.
        for (int tab = 0; tab < 3; tab++) {
            videos.viewPager.setCurrentItem(tab);
            ShadowLooper.idleMainLooper();
            for (Fragment fragment : videos.getChildFragmentManager().getFragments()) {
                VideoContentFragment page = (VideoContentFragment) fragment;
                assertEquals(2, page.items.size());
                for (Object item : page.items) assertEquals(page.contentType, ((Video) item).type);
                seen.add(page.contentType);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), seen);
    }

    /** A cancelled Timer takes no more tasks. */
    private static boolean cancelled(Timer timer) {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    @Test
    public void aListShownAgainCancelsTheAdRefreshTimerItReplaces() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, start()).setup().get();
        ShadowLooper.idleMainLooper();
        BookFragment books = (BookFragment) activity.getSupportFragmentManager().findFragmentByTag("book");
        Timer first = books.adTimer;
        // An empty list is enough to make the fragment replace its timer. The replaced timer must
        // end cancelled, not left running beside the new one.
        books.showData(new ArrayList<>());
        assertTrue(cancelled(first));
        activity.bottomNavigation.setSelectedItemId(R.id.navigation_audio);
        ShadowLooper.idleMainLooper();
        AudioFragment audio = (AudioFragment) activity.getSupportFragmentManager().findFragmentByTag("audio");
        first = audio.adTimer;
        audio.showData(new ArrayList<>());
        assertTrue(cancelled(first));

        // The pager drops the first video page's view two pages away and makes it again on return.
        activity.bottomNavigation.setSelectedItemId(R.id.navigation_video);
        ShadowLooper.idleMainLooper();
        VideoFragment videos = (VideoFragment) activity.getSupportFragmentManager().findFragmentByTag("video");
        VideoContentFragment page = (VideoContentFragment) videos.getChildFragmentManager().getFragments().get(0);
        first = page.adTimer;
        videos.viewPager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        videos.viewPager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        // The identity check shows the recreated view came with a new timer, and the probe shows
        // the old one was stopped.
        assertTrue(first != page.adTimer && cancelled(first));
    }

    @Test
    public void anEmptyVideoTypeShowsTheEmptyNoticeUntilARetryFindsRows() {
        Intent main = start();
        VideoEntityManager manager = new VideoEntityManager();
        // Removes every type-0 video before the main screen exists, so the first video page, type
        // 0, finds no rows on its first load. The rows are kept in memory to be re-added.
        List<Video> fairyTales = manager.select().type().equalsTo(0).asList();
        manager.delete(fairyTales);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        activity.bottomNavigation.setSelectedItemId(R.id.navigation_video);
        ShadowLooper.idleMainLooper();
        VideoFragment videos = (VideoFragment) activity.getSupportFragmentManager().findFragmentByTag("video");
        VideoContentFragment page = (VideoContentFragment) videos.getChildFragmentManager().getFragments().get(0);
        assertEquals(0, page.contentType);
        ArrayList<View> notice = new ArrayList<>();
        // Finds the notice by its visible text inside the page's container; exactly one must be
        // showing.
        page.container.findViewsWithText(notice, app.getString(R.string.state_empty), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, notice.size());

        // The rows come back before the click, so the retry the notice triggers loads both videos
        // and the notice goes away.
        manager.add(fairyTales);
        notice.get(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, page.items.size());
        notice.clear();
        page.container.findViewsWithText(notice, app.getString(R.string.state_empty), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(notice.isEmpty());
    }

    @Test
    public void searchListsMatchesUnderTheirSectionsAndBlankListsNothing() {
        start();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // "Sọ Dừa" matches one book and one video, so the results are a book header, the book, a
        // video header and the video. The adapter count of 4 shows headers are adapter rows as
        // well.
        activity.performSearch("Sọ Dừa");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("# " + SearchPresenter.SECTION_BOOK, "Sọ Dừa", "# " + SearchPresenter.SECTION_VIDEO, "Sọ Dừa"),
                titles(activity.searchResults));
        assertEquals(4, activity.adapter.getItemCount());

        // "khế" matches only the audio book Cây khế, under its own header, and its chapters arrive
        // with it.
        activity.performSearch("khế");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("# " + SearchPresenter.SECTION_AUDIO, "Cây khế"), titles(activity.searchResults));
        assertEquals(2, ((AudioBook) activity.searchResults.get(1)).getChapters().size());

        // The query is a bound value: SQL in it is only text to look for.
        activity.performSearch("x' or '1'='1");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.searchResults.isEmpty());

        // Both searches run before the looper idles, so the "Tấm" results are still queued when
        // the blank query arrives. The list must end empty, which means the later blank query wins
        // over the earlier one's pending results.
        activity.performSearch("Tấm");
        activity.performSearch("   ");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.searchResults.isEmpty());
    }

    @Test
    public void readerShowsTheBookPagesAndHidesItsBarsUnlessCancelled() {
        start();
        Book book = new BookEntityManager().select().title().contains("Tấm Cám").first();
        Intent intent = new Intent(app, ReadActivity.class).putExtra(ReadActivity.BOOK, book);
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Tấm Cám has three pages and page_number counts from 0, so the last page is number 2 of a
        // total of 3, with its image under the app's assets.
        assertEquals(3, activity.adapter.getItemCount());
        Page last = activity.pages.get(2);
        assertEquals(2, last.page_number);
        assertEquals(3, last.total);
        assertEquals("file:///android_asset/images/tam-cam-3.png", last.image);
        assertEquals("tam-cam", last.chap_id);
        assertEquals("Tấm Cám", last.chap_name);

        // The hide lands between two and four seconds after the request: the bars are still shown
        // after 2 s and gone after 4 s.
        activity.presenter.autoHideControll();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.controlsShown);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(activity.controlsShown);

        // Showing the bars asks for an auto-hide; cancelling it keeps them.
        activity.toggleControls();
        activity.presenter.cancelAutoHide();
        // Five seconds is past the latest hide the previous check allowed, so bars still shown
        // prove the cancel removed the pending hide.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(activity.controlsShown);
    }
}
