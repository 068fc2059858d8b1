// Stand-in for OneSignal's notification payload: title, body, and f, the additional data.
package com.onesignal;

import org.json.JSONObject;

public class OSNotification {
    public final String title;
    public final String body;
    public final JSONObject f;

    OSNotification(String title, String body, JSONObject additionalData) {
        this.title = title;
        this.body = body;
        f = additionalData;
    }
}
