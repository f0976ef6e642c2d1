package app.common;

import android.content.Context;

/** The application context, for code that has no Context of its own. */
public class AppContextProvider {
    public static Context context;

    public static void init(Context context) {
        AppContextProvider.context = context.getApplicationContext();
    }

    /**
     * Null until init has run. init keeps the application context, so an Activity passed in is not
     * held.
     */
    public static Context get() {
        return context;
    }
}
