package app.util2;

/**
 * Entry points that must never be called directly; each one always throws.
 */
public final class PrivateCallGuard {

    /**
     * Any call throws, so the caller argument is never used.
     */
    public static final void rejectPrivateCall(Object caller) {
        throw new UnsupportedOperationException("This function can only be used privately");
    }

    /**
     * Behaves like rejectPrivateCall; the argument is ignored.
     */
    public static final void rejectOtherPrivateCall(Object __) {
        throw new UnsupportedOperationException("This function can only be used privately");
    }
}
