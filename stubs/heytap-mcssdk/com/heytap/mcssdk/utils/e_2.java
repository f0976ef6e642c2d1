// Stand-in for a helper of the HeyTap push SDK (its shrunk name e_2, not served by any registry):
// its preferences flag "default notification channel created". The SDK keeps it in its
// preferences; here it lasts for the process (creating the channel again does no harm).
package com.heytap.mcssdk.utils;

public class e_2 {

    private static final e_2 INSTANCE = new e_2();
    private volatile boolean channelCreated;

    /** getInstance */
    public static e_2 c() {
        return INSTANCE;
    }

    /** Whether the default channel was created. */
    public boolean a() {
        return channelCreated;
    }

    public void a(boolean created) {
        channelCreated = created;
    }
}
