/*
 * putObject serializes a value with ObjectOutputStream, Base64-encodes the bytes without line
 * breaks and stores that text under a key in one private preferences file; getObject runs the same
 * steps backwards. Both reach the file through preferences(context), and the single shared
 * INSTANCE holds no state of its own.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Keeps Serializable objects in the app's shared preferences, Base64 text of their Java serialization. */
public class PreferenceUtil {
    private static final String NAME = "preference_util";
    private static final PreferenceUtil INSTANCE = new PreferenceUtil();

    public static PreferenceUtil getInstance() {
        return INSTANCE;
    }

    public void putObject(Context context, String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream output = new ObjectOutputStream(bytes);
            output.writeObject(value);
            // Closing flushes the stream, so the byte array is complete before the next line reads
            // it.
            output.close();
            // apply() updates the preferences in memory at once and writes them to disk later; the
            // NO_WRAP flag here must match the NO_WRAP decode in getObject.
            preferences(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            // When the write fails, for example because the value isn't Serializable, the key
            // keeps whatever it held before.
            e.printStackTrace();
        }
    }

    /** The object kept under the key, null when there is none or it can't be read back. */
    public Object getObject(Context context, String key) {
        String text = preferences(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return input.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
