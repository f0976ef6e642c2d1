/*
 * Every logging method ends in print(level, tag, message), which drops the message while the
 * shared static enabled flag is false and otherwise hands its text to ChunkedLogger. The methods
 * differ only in the level number and the tag they pass, and those without a tag use DEFAULT_TAG.
 */
package app.log;

/**
 * The app's log. Every message goes to logcat at the level its method names, split into chunks
 * by ChunkedLogger, and only while logging is enabled.
 */
public class Logger {
    public static final String separator = System.getProperty("line.separator");
    public static final String DEFAULT_TAG = "peltebex";

    /**
     * The flag is static and public, so one switch governs every caller; it starts true, so
     * logging stays on until setEnabled(false).
     */
    public static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void print(int level, String tag, Object message) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null", so ChunkedLogger always
            // gets a string.
            ChunkedLogger.printChunked(level, tag, String.valueOf(message));
        }
    }

    /**
     * The log, d, l, debug, print, logWithTag, logHeaders and logBody variants all pass level 2;
     * info passes 3, warn 4 and error 5.
     */
    public static void log(String tag, Object message) {
        print(2, tag, message);
    }

    public static void log(String message) {
        print(2, DEFAULT_TAG, message);
    }

    public static void d(String tag, Object message) {
        print(2, tag, message);
    }

    public static void l(String tag, Object message) {
        print(2, tag, message);
    }

    public static void debug(String tag, Object message) {
        print(2, tag, message);
    }

    public static void debug(String message) {
        print(2, DEFAULT_TAG, message);
    }

    public static void print(String message) {
        print(2, DEFAULT_TAG, message);
    }

    public static void logWithTag(String tag, String message) {
        print(2, tag, message);
    }

    public static void logHeaders(String tag, String message) {
        print(2, tag, message);
    }

    public static void logBody(String tag, String message) {
        print(2, tag, message);
    }

    public static void info(String message) {
        print(3, DEFAULT_TAG, message);
    }

    public static void warn(String tag, String message) {
        print(4, tag, message);
    }

    public static void error(String message) {
        print(5, DEFAULT_TAG, message);
    }

    public static void error(String tag, String message, Throwable e) {
        // The separator puts the stack trace on the lines after the message, all in one print
        // call.
        print(5, tag, message + separator + android.util.Log.getStackTraceString(e));
    }
}
