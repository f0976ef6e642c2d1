package com.peltebex.schedule.timepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.peltebex.schedule.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import schedule.day.DayListTest;

public class HotelHallActivityTest extends DayListTest {

    @Test
    public void searchedHotelReachesTheHallScreenAndIsSavedWithItsHall() {
        HotelHallActivity hall = open(openDayTab().recyclerView, "酒店", HotelHallActivity.class).get();
        hall.hotelLayout.performClick();
        SearchHotelActivity search = start(SearchHotelActivity.class, nextStarted()).get();
        View list = search.recyclerView;
        assertNotNull(find(list, "外滩礼宾酒店"));
        search.searchInput.setText("庄园");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(300);
        assertNull(find(list, "外滩礼宾酒店"));
        tap(list, "静安庄园");
        settle(1000);
        assertTrue(search.isFinishing());
        assertEquals("静安庄园", hall.hotelText.getText().toString());

        hall.hallLayout.performClick();
        settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        assertEquals("水晶厅", hall.hallText.getText().toString());
        hall.submitButton.performClick();
        settle(1500);
        assertTrue(hall.isFinishing());
        assertEquals("静安庄园 水晶厅", row(order("1009"), "酒店"));
    }
}
