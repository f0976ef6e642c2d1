/*
 * Writes a message to Logcat in slices of at most MAX_CHUNK_LENGTH characters, so each slice fits
 * within one log entry, and picks the Log method from a numeric level.
 */
package app.log;

import android.util.Log;

public class ChunkedLogger {
    public static final int MAX_CHUNK_LENGTH = 4000;

    public static void printChunked(int logLevel, String tag, String message) {
        int length = message.length();
        // 检查是否需要分段
        if (length / MAX_CHUNK_LENGTH > 0) {
            int offset = 0;
            // Example: a length of 9000 gives two full slices of 4000; offset ends at 8000 and the
            // tail prints 1000 characters. When the length is an exact multiple, such as 8000, the
            // tail is an empty string and still goes to printByLevel.
            int chunkCount = length / MAX_CHUNK_LENGTH;

            // 分段打印
            for (int i = 0; i < chunkCount; i++) {
                String part = message.substring(offset, offset + MAX_CHUNK_LENGTH);
                printByLevel(logLevel, tag, part);
                offset += MAX_CHUNK_LENGTH;
            }

            // 打印最后一段
            printByLevel(logLevel, tag, message.substring(offset, length));
        } else {
            // 单段打印
            printByLevel(logLevel, tag, message);
        }
    }

    // 级别: 1 verbose, 2 debug, 3 info, 4 warn, 5 error, 6 assert
    public static void printByLevel(int logLevel, String tag, String message) {
        // Levels outside 1 to 6 log nothing.
        switch (logLevel) {
            case 6:
                Log.wtf(tag, message);
                return;
            case 2:
                Log.d(tag, message);
                return;
            case 5:
                Log.e(tag, message);
                return;
            case 3:
                Log.i(tag, message);
                return;
            case 1:
                Log.v(tag, message);
                return;
            case 4:
                Log.w(tag, message);
                return;
        }
    }
}
