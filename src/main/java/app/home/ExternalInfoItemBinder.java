/*
 * Shows each plain String item in a MultiType list as the title of a row inflated from
 * item_external_info. The view holder looks up the title view once when it is created, and each
 * bind only replaces that view's text. A tag-click listener can be stored through a chainable
 * setter.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.bean.ScheduleItem;

import me.drakeet.multitype.ItemViewBinder;

public class ExternalInfoItemBinder extends ItemViewBinder<String, ExternalInfoItemBinder.ExternalInfoViewHolder> {
    private ExternalInfoItemBinder.OnTagClickListener tagClickListener;

    public ExternalInfoItemBinder() {
    }


    @Override
    public void onBindViewHolder(@NonNull ExternalInfoItemBinder.ExternalInfoViewHolder holder, @NonNull String item) {
        // Each bind overwrites the text, so a recycled row never keeps the previous item's string.
        holder.titleText.setText(item);
    }

    @NonNull
    @Override
    public ExternalInfoItemBinder.ExternalInfoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the root's XML layout params are applied.
        View root = inflater.inflate(R.layout.item_external_info, parent, false);
        return new ExternalInfoItemBinder.ExternalInfoViewHolder(root);
    }

    public static class ExternalInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public ExternalInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);

        }
    }

    /**
     * Returns this binder so the setter can be chained where the binder is created and registered.
     */
    public ExternalInfoItemBinder setOnTagClickListener(ExternalInfoItemBinder.OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
        return this;
    }

    public interface OnTagClickListener {
        void onTagClick(ScheduleItem.TagBean tagBean);
    }
}
