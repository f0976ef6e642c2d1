/*
 * Stateless predicate that hands a String to Matchers.matchesString; negate, or and and delegate
 * to Predicates.
 */
package app.matching;

import androidx.core.util.Predicate;
import functional.Predicates;
import matchers.Matchers;

public final class StringPredicate
implements Predicate {
    @Override
    public Predicate negate() {
        return Predicates.negate(this);
    }

    @Override
    public Predicate or(Predicate other) {
        return Predicates.or(this, other);
    }

    @Override
    public final boolean test(Object string) {
        // The cast throws ClassCastException for any argument that is neither a String nor null.
        return Matchers.matchesString((String) string);
    }

    @Override
    public Predicate and(Predicate other) {
        return Predicates.and(this, other);
    }
}
