/*
 * Checks that the home filter dialog's city choice reaches the month and year counts. After moving
 * the month tab to December 2026, the test picks 按城市, 杭州 and 全部场地, then reads the month title and
 * a reloaded year subtitle. It finally picks 全部订单 and sees the month count return to every order.
 */
package com.peltebex.schedule.timepage.dialog;

import static com.peltebex.schedule.timepage.HomePageActivityTest.click;
import static com.peltebex.schedule.timepage.HomePageActivityTest.home;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.peltebex.schedule.timepage.HomePageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import event.YearViewClickEvent;
import schedule.day.MonthCalendarFragment;
import schedule.day.YearPageFragment;
import testsupport.AppTest;

public class TimePageFilterDialogTest extends AppTest {

    @Test
    public void aChosenCityReachesTheMonthAndYearRequestsAndClearingShowsAllAgain() {
        HomePageActivity home = home(this, ADMIN_PHONE);
        MonthCalendarFragment month = (MonthCalendarFragment) home.fragments.get(1);
        YearPageFragment year = (YearPageFragment) home.fragments.get(0);
        // The year event moves the month tab to December 2026 before the dialog opens.
        EventBus.getDefault().post(new YearViewClickEvent(2026, 12));
        settle(1000);

        month.titleLayout.performClick();
        settle(500);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog, "按城市");
        click(dialog, "杭州");
        click(dialog, "全部场地");
        settle(1000);
        assertEquals("杭州\n全部场地", month.titleTextOne.getText().toString());
        assertEquals("12月共2单", month.titleTextTwo.getText().toString());
        // The year tab is reloaded by hand, so its subtitle is read after the filter applies.
        year.loadYearData("2026");
        settle(1000);
        assertEquals("2026年共4单", year.filterSubtitleView.getText().toString());

        month.titleLayout.performClick();
        settle(500);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "全部订单");
        settle(1000);
        assertEquals("12月共6单", month.titleTextTwo.getText().toString());
    }
}
