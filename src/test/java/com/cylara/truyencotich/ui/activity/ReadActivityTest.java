/*
 * Drives ReadActivity through real touch events and preference changes. A single tap on the page
 * list hides or shows the bars by sliding them. The window brightness follows either a saved value
 * out of 255 or the system setting, depending on the auto flag in BooksPreferences. The brightness
 * dialog switches between the two modes and saves a dragged value only when the touch is released.
 */
package com.cylara.truyencotich.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.cylara.truyencotich.R;
import com.cylara.truyencotich.database.BooksPreferences;

import net.orange_box.storebox.StoreBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The reader's page list and the brightness it applies.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

    /**
     * Sends a down and an up 50 ms apart at the centre of rvPage through the decor view, so the
     * activity's own touch handling sees a real tap.
     */
    private static void tap(ReadActivity activity) {
        View decor = activity.getWindow().getDecorView();
        int[] at = new int[2];
        activity.rvPage.getLocationInWindow(at);
        float x = at[0] + activity.rvPage.getWidth() / 2f;
        float y = at[1] + activity.rvPage.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the bar animation run to its end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void singleTapOnThePagesTogglesTheBars() {
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class).setup().get();
        assertTrue(activity.controlsShown);

        tap(activity);
        assertFalse(activity.controlsShown);
        // When hidden, the top bar is slid up by its full height; when shown, it is back at 0.
        assertEquals(-activity.rlTopBar.getHeight(), activity.rlTopBar.getTranslationY(), 0.01f);

        tap(activity);
        assertTrue(activity.controlsShown);
        assertEquals(0f, activity.rlTopBar.getTranslationY(), 0.01f);
    }

    @Test
    public void windowTakesTheSavedOrTheSystemBrightness() {
        Application app = RuntimeEnvironment.getApplication();
        BooksPreferences preferences = StoreBox.create(app, BooksPreferences.class);
        preferences.setBrightAuto(false);
        preferences.setBrightValue(51);
        ReadActivity manual = Robolectric.buildActivity(ReadActivity.class).setup().get();
        // Manual mode divides the saved value by 255: 51 / 255 = 0.2.
        assertEquals(0.2f, manual.getWindow().getAttributes().screenBrightness, 0.001f);

        preferences.setBrightAuto(true);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        ReadActivity auto = Robolectric.buildActivity(ReadActivity.class).setup().get();
        // Auto mode ignores the saved 51 and uses the system setting: 102 / 255 = 0.4.
        assertEquals(0.4f, auto.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void brightnessDialogLeavesAutoOnADragSavesOnReleaseAndReturnsToAuto() {
        Application app = RuntimeEnvironment.getApplication();
        BooksPreferences preferences = StoreBox.create(app, BooksPreferences.class);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class).setup().get();
        activity.findViewById(R.id.rl_bright).performClick();
        ShadowLooper.idleMainLooper();
        // Fresh preferences start in auto mode, so the dialog opens with the box checked.
        assertTrue(activity.autoBrightCheckBox.isChecked());

        activity.brightSeekBar.setProgress(204);
        // Moving the bar, even from code, leaves auto mode and applies 204 / 255 = 0.8 at once.
        // The saved value keeps its default of 0 until the touch ends.
        assertFalse(activity.autoBrightCheckBox.isChecked());
        assertFalse(preferences.getBrightAuto());
        assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(0, preferences.getBrightValue());
        shadowOf(activity.brightSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.brightSeekBar);
        assertEquals(204, preferences.getBrightValue());

        activity.autoBrightCheckBox.setChecked(true);
        assertTrue(preferences.getBrightAuto());
        // Checking auto again saves that mode and returns the window to the system's 0.4.
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
