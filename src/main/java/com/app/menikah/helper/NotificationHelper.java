/*
 * The constructor fetches the NotificationManager and, on Android O and later, registers the
 * channel that every builder targets. buildNotification returns an unposted builder with the app's
 * icon, the title and the text, and the caller posts it through getNotificationManager.
 */
package com.app.menikah.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Builds the app's own notifications (the match notice) on one channel and gives the manager that
 * posts them.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "menikah_match";

    private final Context context;
    private final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel with an existing id does not add a second one, so constructing the
        // helper repeatedly is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Match", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public NotificationCompat.Builder buildNotification(String title, String text) {
        // Before Android O the channel id is ignored by the compat builder.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(context.getApplicationInfo().icon);
        builder.setContentTitle(title);
        builder.setContentText(text);
        return builder;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }
}
