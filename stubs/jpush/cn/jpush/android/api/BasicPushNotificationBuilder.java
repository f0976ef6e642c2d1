// Stand-in for the JPush SDK's cn.jpush.android.api.BasicPushNotificationBuilder (not served by
// any registry): the icon and defaults of the notifications the push service posts.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
