package app.notification;

import android.app.NotificationChannel;

/**
 * Makes notification channels (Android O and later).
 */
public class ChannelFactory {
    /**
     * Needs API 26 or later at run time. The caller checks the version.
     */
    public static NotificationChannel create(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
