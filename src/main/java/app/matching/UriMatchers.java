/*
 * Static helpers that report whether a UriMatcher recognises a Uri, or wrap a matcher in a
 * UriMatcherPredicate.
 */
package app.matching;

import android.content.UriMatcher;
import android.net.Uri;

import androidx.annotation.NonNull;

import androidx.core.util.Predicate;

public class UriMatchers {
    public static boolean matches(UriMatcher matcher, Uri uri) {
        return matchesUri(matcher, uri);
    }

    @NonNull
    public static Predicate<Uri> predicateOf(@NonNull UriMatcher matcher) {
        return new UriMatcherPredicate(matcher);
    }

    public static boolean matchesUri(UriMatcher matcher, Uri uri) {
        // -1 is UriMatcher.NO_MATCH, the result when no registered pattern fits.
        return matcher.match(uri) != -1;
    }
}
