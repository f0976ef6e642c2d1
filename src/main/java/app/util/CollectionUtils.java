package app.util;

import java.util.Collection;

/** Null-safe size checks for the lists that beans and adapters hold. */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        // A null collection counts as empty.
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        // A null collection counts as size 0.
        return collection == null ? 0 : collection.size();
    }

    public static int getSize(Collection<?> collection) {
        return size(collection);
    }
}
