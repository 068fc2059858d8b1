/*
 * Recolours each incoming OneSignal notification through a NotificationCompat.Extender, shows it
 * with displayNotification, and logs the Android notification id it was given. Returning true
 * tells the SDK that this service has handled the display, so the SDK does not show its own
 * default copy.
 */
package com.app.menikah.service;

import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

import java.math.BigInteger;

public class MyNotificationExtenderService extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        NotificationExtenderService.OverrideSettings overrideSettings = new NotificationExtenderService.OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // The hex string is too large for Integer.parseInt, so it goes through BigInteger,
                // and intValue keeps the low 32 bits as a negative int.
                BigInteger newColor = new BigInteger("FF00FF00", 16);
                return builder.setColor(newColor.intValue());
            }
        };

        OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
        Log.d("OneSignalExample", "Notification displayed with id_data: " + displayedResult.androidNotificationId);

        return true;
    }
}
