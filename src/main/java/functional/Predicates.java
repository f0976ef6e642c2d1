package functional;

import androidx.core.util.Predicate;

/** The combinations of predicates that the matching predicates hand on: and, or, not. */
public class Predicates {

    /**
     * Short-circuits: second is not tested when first fails.
     */
    public static <T> Predicate<T> and(Predicate<T> first, Predicate<? super T> second) {
        return t -> first.test(t) && second.test(t);
    }

    /**
     * second is not tested when first passes.
     */
    public static <T> Predicate<T> or(Predicate<T> first, Predicate<? super T> second) {
        return t -> first.test(t) || second.test(t);
    }

    public static <T> Predicate<T> negate(Predicate<T> predicate) {
        return t -> !predicate.test(t);
    }
}
