/*
 * Stateless predicate that passes a ComponentName to Matchers.isComponentNameAlt, composing with
 * other predicates through Predicates.
 */
package app.matching;

import android.content.ComponentName;

import androidx.core.util.Predicate;
import functional.Predicates;
import matchers.Matchers;

public final class ComponentNamePredicateAlt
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
        // The cast throws ClassCastException for any argument that is neither a ComponentName nor
        // null.
        return Matchers.isComponentNameAlt((ComponentName) o1);
    }

    @Override
    public Predicate and(Predicate other) {
        return Predicates.and(this, other);
    }
}
