/*
 * Builds and posts the media playback notification for the audiobook service. It shows the current
 * book title and chapter name, has previous, play/pause and next buttons that send actions back to
 * MediaService, and opens MainActivity when tapped. A collapsed and an expanded custom layout are
 * attached to one notification, and Glide loads the book cover into both in the background,
 * repainting the notification under the same id. While audio plays, the service runs in the
 * foreground with this notification; when paused, the notification is posted as an ordinary one.
 * The static wasPlaying flag remembers the last state, so the service leaves the foreground only
 * once when playback changes from playing to paused.
 */
package com.cylara.truyencotich.media;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;
import com.cylara.truyencotich.MainActivity;
import com.cylara.truyencotich.R;
import com.cylara.truyencotich.entries.AudioBook;
import com.cylara.truyencotich.entries.Chapter;

public class Notification {
    /**
     * Shared id for every post, cancel, foreground call and Glide repaint, so each update replaces
     * the same notification instead of adding another.
     */
    public static int notificationId = 99999;
    /**
     * Playing state from the previous updateNotification call, used only to detect the change from
     * playing to paused.
     */
    public static boolean wasPlaying = false;

    /**
     * Removes whatever is posted under notificationId.
     */
    public static void cancelNotification(final MediaService mediaService) {
        final NotificationManager notificationManager =
                (NotificationManager) mediaService.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Rebuilds the whole notification from the service's current book, chapter and playing state,
     * so call it after any of these change. With no current book it cancels the notification; with
     * a book but no chapter it returns and leaves the shown notification untouched.
     */
    public static void updateNotification(@NonNull final MediaService mediaService) {
        if (mediaService.getCurrentAudioBook() == null) {
            cancelNotification(mediaService);
            return;
        }
        final AudioBook audioBook = mediaService.getCurrentAudioBook();
        final Chapter chapter = mediaService.getCurrentChapter();
        if (audioBook == null || chapter == null) {
            return;
        }
        // From Android 8 a notification shows only on a channel that exists; creating a channel
        // with an id that is already registered does not add a duplicate, so doing it on every
        // update is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Must match the channel id given to the builder below, or the notification would
            // target a channel that was never created.
            String CHANNEL_ID = "com.cylara.truyencotich";
            String CHANNEL_NAME = "Sách nói";
            NotificationManager notificationManager = (NotificationManager) mediaService.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel chan = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            chan.enableLights(true);
            chan.setLightColor(Color.BLUE);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(chan);
        }
        final RemoteViews remoteViews = new RemoteViews(mediaService.getPackageName(), R.layout.notification);
        final RemoteViews expandedView = new RemoteViews(mediaService.getPackageName(), R.layout.notification_expanded);
        // The three service intents share request code 0 but differ by action, so each gets its
        // own PendingIntent instead of replacing the others.
        final PendingIntent pendingIntentToggle = PendingIntent.getService(mediaService, 0,
                new Intent(mediaService, MediaService.class).setAction(MediaService.ACTION_TOGGLE), 0);
        final PendingIntent pendingIntentNext = PendingIntent.getService(mediaService, 0,
                new Intent(mediaService, MediaService.class).setAction(MediaService.ACTION_NEXT), 0);
        final PendingIntent pendingIntentPrevious = PendingIntent.getService(mediaService, 0,
                new Intent(mediaService, MediaService.class).setAction(MediaService.ACTION_PREVIOUS), 0);
        // Pause icon while playing and play icon while paused, so the button shows what a tap will
        // do.
        final int playOrPause = mediaService.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play;

        NotificationCompat.Builder builderExpanded = new NotificationCompat.Builder(mediaService, "com.cylara.truyencotich");
        builderExpanded
                .setContentTitle(audioBook.getTitle())
                .setContentText(chapter.getName());
        builderExpanded.addAction(R.drawable.ic_skip_previous, "", pendingIntentPrevious)
                .addAction(playOrPause, "", pendingIntentToggle)
                .addAction(R.drawable.ic_skip_next, "", pendingIntentNext);

        remoteViews.setTextViewText(R.id.notificationContentTitle, audioBook.getTitle());
        remoteViews.setTextViewText(R.id.notificationContentText, chapter.getName());
        remoteViews.setOnClickPendingIntent(R.id.notificationPause, pendingIntentToggle);

        expandedView.setTextViewText(R.id.notificationContentTitle, audioBook.getTitle());
        expandedView.setTextViewText(R.id.notificationContentText, chapter.getName());
        expandedView.setOnClickPendingIntent(R.id.notificationSkipPrevious, pendingIntentPrevious);
        expandedView.setOnClickPendingIntent(R.id.notificationSkipNext, pendingIntentNext);
        expandedView.setOnClickPendingIntent(R.id.notificationPause, pendingIntentToggle);

        remoteViews.setImageViewResource(R.id.notificationPause,
                mediaService.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
        expandedView.setImageViewResource(R.id.notificationPause,
                mediaService.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);

        Intent intent = new Intent(mediaService, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT reuses one PendingIntent for the activity, and CLEAR_TOP brings an
        // existing MainActivity forward and finishes the activities above it instead of stacking a
        // new one.
        builderExpanded.setContentIntent(PendingIntent.getActivity(mediaService, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        builderExpanded.setShowWhen(false);
        builderExpanded.setSmallIcon(R.drawable.ic_audio_notification);

        // The custom layouts are set on the built notification itself, replacing the collapsed and
        // expanded views the builder produced.
        final android.app.Notification notification = builderExpanded.build();
        notification.contentView = remoteViews;
        notification.bigContentView = expandedView;

        // Glide loads in the background: the notification is posted below first, and each target
        // later puts the cover into its RemoteViews and re-notifies under notificationId, showing
        // the placeholder until then.
        final NotificationTarget notificationTarget = new NotificationTarget(mediaService,
                R.id.notificationIcon, remoteViews, notification, notificationId);
        Glide.with(mediaService).asBitmap().load(audioBook.getCover()).apply(new RequestOptions().centerCrop().placeholder(R.drawable.img_placeholder)).into(notificationTarget);

        // A second target is needed because each NotificationTarget updates only the one
        // RemoteViews it was given.
        NotificationTarget expandedTarget = new NotificationTarget(mediaService, R.id.notificationIcon, expandedView, notification, notificationId);
        Glide.with(mediaService).asBitmap().load(audioBook.getCover()).apply(new RequestOptions().centerCrop().placeholder(R.drawable.img_placeholder)).into(expandedTarget);

        boolean isPlaying = mediaService.isPlaying();
        if (isPlaying) {
            // startForeground both posts the notification and keeps the service running in the
            // foreground while audio plays.
            mediaService.startForeground(notificationId, notification);
        } else {
            // Leaves the foreground only on the change from playing to paused; false keeps the
            // notification on screen so notify below can update it. Example: play then pause calls
            // stopForeground once, and a later update while still paused skips it.
            if (wasPlaying) {
                mediaService.stopForeground(false);
            }
            final NotificationManager notificationManager =
                    (NotificationManager) mediaService.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notification);

        }
        // Saved after the branch so the next call compares against this update's state.
        wasPlaying = isPlaying;
    }
}
