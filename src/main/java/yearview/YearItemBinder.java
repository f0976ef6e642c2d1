/*
 * Binds a HomeYearItem to a row made of a year label and a CalendarView. Each bind sets the label,
 * marks the item's scheme dates, replaces the month-change listener and opens the year-select
 * layout on item.year. All four steps run on every bind, so a recycled row keeps nothing from its
 * earlier item.
 */
package yearview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;
import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.bean.HomeYearItem;

import event.YearViewClickEvent;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * One page of the year view: the year's twelve months with the days of item.map marked. Tapping a
 * month posts YearViewClickEvent with that year and month (1-based).
 */
public class YearItemBinder extends ItemViewBinder<HomeYearItem, YearItemBinder.YearHolder> {

    @NonNull
    @Override
    public YearHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new YearHolder(inflater.inflate(R.layout.item_home_year, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull YearHolder holder, @NonNull HomeYearItem item) {
        // The year number followed by 年; 2026 gives "2026年".
        holder.yearText.setText(item.year + "年");
        holder.calendarView.setSchemeDate(item.map);
        // Set on every bind, so it replaces any listener left by an earlier item. The event
        // carries the year and month that the calendar reports.
        holder.calendarView.setOnMonthChangeListener((year, month) ->
                EventBus.getDefault().post(new YearViewClickEvent(year, month)));
        // Opens the calendar's year grid on item.year after the dates and listener are in place.
        holder.calendarView.showYearSelectLayout(item.year);
    }

    /**
     * Views looked up once, when the row is created.
     */
    public static class YearHolder extends RecyclerView.ViewHolder {
        public TextView yearText;
        public CalendarView calendarView;

        public YearHolder(View itemView) {
            super(itemView);
            yearText = itemView.findViewById(R.id.tv_year);
            calendarView = itemView.findViewById(R.id.calendarView);
        }
    }
}
