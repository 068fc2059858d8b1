// Stand-in for OneSignal's OSNotificationOpenResult: the notification the user opened.
package com.onesignal;

public class OSNotificationOpenResult {
    public final OSNotification notification;

    OSNotificationOpenResult(OSNotification notification) {
        this.notification = notification;
    }
}
