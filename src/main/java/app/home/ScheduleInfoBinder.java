/*
 * Binds a title and value pair to a label row. A long press copies the value to the clipboard and
 * shows a confirmation toast.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.bean.ScheduleItem;

import app.toast.ToastUtils;
import viewutil.ClipboardUtil;
import me.drakeet.multitype.ItemViewBinder;

public class ScheduleInfoBinder extends ItemViewBinder<ScheduleItem.ItemBean, ScheduleInfoBinder.ScheduleInfoHolder> {
    @NonNull
    @Override
    public ScheduleInfoHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_schedule_info, parent, false);
        return new ScheduleInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleInfoHolder holder, @NonNull ScheduleItem.ItemBean item) {
        ScheduleInfoHolder.getLabelText(holder).setText(item.title);
        ScheduleInfoHolder.getValueText(holder).setText(item.value);
        // The listener is reset on each bind so it copies the current item's value. The clipboard
        // call uses the application instance, while the toast uses the view's context.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtil.copyToClipboard(PelteBexApplication.getApplicationInstance(), item.value);
                ToastUtils.show(holder.itemView.getContext(), "复制成功");
                // Returning false reports the long click as not consumed, so other long-click
                // handling, such as a context menu, may still run.
                return false;
            }
        });
    }

    /**
     * Caches the label and value views found once at creation.
     */
    public static class ScheduleInfoHolder extends RecyclerView.ViewHolder {
        public TextView labelText;
        public TextView valueText;


        public static TextView getLabelText(ScheduleInfoHolder holder) {
            return holder.labelText;
        }

        public static TextView getValueText(ScheduleInfoHolder holder) {
            return holder.valueText;
        }


        public ScheduleInfoHolder(@NonNull View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tv_label);
            valueText = itemView.findViewById(R.id.tv_value);
        }
    }
}
