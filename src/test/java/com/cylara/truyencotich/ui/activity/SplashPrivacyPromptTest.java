/*
 * Launches the splash screen, waits until its prompt text turns visible, and checks that text word
 * for word. It then checks that exactly one clickable span covers the policy phrase. Finally it
 * taps the middle of that span with real touch events, so the text view's own link handling, not a
 * direct call on the span, must start a VIEW intent for the policy page.
 */
package com.cylara.truyencotich.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The splash screen's privacy prompt on a first start, before the terms are accepted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashPrivacyPromptTest {

    @Test
    public void promptReadsAsItsSlicesAndThePolicySliceOpensABrowser() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls up to 50 times, about five seconds in all, because the prompt turns visible only
        // after the splash's own delayed work; the real sleep gives work outside the main looper
        // time to finish between idles.
        for (int i = 0; i < 50 && activity.textView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // One more idle so layout and anything posted after the view turned visible have run
        // before its text and layout are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // The trailing space belongs to the span, as the span-text check below requires, so the
        // full prompt has two spaces before its closing words.
        String policy = "Chính sách bảo mật & Điều khoản sử dụng ";
        assertEquals("Bằng việc nhấn Tiếp Tục bạn đồng ý với " + policy + " của chúng tôi.",
                activity.textView.getText().toString());

        // A tap in the middle of the policy slice.
        Spanned text = (Spanned) activity.textView.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(policy, text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Half the phrase length past the span start, so a 40-character phrase puts the tap 20
        // characters in, well away from either edge of the link.
        int offset = text.getSpanStart(links[0]) + policy.length() / 2;
        Layout layout = activity.textView.getLayout();
        int line = layout.getLineForOffset(offset);
        // Layout coordinates exclude padding, so the padding is added to the offset's x and to the
        // vertical middle of its line to get a point in view coordinates.
        float x = activity.textView.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        float y = activity.textView.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap, which the text view's link
        // handling turns into a click on the span under that point.
        activity.textView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.textView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        // Robolectric records started activities instead of launching them, and this takes the
        // first recorded one.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened", browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://privacy-policy.example/", browser.getDataString());
    }
}
