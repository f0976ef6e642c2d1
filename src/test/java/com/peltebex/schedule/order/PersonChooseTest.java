/*
 * Builds on DayListTest's helpers to assign staff to a role from the day schedule and check the
 * saved order. Service roles (摄像, 化妆) open PersonChooseForServiceActivity, which has tabs and a
 * counter of selected people; the 在线顾问 role opens PersonChooseActivity. After submitting, the
 * order row shows the chosen name, or "-" when the role was left empty.
 */
package com.peltebex.schedule.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import schedule.day.DayListTest;
import schedule.day.DayScheduleFragment;

public class PersonChooseTest extends DayListTest {

    @Test
    public void secondJobPersonChosenForAServiceShowsInTheDayList() {
        DayScheduleFragment day = openDayTab();
        PersonChooseForServiceActivity choose = open(day.recyclerView, "摄像", PersonChooseForServiceActivity.class).get();
        View screen = choose.getWindow().getDecorView();
        assertNotNull(find(screen, "第二职业"));
        // 郑楠 is on the third tab, so that tab must be shown before the name can be tapped.
        choose.viewPager.setCurrentItem(2);
        tap(screen, "郑楠");
        assertEquals("已选择：1", choose.tv_selected.getText().toString());
        choose.tv_submit.performClick();
        settle(1500);
        assertTrue(choose.isFinishing());
        assertEquals("郑楠", row(order("1009"), "摄像"));
        assertNotNull(find(day.recyclerView, "郑楠"));
    }

    @Test
    public void nobodyChosenClearsTheRoleAfterAsking() {
        PersonChooseForServiceActivity choose = open(openDayTab().recyclerView, "化妆", PersonChooseForServiceActivity.class).get();
        // 化妆 already has one person, so the counter starts at 1.
        assertEquals("已选择：1", choose.tv_selected.getText().toString());
        choose.ll_selected.performClick();
        PersonHasChooseActivity chosen = start(PersonHasChooseActivity.class, nextStarted()).get();
        tap(chosen.recyclerView, "林婷");
        // Unticking 林婷 in the chosen list also updates the counter on the chooser screen.
        assertEquals("已选择：0", choose.tv_selected.getText().toString());
        choose.tv_submit.performClick();
        settle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1500);
        assertEquals("-", row(order("1009"), "化妆"));
    }

    @Test
    public void onlinePlannerChosenForAWeddingIsSaved() {
        DayScheduleFragment day = openDayTab();
        // The row at position 2 must be scrolled in and laid out, because
        // findViewHolderForAdapterPosition returns null for a row that is not bound.
        day.recyclerView.scrollToPosition(2);
        settle(300);
        PersonChooseActivity choose = open(day.recyclerView.findViewHolderForAdapterPosition(2).itemView, "在线顾问", PersonChooseActivity.class).get();
        tap(choose.recyclerView, "吴越");
        choose.submitText.performClick();
        settle(1500);
        assertTrue(choose.isFinishing());
        assertEquals("吴越", row(order("1008"), "在线顾问"));
    }
}
