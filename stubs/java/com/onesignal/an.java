// Stand-in for OneSignal under its shrunk name; k is its NotificationOpenedHandler, a(...) notificationOpened.
package com.onesignal;

public class an extends OneSignal {
    public interface k {
        void a(ab result);
    }
}
