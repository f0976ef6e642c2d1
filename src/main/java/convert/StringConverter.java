package convert;

import okhttp3.Response;

/**
 * The response body as text; null when there is no body.
 */
public class StringConverter implements Converter<String> {
    @Override
    public String convertResponse(Response response) throws Throwable {
        // string() reads the whole body and closes it, so it can be called only once.
        return response.body() == null ? null : response.body().string();
    }
}
