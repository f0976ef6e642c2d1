package util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

/**
 * File extensions, their MIME types, and the file paths behind Uris.
 */
public class MimeTypes {

    /** "a/b.PDF" gives "pdf"; a name without a dot gives "". */
    public static String getExtension(String path) {
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a directory: "a.dir/file" gives "", and "a/b."
        // gives "".
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1).toLowerCase();
    }

    /** The MIME type of an extension; any type for one the system does not know. */
    public static String getMimeType(String extension) {
        // Takes the extension lower-case and without the dot, as getExtension returns it.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mime != null ? mime : "*/*";
    }

    /** The file behind a file: Uri, or behind a content: Uri whose provider tells it; else null. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme())) {
            return null;
        }
        // Providers need not have the DATA column, hence the column check below.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            // Only the first row is read; an empty cursor gives null.
            return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
        } finally {
            // Closed on every path, including the early returns inside try.
            cursor.close();
        }
    }
}
