/*
 * Adapts a UriMatcher into a predicate: test casts the object to Uri and asks UriMatchers.matches,
 * which is true when the matcher returns any code other than -1; composition goes through
 * Predicates.
 */
package app.matching;

import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.util.Predicate;
import functional.Predicates;

public final class UriMatcherPredicate
implements Predicate {
    public final UriMatcher matcher;

    public UriMatcherPredicate(UriMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public Predicate negate() {
        return Predicates.negate(this);
    }

    @Override
    public Predicate or(Predicate other) {
        return Predicates.or(this, other);
    }

    @Override
    public final boolean test(Object uri) {
        // The cast throws ClassCastException for any argument that is neither a Uri nor null.
        return UriMatchers.matches(matcher, (Uri) uri);
    }

    @Override
    public Predicate and(Predicate other) {
        return Predicates.and(this, other);
    }
}
