package schedule.day;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;

public class ScheduleDayFragmentTest extends DayListTest {

    @Test
    public void financeTabListsTheOrdersWithTheirPayments() {
        ScheduleDayFragment finance = (ScheduleDayFragment) openTab(3);
        View order = finance.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        for (String text : new String[]{"ID：C1009", "尤先生&许女士", "09:00-12:00", "西湖湖畔酒店 | 湖景厅", "全款", "李策划", "合同金额", "¥8000"}) {
            assertNotNull(text, find(order, text));
        }
    }
}
