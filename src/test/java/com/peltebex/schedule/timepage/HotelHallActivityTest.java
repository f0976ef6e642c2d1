/*
 * Covers choosing a hotel and hall for an order from the day list. The hall screen opens hotel
 * search, which filters the hotel list by keyword. The chosen hotel returns to the hall screen,
 * the hall picker fills in the hall, and submit saves both on order 1009 and shows them in the day
 * list. Further tests check that a new hotel clears the hall, that an empty search shows the empty
 * state, and that a search sent before the first list arrives still ends with rows shown.
 */
package com.peltebex.schedule.timepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.peltebex.schedule.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schedule.day.DayListTest;
import schedule.day.DayScheduleFragment;

public class HotelHallActivityTest extends DayListTest {

    @Test
    public void searchedHotelReachesTheHallScreenAndIsSavedWithItsHall() {
        DayScheduleFragment day = openDayTab();
        HotelHallActivity hall = open(day.recyclerView, "酒店", HotelHallActivity.class).get();
        hall.hotelLayout.performClick();
        // The hall screen starts the search screen; the test builds that screen from the intent
        // the hall screen launched.
        SearchHotelActivity search = start(SearchHotelActivity.class, nextStarted()).get();
        View list = search.recyclerView;
        assertNotNull(find(list, "外滩礼宾酒店"));
        search.searchInput.setText("庄园");
        // A search action with the keyword reloads the list, so a hotel whose name lacks the
        // keyword is gone after the answer.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(300);
        assertNull(find(list, "外滩礼宾酒店"));
        tap(list, "静安庄园");
        settle(1000);
        assertTrue(search.isFinishing());
        assertEquals("静安庄园", hall.hotelText.getText().toString());

        hall.hallLayout.performClick();
        settle(300);
        // Confirming the picker without turning it is expected to fill in the hall text.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        assertEquals("水晶厅", hall.hallText.getText().toString());
        hall.submitButton.performClick();
        settle(1500);
        assertTrue(hall.isFinishing());
        // The server's order 1009 now stores the hotel and hall, joined by a space, in its hotel
        // row.
        assertEquals("静安庄园 水晶厅", row(order("1009"), "酒店"));
        // the day list shows the saved hotel, and a delivery time set next is saved too
        assertNotNull(find(day.recyclerView, "静安庄园 水晶厅"));
        // A delivery time set after the hotel is also saved, and the list stays on the test day.
        tap(day.recyclerView, "交付时间");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        settle(1500);
        assertEquals(DAY, day.selectedDate);
        assertNotNull(find(day.recyclerView, day.deliveryTime));
    }

    @Test
    public void anotherHotelDropsTheHallPickedForTheFirst() {
        DayScheduleFragment day = openDayTab();
        HotelHallActivity hall = open(day.recyclerView, "酒店", HotelHallActivity.class).get();
        hall.hotelLayout.performClick();
        tap(start(SearchHotelActivity.class, nextStarted()).get().recyclerView, "外滩礼宾酒店");
        settle(1000);
        hall.hallLayout.performClick();
        settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        assertEquals("金色大厅", hall.hallText.getText().toString());
        hall.hotelLayout.performClick();
        tap(start(SearchHotelActivity.class, nextStarted()).get().recyclerView, "西湖湖畔酒店");
        settle(1000);
        // Choosing a different hotel clears the hall, so submit is refused with a toast and the
        // screen stays open.
        assertEquals("", hall.hallText.getText().toString());
        hall.submitButton.performClick();
        assertEquals("请选择订单场地", ShadowToast.getTextOfLatestToast());
        assertFalse(hall.isFinishing());
    }

    @Test
    public void aSearchWithNoMatchThenOneWithAMatchShowsItsRows() {
        login(ADMIN_PHONE);
        SearchHotelActivity search = start(SearchHotelActivity.class, new Intent(app, SearchHotelActivity.class)).get();
        search.searchInput.setText("没有这家酒店");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(300);
        // A keyword with no match shows the empty message in the loading layout; a later search
        // with a match must replace it with rows.
        assertNotNull(find(search.loadingLayout, "暂无内容"));
        search.searchInput.setText("庄园");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(300);
        assertNotNull(find(search.recyclerView, "静安庄园"));
    }

    @Test
    public void aSearchBeforeTheListHasComeBackKeepsTheScreen() {
        login(ADMIN_PHONE);
        SearchHotelActivity search;
        // the server answers nothing while it is held
        synchronized (server) {
            // The search is sent while the server is held, before the first list has come back.
            // Once the server is released, the test waits for a row of the full list to appear.
            search = start(SearchHotelActivity.class, new Intent(app, SearchHotelActivity.class)).get();
            search.searchInput.setText("庄园");
            search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        waitFor(() -> find(search.recyclerView, "外滩礼宾酒店") != null);
    }
}
