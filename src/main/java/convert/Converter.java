package convert;

import okhttp3.Response;

/**
 * Turns a response into the value a callback receives.
 */
public interface Converter<T> {
    /**
     * Implementations read the response body, which can be read only once.
     */
    T convertResponse(Response response) throws Throwable;
}
