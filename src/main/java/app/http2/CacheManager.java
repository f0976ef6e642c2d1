package app.http2;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Response bodies kept in the app's cache folder, one file per key, each with the time it
 * expires; an expired or missing entry reads as null.
 */
public class CacheManager {
    public static CacheManager instance;

    public File dir;

    public CacheManager(Context context) {
        dir = new File(context.getCacheDir(), "http_cache");
    }

    public static synchronized CacheManager getInstance(Context context) {
        // The instance is rebuilt when the given context's cache folder differs from the one in
        // use.
        if (instance == null || !instance.dir.getParentFile().equals(context.getCacheDir())) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public File fileOf(String key) {
        // The key is hashed by HttpRequest.md5 to name the file, so any key gives a plain file
        // name.
        return new File(dir, HttpRequest.md5(key));
    }

    /** Keeps value for the given number of seconds. */
    public synchronized void put(String key, String value, int seconds) {
        // 1000L makes the product a long: 3,000,000 s would give 3,000,000,000 ms, past the int
        // limit. Zero or negative seconds store an entry that has already expired.
        long expires = System.currentTimeMillis() + seconds * 1000L;
        try {
            dir.mkdirs();
            // The file holds the expiry in ms, a newline, then the value. A failed write is only
            // printed, so the entry is simply absent.
            Files.write(fileOf(key).toPath(), (expires + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getString(String key) {
        try {
            String text = new String(Files.readAllBytes(fileOf(key).toPath()), StandardCharsets.UTF_8);
            // Only the first newline splits the file, so the value itself may contain newlines.
            int newline = text.indexOf('\n');
            // An entry is still valid at its exact expiry ms. Expired files are not deleted, only
            // read as null.
            return Long.parseLong(text.substring(0, newline)) < System.currentTimeMillis() ? null : text.substring(newline + 1);
        } catch (IOException e) {
            // A key never put has no file, and reads as null here.
            return null;
        }
    }
}
