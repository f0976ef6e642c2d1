package initializer;

import android.content.Context;

import app.core.AppConfig;

/** First step of the app's start: gives AppConfig the app's context and names. */
public class AppInitializer {

    public static void init(Context context) {
        // Keeps the application context, so the static field holds no activity.
        AppConfig.context = context.getApplicationContext();
        AppConfig.packageName = context.getPackageName();
        AppConfig.fileProviderAuthority = context.getPackageName() + ".fileprovider";
        // Both authorities are the same string: the package name plus ".fileprovider".
        AppConfig.authority = AppConfig.fileProviderAuthority;
    }
}
