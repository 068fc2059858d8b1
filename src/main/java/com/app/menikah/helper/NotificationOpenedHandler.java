package com.app.menikah.helper;

import android.content.Intent;
import android.util.Log;

import com.onesignal.ab;
import com.onesignal.an;

import org.json.JSONObject;

public class NotificationOpenedHandler implements an.k {


    @Override
    /**
     * Notification handler which will be used by OneSignal
     */
    public void a(ab result) {
        JSONObject data = result.d.f;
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
