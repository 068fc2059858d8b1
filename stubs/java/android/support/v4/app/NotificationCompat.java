// Stand-in for the support library's NotificationCompat, built on the framework Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {

    /**
     * The library's Builder is not a Notification.Builder subclass.
     */
    public static class Builder extends Notification.Builder {
        public Builder(Context context, String channelId) {
            super(context, channelId);
        }

        @Override
        public Builder setColor(int color) {
            super.setColor(color);
            return this;
        }
    }

    public interface Extender {
        Builder extend(Builder builder);
    }
}
