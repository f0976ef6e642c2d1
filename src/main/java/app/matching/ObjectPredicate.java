/*
 * Stateless predicate that returns Matchers.matchesObject for the tested object; composition goes
 * through Predicates.
 */
package app.matching;

import androidx.core.util.Predicate;
import functional.Predicates;
import matchers.Matchers;

public final class ObjectPredicate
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
    public final boolean test(Object o1) {
        // No cast here, so an argument of any type reaches Matchers.matchesObject.
        return Matchers.matchesObject(o1);
    }

    @Override
    public Predicate and(Predicate other) {
        return Predicates.and(this, other);
    }
}
