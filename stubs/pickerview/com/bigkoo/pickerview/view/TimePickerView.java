// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView (not served by any
// registry): wheels for the year, month, day, hours, minutes and seconds that setType shows; a
// hidden wheel keeps the value of the date set. The year wheel spans the years of setRangDate.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Six wheels, hidden per setType, whose indexes selected() turns into a Calendar on submit. A
 * change of year or month refills the day wheel for the new month's length, keeping the day index
 * where it fits. Only the years of setRangDate bound the wheels, unlike the library, which also
 * limits months and days at both ends of the range.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Wheel[] wheels = new Wheel[6];
    private final int startYear;

    public TimePickerView(PickerOptions options) {
        super(options);
        startYear = options.startDate == null ? 1900 : options.startDate.get(Calendar.YEAR);
        int endYear = options.endDate == null ? 2100 : options.endDate.get(Calendar.YEAR);
        LinearLayout row = new LinearLayout(context);
        for (int n = 0; n < 6; n++) {
            wheels[n] = new Wheel(context, options, options.labels[n]);
            wheels[n].setVisibility(options.type[n] ? LinearLayout.VISIBLE : LinearLayout.GONE);
            row.addView(wheels[n], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setItems(numbers(startYear, endYear, "%d"), 0);
        wheels[1].setItems(numbers(1, 12, "%02d"), 0);
        wheels[3].setItems(numbers(0, 23, "%02d"), 0);
        wheels[4].setItems(numbers(0, 59, "%02d"), 0);
        wheels[5].setItems(numbers(0, 59, "%02d"), 0);
        Runnable monthChanged = new Runnable() {
            @Override
            public void run() {
                fillDays(wheels[2].index());
            }
        };
        wheels[0].setListener(monthChanged);
        wheels[1].setListener(monthChanged);
        contentContainer.addView(row);
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        for (int n = 0; n < 6; n++) {
            if (n != 2) {
                wheels[n].select(date.get(FIELDS[n]) - (n == 0 ? startYear : 0));
            }
        }
        fillDays(date.get(Calendar.DAY_OF_MONTH) - 1);
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener == null) {
            return;
        }
        mPickerOptions.timeSelectListener.onTimeSelect(selected().getTime(), clickView);
    }

    private Calendar selected() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(startYear + wheels[0].index(), wheels[1].index(), 1, wheels[3].index(), wheels[4].index(),
                wheels[5].index());
        date.set(Calendar.DAY_OF_MONTH, wheels[2].index() + 1);
        return date;
    }

    private void fillDays(int dayIndex) {
        Calendar month = selected();
        month.set(Calendar.DAY_OF_MONTH, 1);
        wheels[2].setItems(numbers(1, month.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"), dayIndex);
    }

    private static List<String> numbers(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        for (int n = from; n <= to; n++) {
            list.add(String.format(Locale.ROOT, format, n));
        }
        return list;
    }
}
