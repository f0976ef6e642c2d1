package lang;

/**
 * The result of a callback that gives nothing back; such callbacks return null.
 */
public final class UnitResult {
    private UnitResult() {
    }
}
