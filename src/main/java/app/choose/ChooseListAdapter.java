/*
 * Binds a PopChooseNormalItem to a text chip whose colour, weight and background show whether it
 * is checked, and passes the item to the listener on a click. It does not change is_checked
 * itself; ChooseTypeAdapter's listener toggles it and refreshes the list.
 */
package app.choose;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.R;
import com.peltebex.schedule.homepage.helper.PopChooseNormalItem;

import library.util.ResultCallback;

import me.drakeet.multitype.ItemViewBinder;

import ui.click.NoDoubleClickListener;

public class ChooseListAdapter extends ItemViewBinder<PopChooseNormalItem, ChooseListAdapter.ChooseListViewHolder> {

    /**
     * Colour resource id for a checked title; -1 falls back to R.color.F4375B.
     */
    public int checkedColor = -1;
    /**
     * Notified with the clicked item; while null, clicks are ignored.
     */
    public ResultCallback<PopChooseNormalItem> listener;

    @Override
    public void onBindViewHolder(@NonNull ChooseListViewHolder holder, @NonNull PopChooseNormalItem item) {
        if (item.is_checked) {
            holder.title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), checkedColor == -1 ? R.color.F4375B : checkedColor));
            // Typeface and background are set in both branches because a recycled holder keeps
            // whatever the previous item left.
            holder.title.setTypeface(Typeface.DEFAULT_BOLD);
            holder.title.setBackgroundResource(R.drawable.btn_1af4375b_bg_c2);
        } else {
            holder.title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), com.peltebex.app.R.color.a323038));
            holder.title.setTypeface(Typeface.DEFAULT);
            holder.title.setBackgroundResource(R.drawable.btn_f8f8fa_bg_c2);
        }
        holder.title.setText(item.title);
        // A new listener is attached on each bind so the click reports the item this holder now
        // shows, not one bound earlier.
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
    public ChooseListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_query_choose_list, parent, false);
        return new ChooseListViewHolder(root);
    }

    public static class ChooseListViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ChooseListViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Setters return this so configuration can be chained when registering the binder.
     */
    public ChooseListAdapter setCheckedColor(int checkedColor) {
        this.checkedColor = checkedColor;
        return this;
    }

    public ChooseListAdapter setListener(ResultCallback<PopChooseNormalItem> listener) {
        this.listener = listener;
        return this;
    }
}
