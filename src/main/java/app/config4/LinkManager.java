/*
 * Declares initialisation with a Context, creation of a NoopTracker session, and access to the
 * context, token and host.
 */
package app.config4;

import android.content.Context;

import analytics.NoopTracker;

public interface LinkManager {

    void initialize(Context context);
    Context getContext();
    NoopTracker createSession(Context context);

    String getToken();
    String getHost();

}
