/*
 * Checks the finance tab of the day list: an order row shows its ID, names, time, venue, payment
 * type, planner and contract amount. Posting a date that has no orders leaves the list empty with
 * the empty-state text.
 */
package schedule.day;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import event.SelectDateEvent;

public class ScheduleDayFragmentTest extends DayListTest {

    @Test
    public void financeTabListsTheOrdersWithTheirPayments() {
        ScheduleDayFragment finance = (ScheduleDayFragment) openTab(3);
        View order = finance.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        for (String text : new String[]{"ID：C1009", "尤先生&许女士", "09:00-12:00", "西湖湖畔酒店 | 湖景厅", "全款", "李策划", "合同金额", "¥8000"}) {
            assertNotNull(text, find(order, text));
        }
    }

    @Test
    public void aDateWithNoOrdersEmptiesTheList() {
        ScheduleDayFragment finance = (ScheduleDayFragment) openTab(3);
        EventBus.getDefault().post(new SelectDateEvent("2031-01-01"));
        // Gives the request started by the event time to return and the list time to redraw.
        settle(1500);
        assertNull(find(finance.recyclerView, "ID：C1009"));
        assertNotNull(find(finance.stateLayout, "暂无内容"));
    }
}
