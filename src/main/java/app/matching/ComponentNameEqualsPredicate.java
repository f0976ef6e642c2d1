/*
 * Tests whether an object equals the stored ComponentName; negate, or and and compose through
 * Predicates.
 */
package app.matching;

import android.content.ComponentName;

import androidx.core.util.Predicate;
import functional.Predicates;

public final class ComponentNameEqualsPredicate
implements Predicate {
    public final ComponentName component;

    public ComponentNameEqualsPredicate(ComponentName component) {
        this.component = component;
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
        // A non-ComponentName argument throws ClassCastException, and a null component field
        // throws NullPointerException.
        return component.equals((ComponentName) o1);
    }

    @Override
    public Predicate and(Predicate other) {
        return Predicates.and(this, other);
    }
}
