package com.peltebex.schedule.utils;

/** Text of the schedule beans as shown: a missing value shows as nothing. */
public class ScheduleTextUtils {

    /**
     * Null becomes an empty string. format and formatText do the same.
     */
    public static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String format(String text) {
        return orEmpty(text);
    }

    public static String formatText(String text) {
        return orEmpty(text);
    }
}
