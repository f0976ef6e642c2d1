/*
 * Checks the year page against the test server for 2026: day marks are keyed by yyyyMMdd and carry
 * their own colour strings, and tapping a month moves the pager to the month tab with that month
 * and its order count.
 */
package schedule.day;

import static com.peltebex.schedule.timepage.HomePageActivityTest.home;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.haibin.calendarview.YearView;
import com.peltebex.schedule.timepage.HomePageActivity;
import com.peltebex.schedule.timepage.bean.HomeYearItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppTest;

public class YearPageFragmentTest extends AppTest {

    /**
     * Walks the view tree depth-first, parents before children, so the calendar views are
     * collected in layout order.
     */
    static void months(View view, List<View> into) {
        if (view instanceof YearView) {
            into.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            months(((ViewGroup) view).getChildAt(i), into);
        }
    }

    @Test
    public void theYearColoursItsOrderDaysAndATappedMonthOpensOnTheMonthTab() {
        HomePageActivity home = home(this, ADMIN_PHONE);
        YearPageFragment year = (YearPageFragment) home.fragments.get(0);
        home.viewPager.setCurrentItem(0);
        year.recyclerView.scrollToPosition(6);
        // Loads the year directly after scrolling, so the item at position 6 has a bound view
        // holder to search.
        year.loadYearData("2026");
        settle(1000);
        HomeYearItem item = (HomeYearItem) year.items.get(6);
        assertEquals(10, item.map.size());
        assertEquals("#279CFB", item.map.get("20261213").getScheme());
        assertEquals("#3DAF5B", item.map.get("20261205").getScheme());

        List<View> months = new ArrayList<>();
        months(year.recyclerView.findViewHolderForAdapterPosition(6).itemView, months);
        // In layout order, index 11 is the twelfth month view, which the month tab must then show
        // as December.
        months.get(11).performClick();
        settle(1000);
        MonthCalendarFragment month = (MonthCalendarFragment) home.fragments.get(1);
        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals("12月", month.monthText.getText().toString());
        assertEquals("12月共6单", month.titleTextTwo.getText().toString());
    }
}
