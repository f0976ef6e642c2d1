package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** When the app was installed, and the guard against taps that come too fast one after another. */
public class AppInstallUtils {
    /** The time of the last tap that was let through, in milliseconds. */
    public static long lastClickTime;

    /** The time the app was first installed, in milliseconds; 0 when the package can't be read. */
    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** True when this tap comes within interval ms of the last tap let through; else it is let through. */
    public static boolean isFastClick(int interval) {
        // A single time is shared by every caller, so a let-through tap on any button blocks taps
        // on all of them. If the clock is set back, taps stay blocked until it passes the last
        // time again.
        long now = System.currentTimeMillis();
        // Example: interval 500 and last tap 1000. A tap at 1400 is blocked; one at 1500 is let
        // through and becomes the last.
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick(int interval) {
        return isFastClick(interval);
    }

    /** True when this tap is let through, that is, it is not too fast. */
    public static boolean checkFastClick(int interval) {
        return !isFastClick(interval);
    }

    public static boolean checkClickInterval(int interval) {
        return checkFastClick(interval);
    }
}
