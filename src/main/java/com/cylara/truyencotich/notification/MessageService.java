/*
 * Receives Firebase Cloud Messaging messages and turns each into a local notification that opens
 * MainActivity with the message's data as extras. Title and body come from the notification
 * payload, and the data keys "title" and "body" override them when present. Every payload field is
 * logged. A new registration token is saved in the app preferences.
 */
package com.cylara.truyencotich.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cylara.truyencotich.CoTichApp;
import com.cylara.truyencotich.MainActivity;
import com.cylara.truyencotich.R;
import com.cylara.truyencotich.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class MessageService extends FirebaseMessagingService {

    /**
     * Data values are copied as string extras, so the opened activity reads them with getString
     * using the same keys as the message data.
     */
    public void showNotification(final String title, final String message, final Map<String, String> data) {
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "truyencotich")
                .setSmallIcon(R.mipmap.ic_launcher) //set icon for notification
                .setContentTitle(title) //set title of notification
                .setContentText(message) //this is notification message
                .setAutoCancel(true); // makes auto cancel of notification
        final Bundle bundle = new Bundle();
        for (final String key : data.keySet()) {
            bundle.putString(key, data.get(key));
        }
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP delivers the intent to a running MainActivity through
        // onNewIntent instead of recreating it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        // The one notification shows the newest message, so its intent carries the newest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        // From Android 8 a notification shows only on a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("truyencotich",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The id is fixed at 0, so each message replaces the previous notification from this
        // service.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String title = null;
        String message = null;
        StringBuilder sb = new StringBuilder();
        // A notification payload is present only for messages sent with one; data-only messages
        // leave title and message null unless the data sets them.
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
            String sound = remoteMessage.getNotification().getSound();
            if (!TextUtils.isEmpty(sound)) {
                sound.equals("null");
            }
            sb.append(String.format("\n[Notification] Title: %s", title));
            sb.append(String.format("\n[Notification] Message: %s", message));
            sb.append(String.format("\n[Notification] Sound: %s", sound));
        }

        final Map<String, String> dataMap = new HashMap<>();
        // Data is read after the notification payload, so its values win. Example: a notification
        // title "A" with a data title "B" shows "B".
        for (final String key : remoteMessage.getData().keySet()) {
            String value = remoteMessage.getData().get(key);
            if (TextUtils.equals("title", key)) {
                title = value;
            }
            if (TextUtils.equals("body", key)) {
                message = value;
            }
            dataMap.put(key, value);
            sb.append(String.format("\n[Data] %s: %s", key, value));
        }
        LogUtils.e("MessageService", sb.toString());
        showNotification(title, message, dataMap);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Stored so the current token can be read back later from the preferences.
        CoTichApp.getPreferences().setFirebaseToken(token);
    }
}
