/*
 * Week header bar whose label views come from an inflated layout; it relabels every child when the
 * week start changes and keeps exactly one child marked selected to match the chosen date.
 * selectedIndex remembers the selected child so the next selection can clear it first.
 */
package com.peltebex.schedule.timepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.peltebex.schedule.R;

public class CustomWeekBar extends WeekBar {

    /**
     * Starts at 0, so the first selection clears child 0.
     */
    public int selectedIndex;

    public CustomWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_week_bar, this, true);
        setBackgroundColor(0xffffffff);
    }

    public final String getWeekName(int index, int weekStart) {
        String[] stringArray =
                getContext().getResources().getStringArray(R.array.chinese_week_string_array);

        // weekStart 1 uses the array order as is; 2 shifts one forward, so index 0 reads entry 1
        // and index 6 wraps to entry 0; any other value shifts one back, so index 0 reads entry 6.
        if (weekStart == 1) {
            return stringArray[index];
        }


        if (weekStart == 2) {
            return stringArray[index == 6 ? 0 : index + 1];
        }

        return stringArray[index == 0 ? 6 : index - 1];
    }

    @Override
    public void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        // The old child is cleared before the new one is set, so at most one label is selected at
        // a time.
        this.getChildAt(selectedIndex).setSelected(false);
        int index = getViewIndexByCalendar(calendar, weekStart);
        this.getChildAt(index).setSelected(true);
        selectedIndex = index;
    }

    @Override
    public void onWeekStartChange(int weekStart) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(getWeekName(i, weekStart));
        }
    }
}
