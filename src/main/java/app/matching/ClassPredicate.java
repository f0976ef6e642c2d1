/*
 * Holds a Class and a Predicate, and test passes both plus the tested object to
 * Matchers.matchesClass; negate, or and and each build a composite through Predicates with this
 * instance as one operand.
 */
package app.matching;

import androidx.core.util.Predicate;
import functional.Predicates;
import matchers.Matchers;

public final class ClassPredicate
implements Predicate {
    public final Class type;
    public final Predicate predicate;

    public ClassPredicate(Class type, Predicate predicate) {
        this.type = type;
        this.predicate = predicate;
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
    public final boolean test(Object object1) {
        return Matchers.matchesClass(type, predicate, object1);
    }

    @Override
    public Predicate and(Predicate other) {
        return Predicates.and(this, other);
    }
}
