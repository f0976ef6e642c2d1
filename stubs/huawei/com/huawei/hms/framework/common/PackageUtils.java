// Stand-in for Huawei's com.huawei.hms.framework.common.PackageUtils (not served by any
// registry): the app's version name from the package manager.
package com.huawei.hms.framework.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    /** Null when the package manager does not know the app. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
