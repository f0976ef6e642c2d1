package com.peltebex.schedule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.util.JsonUtil;

/**
 * The marks of a day in the month calendars. A day's scheme text holds its flags as "jiri,order"
 * or "jiri,order,unpaid", each "1" when set: a marked (auspicious) day, a day with orders, and a
 * day with an unpaid or frozen order. The marked days come from the asset jiri.json, a map from
 * "yyyy-MM" to the days "yyyy-MM-dd" of that month.
 */
public class OrderUtils {
    /** jiri.json as read on first use; empty when the app has no such asset. */
    private static Map<String, List<String>> markedDates;

    public static String buildScheme(String jiri, String order) {
        return jiri + "," + order;
    }

    /**
     * Mind the argument order: unpaid comes first here but is written last, as the third flag.
     */
    public static String buildScheme(String unpaid, String jiri, String order) {
        return jiri + "," + order + "," + unpaid;
    }

    public static String getSchemeText(String jiri, String order) {
        return buildScheme(jiri, order);
    }

    public static boolean isJiri(String scheme) {
        return isSet(scheme, 0);
    }

    /** The day has orders. */
    public static boolean hasScheme(String scheme) {
        return isSet(scheme, 1);
    }

    public static boolean isUnpaid(String scheme) {
        return isSet(scheme, 2);
    }

    private static boolean isSet(String scheme, int index) {
        // A null or empty scheme has no flags, so every check is false. A missing trailing flag
        // also reads as unset, so a two-flag scheme is never unpaid.
        String[] flags = TextUtils.isEmpty(scheme) ? new String[0] : scheme.split(",");
        return index < flags.length && "1".equals(flags[index]);
    }

    /** The marked days ("yyyy-MM-dd") of the month "yyyy-MM". */
    public static List<String> getMarkedDates(Context context, String month) {
        // Loaded on the first call and kept for the life of the process. A missing or unreadable
        // asset caches an empty map, so the read is not retried.
        if (markedDates == null) {
            try (Reader reader = new InputStreamReader(context.getAssets().open("jiri.json"), StandardCharsets.UTF_8)) {
                markedDates = JsonUtil.gson.fromJson(reader, new TypeToken<Map<String, List<String>>>() {}.getType());
            } catch (IOException e) {
                markedDates = new HashMap<>();
            }
        }
        List<String> dates = markedDates.get(month);
        // A month with no entry gets a new empty list. Otherwise the cached list itself comes
        // back, and changes to it would show in later calls.
        return dates == null ? new ArrayList<>() : dates;
    }

    /**
     * Returns the marked days of the month, the same as getMarkedDates.
     */
    public static List<String> queryOrdersByDate(Context context, String month) {
        return getMarkedDates(context, month);
    }

    public static List<String> getDates(Context context, String month) {
        return getMarkedDates(context, month);
    }

    /**
     * Returns the marked days of the month, the same as getMarkedDates.
     */
    public static List<String> getOrderDates(Context context, String month) {
        return getMarkedDates(context, month);
    }

    public static int getYear(Date date) {
        return field(date, Calendar.YEAR);
    }

    /** The month of the date, 0 for January. */
    public static int getMonth(Date date) {
        return field(date, Calendar.MONTH);
    }

    public static int getDay(Date date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    public static int getDayOfMonth(Date date) {
        return getDay(date);
    }

    private static int field(Date date, int field) {
        // Read in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }
}
