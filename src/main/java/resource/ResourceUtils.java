/*
 * Reads a string resource by its id from the given context.
 */
package resource;

import android.content.Context;

/** Reads the app's resources. */
public class ResourceUtils {

    public static String getString(int id, Context context) {
        return context.getString(id);
    }
}
