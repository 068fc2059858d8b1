package com.app.menikah.helper;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Stores a received push's title, message and type ("info", "koin" or "iklan", from the extra
 * data's "type") for MainActivity to show on its next start.
 */
public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        String type = notification.payload.additionalData == null ? "" : notification.payload.additionalData.optString("type");
        new AppSettings(AppController.getContext()).setNotification(notification.payload.title, notification.payload.body, type);
    }
}
