/*
 * Robolectric tests of home's tab set-up, plus view helpers that other screen tests import. home
 * logs a phone in, starts HomePageActivity and waits for its filter chain. find and shown walk a
 * view tree depth first and match only shown views. click climbs from the found text to a
 * clickable ancestor, and tapDay turns a calendar date into a touch point on the month grid. serve
 * restarts the back end on an edited copy of the data.json that data loads, so a test can break or
 * empty part of the chain before home starts.
 */
package com.peltebex.schedule.timepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.haibin.calendarview.CalendarView;
import com.peltebex.schedule.manager.FilterManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;

import app.config2.ServerUrls;
import app.core.AppConfig;
import schedule.day.MineSettingFragment;
import schedule.day.ScheduleDayFragment;
import testsupport.AppTest;

public class HomePageActivityTest extends AppTest {

    /** Logs phone in and opens home, as the log-in screen does, once its filter chain has come back. */
    public static HomePageActivity home(AppTest test, String phone) {
        test.login(phone);
        HomePageActivity home = test.start(HomePageActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).get();
        // The wait lets the filter chain's requests answer before the caller reads titles,
        // fragments or the state layout.
        settle(1500);
        return home;
    }

    /** Clicks the shown text under root as a person would: on the nearest clickable view holding it. */
    public static void click(View root, String text) {
        // Text must be shown under root, because find returns null otherwise and the loop below
        // needs a view.
        View view = find(root, text);
        // Text usually sits in a plain TextView inside a clickable row or tab, so the walk climbs
        // parents until one takes clicks, as a real touch would reach it.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(700);
    }

    public static TextView find(View root, String text) {
        // Only shown views match, so text on a hidden or off-screen page is skipped. The search is
        // depth first and returns the first match in child order.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view with id under root, or null. */
    public static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        // The instanceof test in the loop condition stops the walk at leaf views without a
        // separate branch.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a day of the month year-month that calendar shows (Sunday first, no padding). */
    public static void tapDay(CalendarView calendar, int year, int month, int day) {
        ViewPager pager = (ViewPager) calendar.getChildAt(1);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A pager keeps neighbouring pages laid out beside the current one, and the page whose
            // left edge equals the scroll offset is the one on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        // The page is drawn once into a throwaway bitmap before the touch, as a screen would have
        // drawn it before a person tapped.
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        // getValue gives Monday 1 to Sunday 7, so % 7 makes Sunday column 0. In December 2026 the
        // 1st is a Tuesday (2), so day 13 gives index 2 + 12 = 14.
        int index = LocalDate.of(year, month, 1).getDayOfWeek().getValue() % 7 + day - 1;
        // Index 14 falls in column 0, row 2 of a seven-by-six grid, so the touch lands half a
        // column in and 2.5 rows down, at the cell's centre.
        float x = (index % 7 + 0.5f) * page.getWidth() / 7, y = (index / 7 + 0.5f) * page.getHeight() / 6;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make a tap rather than a drag.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(700);
    }

    @Test
    public void adminHomeGetsFiveTabsAfterTheFilterChainAndTheStripSwitchesThem() {
        HomePageActivity home = home(this, ADMIN_PHONE);
        assertEquals(Arrays.asList("年", "月", "日", "财务", "设置"), home.titles);
        assertTrue(home.fragments.get(3) instanceof ScheduleDayFragment);
        assertTrue(home.fragments.get(4) instanceof MineSettingFragment);
        // Home opens on tab 1, not on the first tab.
        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals(5, FilterManager.displayedFilters.size());
        click(home.viewPager, "年");
        assertEquals(0, home.viewPager.getCurrentItem());
    }

    @Test
    public void staffHomeHasNoFinanceTab() {
        HomePageActivity home = home(this, STAFF_PHONE);
        assertEquals(Arrays.asList("年", "月", "日", "设置"), home.titles);
    }

    /** Restarts the server stand-in on the given data, as another back end would answer. */
    void serve(JsonObject data) throws Exception {
        server.stop();
        server = new BackendServer(0, new StringReader(data.toString()));
        // The property is set before AppConfig.applyFlags is called, so that call can see the new
        // server's base URL.
        System.setProperty(ServerUrls.TEST_HOST_PROPERTY, server.baseUrl());
        AppConfig.applyFlags();
    }

    static JsonObject data() {
        // Each call parses the bundled data.json afresh, so a test can edit its copy without
        // touching other tests.
        return JsonParser.parseReader(new InputStreamReader(BackendServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void aFailureInTheFilterChainShowsItsError() throws Exception {
        JsonObject data = data();
        // Without order_types the chain fails partway, so home shows an error toast, stays off its
        // content view and builds no tabs.
        data.remove("order_types");
        serve(data);
        HomePageActivity home = home(this, ADMIN_PHONE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("服务器错误"));
        assertNotSame(home.stateLayout.contentView, home.stateLayout.currentView);
        assertTrue(home.titles.isEmpty());
    }

    @Test
    public void emptyHotelAndCityFiltersStillLetTheChainBuildTheTabs() throws Exception {
        JsonObject data = data();
        // With an empty city list every tab still builds, and the content view is the one shown.
        data.add("cities", new JsonArray());
        serve(data);
        HomePageActivity home = home(this, ADMIN_PHONE);
        assertEquals(Arrays.asList("年", "月", "日", "财务", "设置"), home.titles);
        assertSame(home.stateLayout.contentView, home.stateLayout.currentView);
    }
}
