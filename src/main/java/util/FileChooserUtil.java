package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.AppConfig;

/**
 * Permissions, album and camera intents, and resources found by name, for the chat library's
 * screens.
 */
public class FileChooserUtil {

    public static boolean hasPermission(Context context, String permission) {
        // Only checks; it never asks the user.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // The answer comes to the activity's onRequestPermissionsResult with requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermission(Activity activity, int requestCode, String permission) {
        requestPermissions(activity, requestCode, permission);
    }

    /** Picks one image from the album; the answer's data is the image's Uri. */
    public static Intent createAlbumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /** The camera writes the photo to output. */
    public static void openCamera(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Lets the camera app write to output when it is a content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The result comes to the activity's onActivityResult with requestCode; the photo is in
        // output, not in the result's data.
        activity.startActivityForResult(intent, requestCode);
    }

    /** The file path of the image the album answered with (data), null when there is none. */
    public static String getImagePath(Activity activity, Intent pickerIntent, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        return MimeTypes.getPath(activity, data.getData());
    }

    /** The id of the drawable called name in the app packageName, 0 when it has none. */
    public static int getResourceId(String packageName, String name) {
        // Looks the drawable up in the package named packageName, using the app-wide context;
        // getIdentifier gives 0 when there is none.
        return AppConfig.context.getResources().getIdentifier(name, "drawable", packageName);
    }

    public static int getDrawableId(Context context, String name) {
        // The same lookup, but in the context's own package.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
