// Stand-in for OneSignal's OSNotificationReceivedResult: handed to the extender service for each push.
package com.onesignal;

public class OSNotificationReceivedResult {
}
