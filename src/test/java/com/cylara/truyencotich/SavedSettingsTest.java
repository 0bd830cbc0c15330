/*
 * Reads what the app stores after its own start. The first test checks the interstitial timings
 * and every BooksPreferences default right after launch. The second changes the read mode through
 * ReadActivity's dialog and checks that each choice is saved and that the page list changes its
 * orientation, reversal, snap helper and item decoration. It then opens a second ReadActivity to
 * see that the saved mode is applied at creation.
 */
package com.cylara.truyencotich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.cylara.truyencotich.ads.InterstitialUtils;
import com.cylara.truyencotich.database.BooksPreferences;
import com.cylara.truyencotich.ui.activity.ReadActivity;

import net.orange_box.storebox.StoreBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the app reads from its settings: the remote-config and preference defaults after its own
 * start, and the reader's read mode chosen in its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedSettingsTest {

    @Test
    public void afterTheStartRemoteConfigAndPreferencesReadTheirDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's Application class, so CoTichApp has already run its
        // own startup by this point.
        assertTrue(app instanceof CoTichApp);
        InterstitialUtils ads = InterstitialUtils.getInstance();
        // No remote values are fetched in the test, so these getters return their defaults.
        assertEquals(60000L, ads.getInterval());
        assertEquals(20000L, ads.getFirstShowTime());
        assertEquals(3, ads.getSplashInterval());

        BooksPreferences preferences = StoreBox.create(app, BooksPreferences.class);
        // A single or over all flags fails when any one is true, but the message does not say
        // which one.
        assertFalse(preferences.getAcceptPrivacy() || preferences.isShuffle() || preferences.isSyncedBooks()
                || preferences.isSyncedAudio() || preferences.isSyncedVideos());
        assertTrue(preferences.getBrightAuto());
        // An or of ints is 0 only when every operand is 0; for example, a read mode of 1 makes the
        // result nonzero.
        assertEquals(0, preferences.getPosition() | preferences.getReadMode() | preferences.getBrightValue()
                | preferences.getOpenCount());
        assertEquals("", preferences.getPlaylist());
        assertEquals("RepeatAll", preferences.getRepeatMode());
    }

    /** Opens the read-mode dialog from the bottom bar and taps the given option. */
    private static void choose(ReadActivity activity, int option) {
        // The dialog must be open after the tap and closed after the choice, so a choice that
        // leaves it open fails here.
        activity.findViewById(R.id.rl_setting).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.modeDialog.isShowing());
        activity.modeDialog.findViewById(option).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.modeDialog.isShowing());
    }

    @Test
    public void readModeChosenInTheDialogIsSavedAndLaysThePagesOut() {
        BooksPreferences preferences = StoreBox.create(RuntimeEnvironment.getApplication(), BooksPreferences.class);
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class).setup().get();
        // With the default read mode 0, pages scroll vertically and carry one item decoration.
        assertEquals(RecyclerView.VERTICAL, activity.layoutManager.getOrientation());
        assertEquals(1, activity.rvPage.getItemDecorationCount());

        // Left to right saves mode 1: the list turns horizontal and is not reversed, the snap
        // helper becomes the fling listener, and the decoration is removed.
        choose(activity, R.id.mode_left_to_right);
        assertEquals(1, preferences.getReadMode());
        assertEquals(RecyclerView.HORIZONTAL, activity.layoutManager.getOrientation());
        assertFalse(activity.layoutManager.getReverseLayout());
        assertSame(activity.snapHelper, activity.rvPage.getOnFlingListener());
        assertEquals(0, activity.rvPage.getItemDecorationCount());

        // Right to left saves mode 2 and reverses the layout, and only its option shows as
        // selected.
        choose(activity, R.id.mode_right_to_left);
        assertEquals(2, preferences.getReadMode());
        assertTrue(activity.layoutManager.getReverseLayout());
        assertTrue(activity.rightToLeftOption.isSelected() && !activity.leftToRightOption.isSelected());

        // The next book opens in the saved mode.
        ReadActivity next = Robolectric.buildActivity(ReadActivity.class).setup().get();
        assertEquals(RecyclerView.HORIZONTAL, next.layoutManager.getOrientation());
        assertTrue(next.layoutManager.getReverseLayout());

        // Vertical saves 0, removes the snap helper and restores exactly one decoration, so
        // switching back never adds a second one.
        choose(next, R.id.mode_vertical);
        assertEquals(0, preferences.getReadMode());
        assertEquals(RecyclerView.VERTICAL, next.layoutManager.getOrientation());
        assertFalse(next.layoutManager.getReverseLayout());
        assertEquals(null, next.rvPage.getOnFlingListener());
        assertEquals(1, next.rvPage.getItemDecorationCount());
    }
}
