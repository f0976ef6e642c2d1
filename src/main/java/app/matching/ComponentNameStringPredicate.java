/*
 * Holds a name string and tests a ComponentName by passing both to Matchers.matchesComponentName;
 * negate, or and and delegate to Predicates.
 */
package app.matching;

import android.content.ComponentName;

import androidx.core.util.Predicate;
import functional.Predicates;
import matchers.Matchers;

public final class ComponentNameStringPredicate
implements Predicate {
    public final String name;

    public ComponentNameStringPredicate(String name) {
        this.name = name;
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
    public final boolean test(Object o1) {
        // The cast throws ClassCastException for any argument that is neither a ComponentName nor
        // null.
        return Matchers.matchesComponentName(name, (ComponentName) o1);
    }

    @Override
    public Predicate and(Predicate other) {
        return Predicates.and(this, other);
    }
}
