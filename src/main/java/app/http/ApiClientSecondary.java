package app.http;

import android.content.Context;

/** The second API client: the same requests and headers as ApiClient, with its own calls. */
public class ApiClientSecondary extends ApiClient {
    public static ApiClientSecondary secondary;

    public ApiClientSecondary(Context ctx) {
        super(ctx);
    }

    public static synchronized ApiClientSecondary getInstance(Context ctx) {
        if (secondary == null) {
            // The first call builds the client from the application context. Later calls return
            // that same client whatever context they pass.
            secondary = new ApiClientSecondary(ctx.getApplicationContext());
        }
        return secondary;
    }
}
