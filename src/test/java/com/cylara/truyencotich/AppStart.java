/*
 * Drives the app from its launcher entry. MediaService's binder is registered first; then each
 * started activity is built, given time to settle, printed and saved as an image. The next screen
 * is the intent the current one started. When it started none, the button with the given text is
 * tapped once and the check is repeated. The run ends when no activity starts or after five
 * screens.
 */
package com.cylara.truyencotich;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylara.truyencotich.media.MediaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as a phone's launcher does it: the manifest's Application starts, then its
 * MAIN/LAUNCHER activity, then every activity the app opens in turn. Answers the privacy prompt
 * once, as a user would ("Tiếp tục"). Prints each screen's visible texts and saves a PNG of it
 * under target/screens/. Kept out of the normal test run; README names the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As Android does on bindService: the service is created and its binder handed over.
        Intent bind = new Intent(app, MediaService.class);
        // Robolectric performs no real binding, so the service is created with the same intent it
        // is bound with, and its binder is registered for the component. Without this, the app's
        // bindService calls would never receive a connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class),
                Robolectric.buildService(MediaService.class, bind).create().get().onBind(bind));
        // This is null when the manifest has no launcher activity, and then the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        boolean answered = false;
        // The limit of five stops a chain of activities that keep starting one another, and the
        // screen number also prefixes each file name.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            // asSubclass throws ClassCastException when the started component is not an Activity,
            // which fails the run.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            show(screen, activity);
            // getNextStartedActivity removes the intent it returns, so the second read after the
            // tap sees only what the tap started.
            Intent next = shadowOf(app).getNextStartedActivity();
            // The answered flag allows one tap in the whole run. When no button is found, next
            // stays null and the loop ends.
            if (next == null && !answered) {
                View accept = find(activity.getWindow().getDecorView(), "Tiếp tục");
                if (accept != null) {
                    System.out.println("-- tapping \"Tiếp tục\"");
                    accept.performClick();
                    answered = true;
                    settle();
                    next = shadowOf(app).getNextStartedActivity();
                }
            }
            intent = next;
        }
    }

    /** Lets background work finish and the main thread's clock run on, as on a device. */
    private static void settle() throws InterruptedException {
        // Twenty rounds give two seconds of main-looper time and two seconds of real time. The
        // sleep lets background threads progress, and each idle runs the main-thread tasks due
        // within the next 100 ms.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = screen + "-" + activity.getClass().getSimpleName();
        System.out.println("== screen " + name);
        printTexts(root);
        // The decor view is measured and laid out at exactly 1080 by 1920 pixels so that it fills
        // the bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the test's working directory; mkdirs returns false when the
        // directory already exists, and that result is ignored.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible hides its whole subtree, so the walk stops here before
        // reaching its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // The whole text must match, ignoring case, and the first match in depth-first order wins.
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
