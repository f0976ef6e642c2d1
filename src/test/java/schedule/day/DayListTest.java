package schedule.day;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConfig;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.timepage.HomePageActivity;
import com.peltebex.schedule.timepage.bean.ScheduleBean;
import com.peltebex.schedule.timepage.bean.ScheduleItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;

import event.SelectDateEvent;
import java.util.ArrayList;
import java.util.List;
import testsupport.AppTest;

/** Base of the tests that start from home's day list: the admin's 日 tab, opened on 2026-12-13. */
public abstract class DayListTest extends AppTest {
    /**
     * Orders 1008 and 1009 are looked up on this fixed day.
     */
    public static final String DAY = "2026-12-13";
    public HomePageActivity home;

    /**
     * Every controller this test started is kept, so that it can be taken down after the test.
     */
    public final List<ActivityController<?>> started = new ArrayList<>();

    /** Home's tab index (2: 日, 3: 财务) as the admin sees it, on DAY. */
    public Fragment openTab(int index) {
        login(ADMIN_PHONE);
        home = start(HomePageActivity.class, new Intent(app, HomePageActivity.class)).get();
        home.viewPager.setCurrentItem(index);
        // The date is posted after the tab switch, and the wait lets the day list load for DAY.
        EventBus.getDefault().post(new SelectDateEvent(DAY));
        settle(1000);
        return home.fragments.get(index);
    }

    public DayScheduleFragment openDayTab() {
        return (DayScheduleFragment) openTab(2);
    }

    @Override
    public <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = super.start(type, intent);
        started.add(controller);
        return controller;
    }

    /** Takes the screens down, so that none of them hears the next test's events. */
    @After
    public void closeScreens() {
        // Screens a test has already closed are skipped.
        for (ActivityController<?> controller : started) if (!controller.get().isDestroyed()) close(controller);
    }

    /** The first shown view in root whose text is text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the list row that shows text. */
    public static void tap(View root, String text) {
        View row = find(root, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        settle(300);
    }

    /** Taps the row label of the first order in root and starts the screen it opens. */
    public <T extends Activity> ActivityController<T> open(View root, String label, Class<T> type) {
        tap(root, label);
        Intent intent = nextStarted();
        // The started intent must target type before that screen is started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** A screen that finished goes away as Android takes it down. */
    public static void close(ActivityController<?> controller) {
        // Steps go in lifecycle order: pause, then stop, then destroy.
        controller.pause().stop().destroy();
    }

    /** Order id of DAY as the server's day list gives it now. */
    public ScheduleItem order(String id) {
        // Asks the server directly rather than reading the list, so this checks what was saved.
        ScheduleBean bean = (ScheduleBean) request(2001, AppConfig.scheduleAllOrderDayV3Url, ScheduleBean.class,
                new HLRequestParamsEntity().add("date", DAY).add("action", "back"));
        // Only the first group of the day's list is searched.
        for (ScheduleItem item : bean.data.list.get(0).list) if (id.equals(item.id)) return item;
        // Throws rather than returning null, so a missing order fails with its id.
        throw new AssertionError("no order " + id);
    }

    /** The value of the row titled title of an order. */
    public static String row(ScheduleItem item, String title) {
        for (ScheduleItem.ItemBean bean : item.list) if (title.equals(bean.title)) return bean.value;
        throw new AssertionError("no row " + title);
    }
}
