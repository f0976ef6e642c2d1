/*
 * Tests whether an object equals a fixed string, composing with other predicates through
 * Predicates.
 */
package app.matching;

import androidx.core.util.Predicate;
import functional.Predicates;

public final class StringEqualsPredicate
implements Predicate {
    public final String value;

    public StringEqualsPredicate(String value) {
        this.value = value;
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
    public final boolean test(Object object) {
        // A null argument yields false, while a non-String one throws ClassCastException before
        // equals runs.
        return value.equals((String) object);
    }

    @Override
    public Predicate and(Predicate other) {
        return Predicates.and(this, other);
    }
}
