// Stand-in for OneSignal's OSNotificationOpenResult under its shrunk name; d is the opened notification.
package com.onesignal;

public class ab {
    public final OSNotification d;

    ab(OSNotification notification) {
        d = notification;
    }
}
