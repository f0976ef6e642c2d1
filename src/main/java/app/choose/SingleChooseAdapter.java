/*
 * Binds a PopChooseNormalItem to a row with a title and a check icon; bold dark text and a visible
 * icon mark the checked item. A click only passes the item to the listener, and nothing here
 * clears other items, so keeping a single checked item is up to the listener.
 */
package app.choose;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.app.R;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.schedule.homepage.helper.PopChooseNormalItem;

import library.util.ResultCallback;

import me.drakeet.multitype.ItemViewBinder;

import ui.click.NoDoubleClickListener;

public class SingleChooseAdapter extends ItemViewBinder<PopChooseNormalItem, SingleChooseAdapter.SingleViewHolder> {

    /**
     * Gets the clicked item; while null, clicks are ignored.
     */
    public ResultCallback<PopChooseNormalItem> listener;

    @Override
    public void onBindViewHolder(@NonNull SingleViewHolder holder, @NonNull PopChooseNormalItem item) {
        if (item.is_checked) {
            // Colours come from com.peltebex.app.R, while layout and view ids come from
            // com.peltebex.schedule.R.
            holder.title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a323038));
            holder.title.setTypeface(Typeface.DEFAULT_BOLD);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a68676c));
            holder.title.setTypeface(Typeface.DEFAULT);
            // INVISIBLE keeps the icon's space in the row.
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
        holder.title.setText(item.title);
        // Rebinding attaches a new listener, so a recycled holder reports the item it now shows.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onResult(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public SingleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(com.peltebex.schedule.R.layout.item_pop_choose_single, parent, false);
        return new SingleViewHolder(root);
    }

    public static class SingleViewHolder extends RecyclerView.ViewHolder {
        public HLTextView title;
        public ImageView checkIcon;
        public View divider;

        public SingleViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(com.peltebex.schedule.R.id.tv_title);
            checkIcon = itemView.findViewById(com.peltebex.schedule.R.id.iv_check);
            divider = itemView.findViewById(com.peltebex.schedule.R.id.line);
        }
    }

    /**
     * Returns this so it can be chained into register.
     */
    public SingleChooseAdapter setListener(ResultCallback<PopChooseNormalItem> listener) {
        this.listener = listener;
        return this;
    }
}
