/*
 * Feeds MessageService the calls Firebase Messaging would make. A RemoteMessage built from a
 * bundle goes to onMessageReceived, which posts a notification under id 0. A fresh token goes to
 * onNewToken, which stores it in BooksPreferences.
 */
package com.cylara.truyencotich.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.cylara.truyencotich.CoTichApp;
import com.cylara.truyencotich.MainActivity;
import com.cylara.truyencotich.database.BooksPreferences;

import net.orange_box.storebox.StoreBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages become notifications that open the main screen; new tokens are saved. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so each test gets its own freshly created
     * service.
     */
    private final MessageService service = Robolectric.buildService(MessageService.class).create().get();

    @Test
    public void messageBecomesANotificationThatOpensTheMainScreen() {
        Bundle bundle = new Bundle();
        // The gcm.n.title and gcm.n.body entries give the notification's title and text; story is
        // a plain data entry that must reach the tap's intent.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Truyện mới");
        bundle.putString("gcm.n.body", "Cây khế");
        bundle.putString("story", "cay-khe");
        service.onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both messages post under id 0, which is why the second one replaces the first.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("Truyện mới", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Cây khế", shown.extras.getString(Notification.EXTRA_TEXT));
        // Android 8+ shows a notification only on a channel the app has created.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("cay-khe", open.getStringExtra("story"));

        // The next message replaces the notification, and a tap opens the newest one.
        bundle.putString("story", "tam-cam");
        // The bundle is reused with only story changed, so the content intent's extra is the one
        // thing that tells the two notifications apart.
        service.onMessageReceived(new RemoteMessage(bundle));
        shown = shadowOf(manager).getNotification(0);
        assertEquals("tam-cam", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("story"));
    }

    @Test
    public void newTokenIsSavedInPreferences() {
        // The app object is new for each test, as a process is; so is its cached preferences.
        CoTichApp.preferences = null;
        // The value is read back through a new StoreBox proxy, so it must have reached the stored
        // preferences and not only a cached object.
        service.onNewToken("token-1");
        assertEquals("token-1", StoreBox.create(app, BooksPreferences.class).getFirebaseToken());
    }
}
