// Stand-in for OneSignal's OSNotification: a push and its payload.
package com.onesignal;

import org.json.JSONObject;

public class OSNotification {
    public final OSNotificationPayload payload;

    OSNotification(String title, String body, JSONObject additionalData) {
        payload = new OSNotificationPayload(title, body, additionalData);
    }
}
