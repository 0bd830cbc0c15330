/*
 * Accepts the privacy terms before the splash starts, so the splash opens the main screen
 * directly. The main screen is then built from the intent the splash started, with a real
 * player-service binder in place. The test reads the Books fragment's ad wrapper and checks three
 * things with zero fetched ads: the wrapper's count equals the book list size, no position reports
 * the ad view type, and no laid-out child is a native ad holder.
 */
package com.cylara.truyencotich.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.cylara.truyencotich.MainActivity;
import com.cylara.truyencotich.ads.admobadapter.AdmobRecyclerAdapterWrapper;
import com.cylara.truyencotich.ads.admobadapter.NativeHolder;
import com.cylara.truyencotich.database.BooksPreferences;
import com.cylara.truyencotich.media.MediaService;
import com.cylara.truyencotich.ui.activity.SplashActivity;

import net.orange_box.storebox.StoreBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The Books tab from the app's start: its grid runs through the ad wrapper, and as no ad ever
 * loads it shows every book and nothing else.
 */
@RunWith(RobolectricTestRunner.class)
public class BookListWithoutAdsTest {

    /**
     * Alternates idling the main looper with real sleeps, 30 rounds of about 100 ms plus a final
     * idle. Delayed posts and work off the main thread thus both get roughly three seconds to
     * finish.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void booksTabShowsAllItsBooksWhenNoAdLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the splash is built, so the check below finds the main screen as the activity
        // it started.
        StoreBox.create(app, BooksPreferences.class).setAcceptPrivacy(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Robolectric hands out no binder by itself; the service's own, as Android would.
        Intent play = new Intent(app, MediaService.class);
        // Registered before the main screen is built, so the bind that screen makes while setting
        // up is answered with this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class),
                Robolectric.buildService(MediaService.class, play).create().get().onBind(play));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        settle();
        BookFragment books = (BookFragment) activity.getSupportFragmentManager().findFragmentByTag("book");
        AdmobRecyclerAdapterWrapper wrapper = books.adWrapper;

        assertTrue("no books imported", books.items.size() > 0);
        assertEquals(0, wrapper.getFetchedAdsCount());
        // With no ads the wrapper must add no slots, so a list of 3 books gives 3 items, not 3
        // plus ad positions.
        assertEquals(books.items.size(), wrapper.getItemCount());
        for (int position = 0; position < wrapper.getItemCount(); position++) {
            assertNotEquals(wrapper.getViewTypeAd(), wrapper.getItemViewType(position));
        }
        // Checks the holders actually bound, not just counts, so a native ad holder made for a
        // slot would also fail the test.
        assertTrue(books.recyclerView.getChildCount() > 0);
        for (int i = 0; i < books.recyclerView.getChildCount(); i++) {
            assertTrue(!(books.recyclerView.getChildViewHolder(books.recyclerView.getChildAt(i)) instanceof NativeHolder));
        }
    }
}
