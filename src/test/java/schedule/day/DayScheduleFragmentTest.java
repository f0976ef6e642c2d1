/*
 * Checks the day list's loading: the first load, pulling down for earlier days and up for later
 * ones, a page asked for during a date reload, and setting a delivery time.
 */
package schedule.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.bean.ScheduleTitleItem;

import event.SelectDateEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DayScheduleFragmentTest extends DayListTest {

    /**
     * Joins the date of each day title in the list, in order, so whole lists can be compared as
     * one string.
     */
    static String days(DayScheduleFragment day) {
        StringBuilder dates = new StringBuilder();
        for (Object item : day.items) if (item instanceof ScheduleTitleItem) dates.append(((ScheduleTitleItem) item).date).append(' ');
        return dates.toString().trim();
    }

    @Test
    public void listsOrdersByDayAndLoadsEarlierAndLaterDaysOnScroll() {
        DayScheduleFragment day = openDayTab();
        assertEquals("2026-12-13 2026-12-19 2026-12-26 2026-12-31 2027-01-01", days(day));
        assertNotNull(find(day.recyclerView, "ID：C1009"));
        assertNotNull(find(day.recyclerView, "待邀约"));

        day.refreshLayout.autoRefresh();
        settle(1500);
        // A pull-down prepends earlier days before the first shown date.
        assertEquals("2026-06-20 2026-10-01 2026-11-07 2026-11-21 2026-12-05 2026-12-13 2026-12-19 2026-12-26 2026-12-31 2027-01-01", days(day));
        ScheduleTitleItem shownBefore = day.titleList.get(5);
        // The title that led the list before the pull-down must still be first on screen, so
        // prepending does not move what the user sees.
        assertEquals(day.items.indexOf(shownBefore), day.recyclerLayoutManager.findFirstVisibleItemPosition());

        assertTrue(day.refreshLayout.autoLoadMore());
        settle(1500);
        assertTrue(days(day).endsWith("2027-01-01 2027-01-16 2027-02-14 2027-03-20 2027-05-01"));
    }

    @Test
    public void aPageAskedForWhileADateReloadsIsNotMixedIn() {
        DayScheduleFragment day = openDayTab();
        EventBus.getDefault().post(new SelectDateEvent(DAY));
        // the list is pulled past its end before the reload has come back
        day.loadNextPage();
        settle(1500);
        assertEquals("2026-12-13 2026-12-19 2026-12-26 2026-12-31 2027-01-01", days(day));
    }

    @Test
    public void deliveryTimePickerSetsTheOrdersDeliveryTime() {
        DayScheduleFragment day = openDayTab();
        tap(day.recyclerView, "交付时间");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.findViewById(R.id.btnSubmit).performClick();
        settle(1500);
        // The time picked is saved on order 1009 and shown in the list.
        assertEquals(day.deliveryTime, row(order("1009"), "交付时间"));
        assertNotNull(find(day.recyclerView, day.deliveryTime));
    }
}
