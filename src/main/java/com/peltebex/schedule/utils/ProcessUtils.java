package com.peltebex.schedule.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The name of the process the code runs in (the app's package, or package:name for the others). */
public class ProcessUtils {

    /** The name the process with this pid was started under, read from /proc; null when unreadable. */
    public static String getProcessName(int pid) {
        try (FileInputStream input = new FileInputStream("/proc/" + pid + "/cmdline")) {
            // A name longer than 256 bytes is cut at 256 bytes.
            byte[] bytes = new byte[256];
            int length = input.read(bytes);
            int end = 0;
            // cmdline ends the name with a NUL, so reading stops there. If read returns -1 on an
            // empty file, the loop does not run and the name is empty.
            while (end < length && bytes[end] != 0) {
                end++;
            }
            // Only the bytes before the NUL become the name.
            return new String(bytes, 0, end, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The name of this process as the system lists it; null when it is not listed. */
    public static String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == android.os.Process.myPid()) {
                return process.processName;
            }
        }
        return null;
    }
}
