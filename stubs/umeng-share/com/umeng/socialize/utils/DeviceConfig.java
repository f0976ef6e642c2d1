// Stand-in for the UMeng share SDK's com.umeng.socialize.utils.DeviceConfig (not served by any
// registry): this device's ids.
package com.umeng.socialize.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The phone ids (IMEI) need a privileged permission, so the id is the Android id. */
    public static String getDeviceId(Context context) {
        return getAndroidID(context);
    }
}
