/*
 * Handles a tapped OneSignal notification: logs the payload's "customkey" value when present, then
 * always sends a broadcast with action "unique_name" through AppController's context, so any
 * receiver registered for that action learns a notification was opened.
 */
package com.app.menikah.helper;

import android.content.Intent;
import android.util.Log;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {


    @Override
    /**
     * Notification handler which will be used by OneSignal
     */
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;
        if (data != null) {
            String customKey = data.optString("customkey", null);
            if (customKey != null) {
                Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }
        }
        Intent in = new Intent("unique_name");
        AppController.getContext().sendBroadcast(in);

}
}
