package app.log.base;

import android.util.Log;

/**
 * Frames a block of log lines: the top line when a block starts, the bottom line when it ends.
 */
public class LogBlock {
    private static final String LINE = "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550";

    public static void setBlock(String tag, boolean start) {
        // Start gets the top corner and end the bottom one. This goes straight to Log.d, so it
        // logs even while Logger is disabled.
        Log.d(tag, (start ? "\u2554" : "\u255a") + LINE);
    }
}
