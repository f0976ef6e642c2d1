/*
 * Runs the coin screens against the test server. A staff log-in sees its coin log grouped by month
 * and filters it by a month picked on the wheel. An admin log-in sees the rank and opens one
 * person's coin screen. Further tests cover a person with no coins and filter options that arrive
 * after the list. open hosts the fragment in a bare activity and lets its requests settle.
 */
package schedule.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.hlpickview.PickerViews;
import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.MineCoinActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

/** Coins and rank: the coin log with its month picker (staff), the rank and a person's coins (admin). */
public class MineCoinFragmentTest extends AppTest {

    MineCoinFragment open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineCoinFragment fragment = (MineCoinFragment) MineCoinFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle(1500);
        return fragment;
    }

    /** Turns the picker's wheel down by steps (a tap on the row below the chosen one), then confirms. */
    static void pick(int steps) {
        // The wheel is taken as the last child of the dialog's container.
        ViewGroup panel = PickerViews.getPicker().getDialogContainerLayout();
        View wheel = panel.getChildAt(panel.getChildCount() - 1);
        for (int i = 0; i < steps; i++) {
            // A tap five sixths of the way down the wheel lands on the row below the chosen one;
            // with a 600-pixel wheel that is y = 500.
            float y = wheel.getHeight() * 5 / 6f;
            long now = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        }
        panel.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void staffCoinLogFiltersByTheChosenMonth() {
        login(STAFF_PHONE);
        MineCoinFragment fragment = open();
        assertEquals("我的礼成币：100", fragment.titleText.getText().toString());
        assertEquals(2, fragment.coinTitleItems.size());
        assertEquals(3, fragment.filterOptions.size());

        fragment.filterLayout.performClick();
        settle(100);
        // Two steps down land on the month checked below, and confirming reloads the log for that
        // month alone.
        pick(2);
        settle(1500);
        assertEquals("2026年11月", fragment.filterText.getText().toString());
        assertEquals(1, fragment.coinTitleItems.size());
        assertEquals("2026年11月", fragment.coinTitleItems.get(0).title);
        assertEquals(3, fragment.coinTitleItems.get(0).list.size());
    }

    @Test
    public void adminRankOpensAPersonsCoins() {
        login(ADMIN_PHONE);
        MineCoinFragment fragment = open();
        RecyclerView ranks = fragment.rootView.findViewById(R.id.rv_list);
        // Measuring and laying out the list creates its row views, so the second rank row can be
        // read and tapped.
        ranks.measure(0, 0);
        ranks.layout(0, 0, 1000, 3000);
        View second = ranks.getChildAt(1);
        assertEquals("李策划", ((android.widget.TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("策划师", ((android.widget.TextView) second.findViewById(R.id.tv_position)).getText().toString());
        second.findViewById(R.id.ll_info).performClick();
        // Tapping a person's info launches the coin screen with that person's uuid.
        Intent intent = nextStarted();
        assertEquals("u-staff", intent.getStringExtra("uuid"));

        MineCoinActivity coins = start(MineCoinActivity.class, intent).get();
        // the coin list and the filter conditions are two answers; both are waited for
        waitFor(() -> !coins.sourceList.isEmpty() && !coins.filterList.isEmpty());
        assertEquals("李策划的礼成币：100", coins.titleText.getText().toString());
        assertEquals(2, coins.sourceList.size());
        assertEquals(3, coins.filterList.size());
    }

    @Test
    public void aPersonWithNoCoinsCanStillGoBack() {
        login(ADMIN_PHONE);
        MineCoinActivity coins = start(MineCoinActivity.class, new Intent().putExtra("uuid", "u-none").putExtra("name", "王摄影")).get();
        // With no coins, the list is expected to hold a row carrying the back button, which must
        // still finish the screen.
        waitFor(() -> coins.getItemCount() > 0 && !coins.filterList.isEmpty());
        coins.recyclerView.measure(0, 0);
        coins.recyclerView.layout(0, 0, 1000, 3000);
        coins.recyclerView.getChildAt(0).findViewById(R.id.iv_back_default).performClick();
        assertTrue(coins.isFinishing());
    }

    @Test
    public void filtersThatComeBackAfterTheListAreKept() throws Exception {
        login(ADMIN_PHONE);
        MineCoinActivity coins = start(MineCoinActivity.class, new Intent().putExtra("uuid", "u-staff").putExtra("name", "李策划")).get();
        // The filters are emptied so the request made below is the only way they can come back.
        coins.filterList.clear();
        // the server answers nothing while it is held: the filters are asked for, then the list's answer ends the refresh
        synchronized (server) {
            coins.requestFilters();
            Thread.sleep(300);
            // The refresh starts while the filter request is still unanswered, so the list's
            // answer arrives first; the filters returned afterwards must still be kept.
            coins.refreshDelayed();
        }
        waitFor(() -> !coins.filterList.isEmpty());
        assertEquals(3, coins.filterList.size());
    }
}
