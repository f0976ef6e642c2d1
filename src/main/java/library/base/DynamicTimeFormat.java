package library.base;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats a time into a text such as "更新于 %s", with only as much of the date as it takes: the
 * time alone today, month and day this year, the full date before.
 */
public class DynamicTimeFormat extends SimpleDateFormat {
    public final String text;

    public DynamicTimeFormat(String text) {
        super("yyyy-MM-dd HH:mm");
        this.text = text;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        String pattern = "yyyy-MM-dd HH:mm";
        if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            // Day of year is compared only within the same year, so today's date in another year
            // keeps the full pattern.
            pattern = time.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
        }
        // text must hold one %s for the time. The pattern given to super and pos are not used
        // here.
        return toAppendTo.append(String.format(text, new SimpleDateFormat(pattern).format(date)));
    }
}
