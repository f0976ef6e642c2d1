/*
 * Holds a prefix string and tests a Uri by passing both to Matchers.matchesUriPrefix; negate, or
 * and and delegate to Predicates.
 */
package app.matching;

import android.net.Uri;

import androidx.core.util.Predicate;
import functional.Predicates;
import matchers.Matchers;

public final class UriPrefixPredicate
implements Predicate {
    public final String uriPrefix;

    public UriPrefixPredicate(String uriPrefix) {
        this.uriPrefix = uriPrefix;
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
        return Matchers.matchesUriPrefix(uriPrefix, (Uri) uri);
    }

    @Override
    public Predicate and(Predicate other) {
        return Predicates.and(this, other);
    }
}
