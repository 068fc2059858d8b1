// Stand-in for OneSignal's OSNotificationDisplayedResult.
package com.onesignal;

public class OSNotificationDisplayedResult {
    public final int androidNotificationId;

    OSNotificationDisplayedResult(int androidNotificationId) {
        this.androidNotificationId = androidNotificationId;
    }
}
