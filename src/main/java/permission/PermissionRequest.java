package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rationale.PermissionRationale;

/**
 * Checks a set of permissions: when all are held the callback is told at once; otherwise the
 * interceptor asks the user for the missing ones and the callback hears of the denial.
 */
public class PermissionRequest {

    public Activity activity;
    /**
     * Kept in the order added; duplicates are not removed.
     */
    public List<String> permissions = new ArrayList<>();
    public PermissionRationale interceptor;

    public static PermissionRequest with(Activity activity) {
        PermissionRequest request = new PermissionRequest();
        request.activity = activity;
        return request;
    }

    public PermissionRequest permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public PermissionRequest interceptor(PermissionRationale interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * Runs synchronously. With no permissions added, it reports everything as granted.
     */
    public void request(PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // Passes the whole list with all set to true, not only the permissions that were
            // checked.
            callback.onGranted(permissions, true);
            return;
        }
        // Without an interceptor the user is never asked; the callback only hears onDenied.
        if (interceptor != null) {
            interceptor.request(activity, denied);
        }
        // The user answers later, in the system dialog or settings page, so this is not final.
        callback.onDenied(denied, false);
    }

    /**
     * All-files access is a special permission that the system reports apart from the others.
     */
    public final boolean isGranted(String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            // All-files access does not exist before Android 11 (R), so it counts as held there.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
        }
        // activity must have been set through with() first.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
