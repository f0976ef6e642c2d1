/*
 * Creates a notification channel with id "Heytap PUSH" on API 26 and later, inside a Runnable
 * passed to f_2.a. Creation is skipped when e_2.c().a() returns true, and the result is handed to
 * e_2.c().a(boolean).
 */
package com.heytap.mcssdk.a;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.mcssdk.R;
import com.heytap.mcssdk.utils.e_2;
import com.heytap.mcssdk.utils.f_2;

public class a_2 {
    /**
     * Fallback channel name, used when the string resource is empty.
     */
    private static final String b = "System Default Channel";
    private static final int c = 3;
    public static final String a = "Heytap PUSH";

    /**
     * Returns false without creating anything when the context or its NotificationManager is null.
     * NotificationChannel exists only from API 26, so the caller checks the version first.
     */
    @TargetApi(26)
    private boolean a(Context context, String id, String name, int importance) {
        if (context == null) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        manager.createNotificationChannel(channel);
        return true;
    }

    public void a(final Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            f_2.a(new Runnable() {
                @Override
                public void run() {
                    if (!e_2.c().a()) {
                        String channelName = context.getString(R.string.system_default_channel);
                        // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT. For example, an
                        // empty resource string gives the name "System Default Channel".
                        boolean created = a_2.this.a(context, a_2.a, TextUtils.isEmpty(channelName) ? a_2.b : channelName, 3);
                        e_2.c().a(created);
                    }
                }
            });
        }
    }
}
