package app.core;

import android.content.Context;

import app.storage.MmkvHelper;

/** Wipes what the app keeps of the logged-in user: the session and the user store. */
public class SessionCleaner {

    public static void clearAllUserData(Context context) {
        LoginSession.logout(context);
        // Clears every key in the user store, including keys the session did not write.
        MmkvHelper.getUserMmkv().clearAll();
    }
}
