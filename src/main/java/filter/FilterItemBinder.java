/*
 * Binds one filter row per FilterTypeItem for a MultiType list: each bind sets the title text, its
 * colour and weight from the item's checked flag, the optional row background, and a click
 * listener that passes the item to the callback. The three setters return the binder so they chain
 * where it is registered. The row does not toggle the flag itself; the callback decides what a tap
 * changes, and the row shows the new state on its next bind.
 */
package filter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.bean.FilterTypeItem;

import library.util.ResultCallback;

import me.drakeet.multitype.ItemViewBinder;

import ui.click.NoDoubleClickListener;

/**
 * One row of a filter column: its title, red and bold when checked. The two colours are colour
 * resource ids for the row background, unchecked and checked; -1 leaves the background as it is.
 */
public class FilterItemBinder extends ItemViewBinder<FilterTypeItem, FilterItemBinder.FilterViewHolder> {

    /**
     * Both colours start at -1, so without a setter call the row background is never set and keeps
     * what the layout gave it.
     */
    public int normalColor = -1;
    public int selectedColor = -1;
    public ResultCallback<FilterTypeItem> listener;

    public FilterItemBinder setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    public FilterItemBinder setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public FilterItemBinder setOnItemClickListener(ResultCallback<FilterTypeItem> listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FilterViewHolder(inflater.inflate(R.layout.item_time_page_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, @NonNull final FilterTypeItem item) {
        holder.title.setText(item.title);
        holder.title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), item.is_checked ? R.color.F4375B : R.color.a323038));
        holder.title.setTypeface(item.is_checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Picks the checked or unchecked resource id; with normalColor left at -1 and
        // selectedColor set, only checked rows have their background set here.
        int background = item.is_checked ? selectedColor : normalColor;
        if (background != -1) {
            holder.itemView.setBackgroundResource(background);
        }
        // A new listener is set on every bind, so a tap on a recycled view reports the item bound
        // to it now, not the one it first held.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no listener set, a tap does nothing.
                if (listener != null) {
                    listener.onResult(item);
                }
            }
        });
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
