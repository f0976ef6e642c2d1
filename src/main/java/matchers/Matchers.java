/*
 * Static boolean tests on a ComponentName, Uri, String or object. The tests that compare against a
 * given name, path, scheme or prefix call equals or startsWith on their first argument or on the
 * Uri, so those values must not be null. The Uri and string checks count empty text as not
 * matching.
 */
package matchers;

import android.content.ComponentName;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.util.Predicate;

/** The tests behind the predicates of app.matching. */
public class Matchers {

    /** A component with both a package and a class name. */
    public static boolean isComponentName(ComponentName component) {
        return !TextUtils.isEmpty(component.getPackageName()) && !TextUtils.isEmpty(component.getClassName());
    }

    /**
     * Runs the same test as isComponentName.
     */
    public static boolean isComponentNameAlt(ComponentName component) {
        return isComponentName(component);
    }

    /** The component's class is the named one, given in full. */
    public static boolean matchesComponentName(String name, ComponentName component) {
        return name.equals(component.getClassName());
    }

    /**
     * The object must be of the given type before the predicate sees it, so the raw predicate only
     * gets objects it can cast; null fails isInstance and never reaches it.
     */
    public static boolean matchesClass(Class type, Predicate predicate, Object object) {
        return type.isInstance(object) && predicate.test(object);
    }

    public static boolean matchesObject(Object object) {
        return object != null;
    }

    public static boolean isValidUri(Uri uri) {
        // A null Uri, or one without a scheme such as the bare path "a/b", is not valid.
        return uri != null && !TextUtils.isEmpty(uri.getScheme());
    }

    public static boolean matchesPath(String path, Uri uri) {
        return path.equals(uri.getPath());
    }

    public static boolean matchesScheme(String scheme, Uri uri) {
        return scheme.equals(uri.getScheme());
    }

    public static boolean matchesUriPrefix(String uriPrefix, Uri uri) {
        // Compares the whole Uri text, so the prefix "app:" matches "app:home".
        return uri.toString().startsWith(uriPrefix);
    }

    public static boolean matchesString(String string) {
        return !TextUtils.isEmpty(string);
    }

    /**
     * The key, name and value tests all ask only that the text is non-empty.
     */
    public static boolean matchesStringKey(String string) {
        return matchesString(string);
    }

    public static boolean matchesStringName(String string) {
        return matchesString(string);
    }

    public static boolean matchesStringValue(String string) {
        return matchesString(string);
    }
}
