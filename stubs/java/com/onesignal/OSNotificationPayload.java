// Stand-in for OneSignal's OSNotificationPayload: title, body and the additional data of a push.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public final String title;
    public final String body;
    public final JSONObject additionalData;

    OSNotificationPayload(String title, String body, JSONObject additionalData) {
        this.title = title;
        this.body = body;
        this.additionalData = additionalData;
    }
}
