package app.notification;

import android.app.NotificationChannelGroup;

/**
 * Makes notification channel groups (Android O and later).
 */
public class ChannelGroupFactory {
    /**
     * Needs API 26 or later at run time. The caller checks the version.
     */
    public static NotificationChannelGroup create(String id, String name) {
        return new NotificationChannelGroup(id, name);
    }
}
