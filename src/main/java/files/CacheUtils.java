package files;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

import app.files.FileUtils;

/** The app's cache folder: its size as shown in the settings, and clearing it. */
public class CacheUtils {

    /** The size of all files in the cache folder, as text such as "1.2 MB". */
    public static String getCacheSize(Context context) {
        return Formatter.formatFileSize(context, sizeOf(context.getCacheDir()));
    }

    public static void clear(Context context) {
        FileUtils.deleteDirectory(context.getCacheDir().getPath());
    }

    /**
     * Counts a plain file by its length and a folder by the sum of everything below it,
     * recursively. A folder that cannot be listed, where listFiles gives null, counts as 0.
     */
    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
