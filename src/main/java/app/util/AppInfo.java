package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Facts about the installed app: its version, its meta-data, whether its screens are running. */
public class AppInfo {

    /** The version name of the manifest, "" when the package can't be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSimaVersion(Context context) {
        return getVersionName(context);
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the manifest has no meta-data or the key is missing. Bundle.getString also
            // gives null when the value is not a String, such as a number.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** True when a task of this app is running, that is, some of its screens are open. */
    public static boolean isAppRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at no more than 100 tasks. Newer Android versions return only the caller's own
        // tasks, which this check still finds.
        for (ActivityManager.RunningTaskInfo task : manager.getRunningTasks(100)) {
            // A task may have no base activity, so that is checked before its package is read.
            if (task.baseActivity != null && context.getPackageName().equals(task.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static String getRunningInfo(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        StringBuilder info = new StringBuilder();
        for (ActivityManager.RunningTaskInfo task : manager.getRunningTasks(100)) {
            // One line per task, "base -> top". Missing activities print as "null".
            info.append(task.baseActivity).append(" -> ").append(task.topActivity).append('\n');
        }
        return info.toString();
    }

    /** The Intent that starts the app from the launcher. */
    public static Intent getLaunchTarget(Context context) {
        // Null when the app has no launcher activity. launch() ignores a null intent.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static void launch(Context context, Intent intent) {
        if (intent != null) {
            // NEW_TASK lets a non-activity context start it. The flag is added to the caller's
            // intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
