/*
 * Splits the missing permissions: each all-files access entry opens its settings page, and the
 * rest go together into one system dialog. Neither path waits for the user. The activity gets the
 * dialog's answer in its permission result callback under REQUEST_CODE.
 */
package rationale;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for permissions a PermissionRequest found missing: all-files access on its
 * settings page, the others through the system dialog.
 */
public class PermissionRationale {

    /**
     * The request code the activity receives with the dialog's result.
     */
    public static final int REQUEST_CODE = 1025;

    public void request(Activity activity, List<String> permissions) {
        List<String> runtime = new ArrayList<>();
        for (String permission : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            } else {
                runtime.add(permission);
            }
        }
        // Skips the dialog when all-files access was the only missing permission.
        if (!runtime.isEmpty()) {
            ActivityCompat.requestPermissions(activity, runtime.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
