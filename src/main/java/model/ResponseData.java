package model;

/**
 * What a request gave a callback; the callbacks read the exception it failed with (null when it
 * did not fail).
 */
public class ResponseData<T> {
    public Throwable exception;

    /**
     * Null unless the request failed. Callbacks check it before they use a result.
     */
    public Throwable getException() {
        return exception;
    }
}
