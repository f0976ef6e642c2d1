/*
 * Tests home's month tab on December 2026 for the admin. december13 opens home, posts a year event
 * to jump the calendar to that month and taps day 13 with tapDay. After that, taskItems holds the
 * day's orders grouped by city. groups flattens those groups into each title followed by its order
 * count, which the first test compares as city tabs filter them. Other tests reach a day through a
 * DataRefreshEvent, page back to an empty month, open an order on the day tab, and open the risk,
 * stats, legend and more-orders dialogs.
 */
package schedule.day;

import static com.peltebex.schedule.timepage.HomePageActivityTest.click;
import static com.peltebex.schedule.timepage.HomePageActivityTest.find;
import static com.peltebex.schedule.timepage.HomePageActivityTest.home;
import static com.peltebex.schedule.timepage.HomePageActivityTest.shown;
import static com.peltebex.schedule.timepage.HomePageActivityTest.tapDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.HomePageActivity;
import com.peltebex.schedule.timepage.bean.OrderMonthItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import event.DataRefreshEvent;
import event.YearViewClickEvent;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import testsupport.AppTest;

public class MonthCalendarFragmentTest extends AppTest {
    HomePageActivity home;
    MonthCalendarFragment month;

    /** Home on December 2026 of the month tab, with the 13th (two orders, one a 客样) tapped. */
    void december13() {
        home = home(this, ADMIN_PHONE);
        month = (MonthCalendarFragment) home.fragments.get(1);
        EventBus.getDefault().post(new YearViewClickEvent(2026, 12));
        settle(1000);
        tapDay(month.monthCalendar, 2026, 12, 13);
    }

    /**
     * For the 13th this gives 客样1上海1杭州1, three groups of one order each in list order.
     */
    String groups() {
        StringBuilder out = new StringBuilder();
        for (Object item : month.taskItems) {
            out.append(((OrderMonthItem) item).city_title).append(((OrderMonthItem) item).list.size());
        }
        return out.toString();
    }

    @Test
    public void aTappedDateListsItsOrdersByCityWithTheCustomerGroupAndTheCityTabsPick() {
        december13();
        assertEquals("12月共6单", month.titleTextTwo.getText().toString());
        assertEquals("客样1上海1杭州1", groups());
        assertNotNull(find(month.taskRecycler, "12月13日  周日"));
        // A city tab narrows the groups to that city, and 全部(3) brings all three back.
        click(month.cityIndicator, "杭州(1)");
        assertEquals("杭州1", groups());
        click(month.cityIndicator, "全部(3)");
        assertEquals("客样1上海1杭州1", groups());
    }

    @Test
    public void aDatePushedByABannerOpensThatDayInTheMonth() {
        home = home(this, ADMIN_PHONE);
        month = (MonthCalendarFragment) home.fragments.get(1);
        // No date is tapped here, so the event alone must select the 13th and show its panel.
        EventBus.getDefault().post(new DataRefreshEvent("2026-12-13"));
        settle(1000);
        assertEquals(View.VISIBLE, month.taskLayout.getVisibility());
        assertNotNull(find(month.taskRecycler, "12月13日  周日"));
    }

    @Test
    public void movingToAMonthWithNoOrdersAsksForItAndShowsTheEmptyPanel() {
        december13();
        ViewPager pager = (ViewPager) month.monthCalendar.getChildAt(1);
        // The calendar pager holds one page per month, so five back from December lands on July, a
        // month with no orders.
        pager.setCurrentItem(pager.getCurrentItem() - 5);
        settle(1000);
        assertEquals("7月", month.monthText.getText().toString());
        assertEquals("7月共0单", month.titleTextTwo.getText().toString());
        assertEquals(View.VISIBLE, month.taskEmptyLayout.getVisibility());
        assertEquals(View.GONE, month.taskLayout.getVisibility());
    }

    @Test
    public void anOrderTappedInTheMonthOpensItsDateOnTheDayTab() {
        december13();
        // Tapping an order switches home to tab 2 and passes both its date and its id, 1009, to
        // the day list.
        click(month.taskRecycler, "吴越    尤先生&许女士    花艺布置");
        assertEquals(2, home.viewPager.getCurrentItem());
        DayScheduleFragment day = (DayScheduleFragment) home.fragments.get(2);
        assertEquals("2026-12-13", day.selectedDate);
        assertEquals("1009", day.highlightId);
    }

    @Test
    public void theRiskMarkShowsTheOrdersRiskRemarks() {
        december13();
        // shown returns the first visible risk mark in the list, so at least one of the day's
        // orders must carry one.
        shown(month.taskRecycler, R.id.view_risk).performClick();
        settle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "客服@陆宁: 尾款未付，当天到场前需确认\n"));
    }

    @Test
    public void theMonthAndYearLabelsShowSupplierStatsAndTheTagShowsTheIconLegend() {
        december13();
        month.monthText.performClick();
        settle(1000);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "12月外部四大"));
        assertNotNull(find(dialog, "外部四大服务：主持 1人次"));
        // Each dialog is dismissed before the next opens, so getLatestDialog finds the new one.
        ShadowDialog.getLatestDialog().dismiss();
        month.yearText.performClick();
        settle(1000);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "2026年外部四大"));
        ShadowDialog.getLatestDialog().dismiss();
        month.tagIcon.performClick();
        settle(500);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图标说明"));
    }

    @Test
    public void theMonthCardsMoreRowOpensTheDaysOrderSheet() {
        december13();
        // A fresh adapter with the fragment's own binders renders selectedItem as the month card,
        // outside the list the fragment shows.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        month.registerItemBinders(adapter);
        // The date is set to the 13th before binding, the day whose orders the sheet is expected
        // to list.
        month.selectedItem.date = "2026-12-13";
        adapter.setItems(new Items(java.util.Collections.singletonList(month.selectedItem)));
        RecyclerView card = new RecyclerView(home);
        card.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(home));
        card.setAdapter(adapter);
        // The list is added to home's content so it is laid out and its rows can take clicks.
        home.addContentView(card, new FrameLayout.LayoutParams(-1, -1));
        settle(500);
        card.findViewById(R.id.ll_more).performClick();
        settle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(find(sheet.getWindow().getDecorView(), "李策划    朱先生&秦女士    经典套系"));
        // Picking a hotel row in the sheet opens the day tab and dismisses the sheet.
        click(sheet.getWindow().getDecorView(), "西湖湖畔酒店 丨湖景厅");
        assertEquals(2, home.viewPager.getCurrentItem());
        assertTrue(!sheet.isShowing());
    }
}
