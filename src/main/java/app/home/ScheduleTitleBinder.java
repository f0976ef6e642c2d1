/*
 * Splits a date string from the model into three parts. It fills a header with a full date plus
 * weekday, the month alone, and the day alone.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.bean.ScheduleTitleItem;

import me.drakeet.multitype.ItemViewBinder;

public class ScheduleTitleBinder extends ItemViewBinder<ScheduleTitleItem, ScheduleTitleBinder.ScheduleTitleHolder> {

    @NonNull
    @Override
    public ScheduleTitleHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_schedule_title, parent, false);
        return new ScheduleTitleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleTitleHolder holder, @NonNull ScheduleTitleItem item) {
        // Starts empty, so a date with neither separator fails the length check and leaves the
        // texts as they were.
        String[] ss = new String[0];
        // A dash is checked before a slash, so a string that holds both is split on dashes.
        if (item.date.contains("-")) {
            ss = item.date.split("-");
        } else if (item.date.contains("/")) {
            ss = item.date.split("/");
        }
        // Only exactly three parts are used. With parts Y, M and D, the day text becomes Y年M月D日, a
        // space and the week; the month text becomes M月 and the date text D. The parts are shown
        // as written, without parsing or padding.
        if (ss != null && ss.length == 3) {
            String ymd = ss[0] + "年" + ss[1] + "月" + ss[2] + "日 ";
            ScheduleTitleHolder.getDayText(holder).setText(ymd + item.week);
            ScheduleTitleHolder.getMonthText(holder).setText(ss[1] + "月");
            ScheduleTitleHolder.getDateText(holder).setText(ss[2]);
        }
    }

    /**
     * Caches the three header text views found at creation.
     */
    public static class ScheduleTitleHolder extends RecyclerView.ViewHolder {
        public TextView dayText;
        public TextView monthText;
        public TextView dateText;

        public static TextView getDateText(ScheduleTitleHolder holder) {
            return holder.dateText;
        }

        public static TextView getMonthText(ScheduleTitleHolder holder) {
            return holder.monthText;
        }

        public static TextView getDayText(ScheduleTitleHolder holder) {
            return holder.dayText;
        }


        public ScheduleTitleHolder(@NonNull View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.tv_title);
            monthText = itemView.findViewById(R.id.tv_month);
            dateText = itemView.findViewById(R.id.tv_day);
        }
    }
}
