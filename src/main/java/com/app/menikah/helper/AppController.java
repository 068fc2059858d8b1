/*
 * Application subclass that, at process start, stores itself in static fields so other code can
 * reach the application context. It then starts Fresco and OneSignal with notification handlers.
 * The statics stay null until onCreate runs, so getContext and getInstance return null before
 * that.
 */
package com.app.menikah.helper;

import android.content.Context;

import com.onesignal.OneSignal;

import java.util.List;

public class AppController extends android.support.multidex.MultiDexApplication {
    private static AppController instance;
    private static Context context;

    public static final String TAG = AppController.class.getSimpleName();
    public static List<Candidate> userList = null;

    public static Context getContext() {
        return context;
    }

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        instance = this;

        com.facebook.drawee.backends.pipeline.Fresco.initialize(this);

        // Pushes that arrive while the app is in the foreground are still shown as system
        // notifications.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .init();
    }
}
