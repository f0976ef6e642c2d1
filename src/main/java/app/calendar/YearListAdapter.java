/*
 * Supplies year views to a RecyclerView whose items are CalendarDate entries. setCalendarConfig
 * must be called before the first view holder is created. onCreateDefaultViewHolder dereferences
 * the delegate to pick the view class, and each new holder passes it to the view's setup.
 * setYearAndMonth stores one year and month that every row shares. Binding calls the view's c with
 * the item's week and day, then e with those shared values.
 */
package app.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.DefaultYearView;
import com.haibin.calendarview.YearView;
import com.haibin.calendarview.BaseRecyclerAdapter;
import com.haibin.calendarview.CalendarViewDelegate;

import java.lang.reflect.Constructor;

public final class YearListAdapter extends BaseRecyclerAdapter<CalendarDate> {

    public int year;
    public int month;
    public CalendarViewDelegate calendarConfig;

    public YearListAdapter(Context context) {
        super(context);
    }

    public final void setYearAndMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public final void setCalendarConfig(CalendarViewDelegate calendarConfig) {
        this.calendarConfig = calendarConfig;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        YearView yearView;
        // A null or empty class path means no custom view is configured, so the default year view
        // is built.
        if (TextUtils.isEmpty(calendarConfig.getYearViewClassPath())) {
            yearView = new DefaultYearView(mContext);
        } else {
            // 按配置的類別反射建立自訂 YearView
            try {
                // Reflection needs a public constructor that takes a single Context. Any failure
                // falls back to the default view after logging: no such constructor, a class that
                // is not a YearView, or a constructor that throws.
                Constructor<?> constructor = calendarConfig.getYearViewClass().getConstructor(Context.class);
                yearView = (YearView) constructor.newInstance(mContext);
            } catch (Exception ex) {
                ex.printStackTrace();
                yearView = new DefaultYearView(mContext);
            }
        }
        // Every year view fills its list item in both width and height.
        yearView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT));
        return new YearViewHolder(yearView, calendarConfig);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, CalendarDate date, int position) {
        YearView yearView = ((YearViewHolder) holder).yearView;
        yearView.c(date.getWeek(), date.getDay());
        yearView.e(year, month);
    }

    public static class YearViewHolder extends RecyclerView.ViewHolder {
        public YearView yearView;

        public YearViewHolder(View itemView, CalendarViewDelegate config) {
            super(itemView);
            // itemView must be a YearView. setup runs once per holder, not on each bind, so a
            // delegate changed later does not reach existing holders.
            yearView = (YearView) itemView;
            yearView.setup(config);
        }
    }
}
