/*
 * Formats and parses date-time strings through shared static SimpleDateFormat patterns, and builds
 * styled duration text. Timestamp formatting goes through formatTimestampWith, which treats a
 * 10-character value as seconds. Failed parses yield null or 0 instead of throwing.
 * buildDurationSpan parses two strings in the full seconds pattern and splits their difference
 * into units. It then hands the text and its number parts to SpanFormatUtil to highlight.
 */
package app.text;

import android.text.SpannableString;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间转换工具类
 */
public class DateFormatter {
    /**
     * Each formatter takes the default locale and time zone when the class loads.
     */
    public static final SimpleDateFormat dateTimeSecFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat dateTimeMinFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");
    public static final SimpleDateFormat dotDateFormat = new SimpleDateFormat(
            "yyyy.MM.dd");
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat(
            "yyyy-MM");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat(
            "HH:mm");

    /**
     * Throwing here stops the utility class from being instantiated, even through reflection.
     */
    public DateFormatter() {
        throw new AssertionError();
    }

    // 取得目前時間(毫秒)
    public static long currentMillis() {
        return System.currentTimeMillis();
    }

    // ----------------------------------------Format Current Time----------------------------------------

    /**
     * 格式化当前时间
     *
     * @return String
     */
    public static String currentDateTimeString() {
        return formatTimestamp(DateFormatter.currentMillis());
    }

    /**
     * 格式化当前时间
     *
     * @param sdf SimpleDateFormat
     * @return String
     */
    public static String formatNow(SimpleDateFormat sdf) {
        return formatTimestampWith(DateFormatter.currentMillis(), sdf);
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * 将指定日期格式字符串转换为Date
     *
     * @param strDate 指定的日期格式字符串
     * @param sdf     SimpleDateFormat
     * @return Date
     */
    public static Date parseDate(String strDate, SimpleDateFormat sdf) {
        Date date = null;
        try {
            // Text that cannot be parsed returns null; the exception is only printed.
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 将指定日期格式字符串转换为毫秒
     *
     * @return long
     */
    public static long parseMillis(String dateString, SimpleDateFormat sdf) {
        Date date = null;
        try {
            // Any exception is swallowed. Unparsable text returns 0, which is the same value as
            // the epoch instant.
            date = sdf.parse(dateString);
        } catch (Exception ignored) {
        }
        return date == null ? 0 : date.getTime();
    }

    // ----------------------------------------format timestamps----------------------------------------

    public static String formatTimestamp(long timestampMillis) {
        return formatTimestampWith(timestampMillis, dateTimeSecFormat);
    }

    // 10位數的時間戳視為秒
    public static String formatTimestampWith(long timestampMillis,
                                             SimpleDateFormat sdf) {
        // The choice rests on character count. 1234567890 has 10 digits, so it is multiplied by
        // 1000 as seconds, while a 13-digit millisecond value is used as is. A negative value such
        // as -123456789 is also 10 characters, so it is treated as seconds.
        if (String.valueOf(timestampMillis).toString().trim().length() == 10) {
            return sdf.format(new Date(timestampMillis * 1000L));
        } else {
            return sdf.format(new Date(timestampMillis));
        }
    }

    // ----------------------------------------format date time----------------------------------------

    public static String formatDateTime(Date date) {
        return dateTimeSecFormat.format(date);
    }

    public static String formatDate(Date date, SimpleDateFormat sdf) {
        return sdf.format(date);
    }

    /**
     * 計算兩個時間的間隔：超過24小時顯示天時分，否則顯示時分秒，數字部分加粗、放大並上色
     */
    public static SpannableString buildDurationSpan(String startTime,
                                                    String endTime, int textColor, int textSize) {
        // Unparsable input becomes 0, so one bad string measures the span from or to the epoch.
        long dateFrom = parseDefaultMillis(startTime);
        long dateTo = parseDefaultMillis(endTime);
        long time = dateTo - dateFrom;
        long hour;
        long min;
        long sec;
        // Example: 90061000 ms gives hour 25, min 1 and sec 1. Because hour is over 24, it becomes
        // 1 day and 1 hour, and the text is 1天01时01分 with seconds dropped. Exactly 24 hours stays
        // in the second form, as 24时00分00秒.
        hour = time / 3600000;
        time -= hour * 3600000;
        min = time / 60000;
        time -= min * 60000;
        sec = time / 1000;
        String minStr = padTwoDigits(min);
        if (hour > 24) {
            long day = hour / 24;
            hour = hour - (day * 24);
            String hourStr = padTwoDigits(hour);
            return SpanFormatUtil.applyHighlightSpans(textColor, textSize, day + "天" + hourStr
                    + "时" + minStr + "分", new String[]{day + "", hourStr,
                    minStr});
        } else {
            String hourStr = padTwoDigits(hour);
            String secStr = padTwoDigits(sec);
            return SpanFormatUtil.applyHighlightSpans(textColor, textSize, hourStr + "时"
                    + minStr + "分" + secStr + "秒", new String[]{hourStr,
                    minStr, secStr});
        }
    }

    // ---------------------------------------------------------------------------------------------

    public static long parseDefaultMillis(String dateString) {
        long result = 0;
        try {
            result = dateTimeSecFormat.parse(dateString).getTime();
        } catch (ParseException ignored) {
        }
        return result;
    }

    public static String padTwoDigits(long num) {
        // Pads to at least two digits: 5 gives 05, while 123 stays 123.
        return String.format("%02d", num);
    }

    /**
     * 秒數轉為 分′ 秒'″ 格式
     */
    public static String formatMinSec(long time) {
        // The input is in seconds. For example, 125 splits into 2 minutes and 5 seconds and
        // formats as 02′ 05'″. Zero seconds takes the fixed 00 suffix.
        long minute = time / 60;
        long second = time % 60;
        String minuteString = minute >= 10 ? minute + "" : "0" + minute;
        String secondString = second >= 10 ? second + "" : "0" + second;
        return second == 0 ? minuteString + "′ 00'″" : minuteString + "′ "
                + secondString + "'″";
    }

}
