/*
 * Tests RiteTimeActivity, opened from the 仪式时间 row of the day list. pick opens a time picker
 * dialog, can move its year wheel back a year, and confirms. The test first checks that an end not
 * after the start is refused. It then checks that a start a year earlier is saved with the end to
 * order 1009 and moves the day list to the start date.
 */
package com.peltebex.schedule.timepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.view.TimePickerView;
import com.peltebex.schedule.R;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schedule.day.DayListTest;
import schedule.day.DayScheduleFragment;

public class RiteTimeActivityTest extends DayListTest {

    /** Opens picker, turns its year wheel back a year when earlier, and confirms. */
    static void pick(View opener, TimePickerView picker, boolean earlier) {
        opener.performClick();
        settle(300);
        if (earlier) {
            View years = ((ViewGroup) picker.getDialogContainerLayout().getChildAt(1)).getChildAt(0);
            // The touch is at x 10 and one sixth of the wheel's height, above its middle row. Down
            // and up share one timestamp, so it reads as a tap.
            float y = years.getHeight() / 6f;
            long t = SystemClock.uptimeMillis();
            years.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            years.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        }
        // The submit button is looked up on the latest dialog, so the opener must have shown the
        // picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        settle(700);
    }

    @Test
    public void setsStartAndEndAndRefusesAnEndNotAfterTheStart() {
        DayScheduleFragment day = openDayTab();
        RiteTimeActivity rite = open(day.recyclerView, "仪式时间", RiteTimeActivity.class).get();
        // Both pickers open on the current time, so start and end pick the same moment and the end
        // is refused.
        pick(rite.startTimeLayout, rite.startPicker, false);
        pick(rite.endTimeLayout, rite.endPicker, false);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        assertNull(rite.endTime);

        // With the start a year back, the same end is now after it and is kept.
        pick(rite.startTimeLayout, rite.startPicker, true);
        pick(rite.endTimeLayout, rite.endPicker, false);
        rite.submitView.performClick();
        settle(1500);
        assertTrue(rite.isFinishing());
        assertEquals(rite.startTime + " - " + rite.endTime, row(order("1009"), "仪式时间"));
        assertEquals(rite.startDateText, day.selectedDate);
        assertTrue("the end picker opens on now, in today's year", rite.endTime.startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
    }
}
