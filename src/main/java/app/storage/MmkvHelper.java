package app.storage;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * The app's two MMKV stores: one for the app (settings, flags, what survives a log-out) and one
 * for the logged-in user's data.
 */
public class MmkvHelper {
    public static final String USER_MMKV_ID = "user_data";

    /** Points MMKV at the app's files; calling it again with the same context changes nothing. */
    public static void initMmkv(Context context) {
        // Must run before either getter. The application context keeps no activity alive.
        MMKV.initialize(context.getApplicationContext());
    }

    public static MMKV getAppMmkv() {
        return MMKV.defaultMMKV();
    }

    /**
     * The same id always opens the same store, kept apart from the app store.
     */
    public static MMKV getUserMmkv() {
        return MMKV.mmkvWithID(USER_MMKV_ID);
    }
}
