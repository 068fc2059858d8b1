// Stand-in for OneSignal's NotificationExtenderService: run in-process by OneSignal.deliver for each push.
package com.onesignal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {
    private OSNotification current;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    public OSNotificationDisplayedResult displayNotification(OverrideSettings settings) {
        return new OSNotificationDisplayedResult(OneSignal.display(this, current, settings.extender));
    }

    boolean process(Context context, OSNotification notification) {
        attachBaseContext(context);
        current = notification;
        // The result passed in carries no payload here, unlike OneSignal's, which holds the push's
        // payload and flags.
        return onNotificationProcessing(new OSNotificationReceivedResult());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
