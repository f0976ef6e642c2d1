package lang;

/** The result of a callback that gives back nothing: null is its only value. */
public final class UnitResult {

    /**
     * Private and never called, so there is no instance and null is the only value.
     */
    private UnitResult() {
    }
}
