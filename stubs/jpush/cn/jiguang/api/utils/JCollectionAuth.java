// Stand-in for the JiGuang SDK's cn.jiguang.api.utils.JCollectionAuth (not served by any
// registry): whether the user allowed the push SDK to run and to wake the app.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    private static boolean auth = true;

    public static void setAuth(Context context, boolean auth) {
        JCollectionAuth.auth = auth;
    }

    /** Lets other apps wake this one; no other app here wakes it. */
    public static void enableAutoWakeup(Context context, boolean enable) {
    }

    /** Whether the push service may register this device. */
    public static boolean isAuth() {
        return auth;
    }
}
