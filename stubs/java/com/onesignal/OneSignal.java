// Stand-in for OneSignal's push SDK: keeps the handlers given at init and delivers pushes through deliver(...).
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.NotificationCompat;

import org.json.JSONObject;

public class OneSignal {
    private static final String CHANNEL_ID = "onesignal";
    private static NotificationReceivedHandler receivedHandler;
    private static NotificationOpenedHandler openedHandler;
    private static int lastNotificationId;

    public enum OSInFocusDisplayOption {
        Notification
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        // The context is ignored and no app id is read, unlike OneSignal, which reads it from the
        // manifest.
        return new Builder();
    }

    public static class Builder {
        private NotificationReceivedHandler received;
        private NotificationOpenedHandler opened;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            // The option is ignored; every push is shown as a system notification, even while the
            // app is in focus.
            return this;
        }

        // The stand-in has no subscription.
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean enabled) {
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        public void init() {
            // No device is registered and no subscription started; init only sets the handlers
            // that deliver calls, replacing any from an earlier init, even with null.
            receivedHandler = received;
            openedHandler = opened;
        }
    }

    // Delivers a push as the push service would: the received handler, the manifest's extender service
    // (or the default notification when there is none or it declines), and the opened handler if the user opened it.
    public static void deliver(Context context, String title, String message, JSONObject additionalData, boolean opened) {
        OSNotification notification = new OSNotification(title, message, additionalData);
        if (receivedHandler != null) receivedHandler.notificationReceived(notification);
        NotificationExtenderService extender = findExtender(context);
        if (extender == null || !extender.process(context, notification)) display(context, notification, null);
        if (opened && openedHandler != null) openedHandler.notificationOpened(new OSNotificationOpenResult(notification));
    }

    private static NotificationExtenderService findExtender(Context context) {
        Intent intent = new Intent("com.onesignal.NotificationExtender").setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            try {
                return (NotificationExtenderService) context.getClassLoader().loadClass(info.serviceInfo.name)
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    static int display(Context context, OSNotification notification, NotificationCompat.Extender extender) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Notifikasi", NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(context.getApplicationInfo().icon);
        builder.setContentTitle(notification.payload.title);
        builder.setContentText(notification.payload.body);
        if (extender != null) builder = extender.extend(builder);
        int id = ++lastNotificationId;
        manager.notify(id, builder.build());
        return id;
    }
}
