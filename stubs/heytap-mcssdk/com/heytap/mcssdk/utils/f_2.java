// Stand-in for a helper of the HeyTap push SDK (its shrunk name f_2, not served by any registry):
// runs work off the main thread.
package com.heytap.mcssdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class f_2 {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void a(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
