/*
 * Binds PersonChooseItem rows for a MultiType adapter: onCreateViewHolder inflates
 * item_person_choose, the holder looks up its three views once, and onBindViewHolder then fills
 * them for each item. The two setters return this so they can be chained. The edit mode and the
 * tap callback they set are read at bind time, so a change reaches only rows bound afterwards.
 */
package binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.R;
import com.peltebex.schedule.order.bean.PersonChooseItem;

import library.util.ResultCallback;

import me.drakeet.multitype.ItemViewBinder;

import ui.click.NoDoubleClickListener;

/**
 * A person row of the choose lists: name, city and a check mark when selected. Only edit mode
 * "1" (the default) shows the mark and reports taps.
 */
public class ItemAdapterBuilder extends ItemViewBinder<PersonChooseItem, ItemAdapterBuilder.PersonViewHolder> {

    /**
     * The mode is compared by string equality with "1"; any other value, null included, makes the
     * rows read-only.
     */
    public String isEdit = "1";
    public ResultCallback<PersonChooseItem> listener;

    public ItemAdapterBuilder setOnItemClickListener(ResultCallback<PersonChooseItem> listener) {
        this.listener = listener;
        return this;
    }

    public ItemAdapterBuilder setIsEdit(String isEdit) {
        this.isEdit = isEdit;
        return this;
    }

    @NonNull
    @Override
    public PersonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new PersonViewHolder(inflater.inflate(R.layout.item_person_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PersonViewHolder holder, @NonNull final PersonChooseItem item) {
        holder.name.setText(item.record_name);
        holder.city.setText(item.city);
        // The mode is captured at each bind, so a row's tap behaviour follows the mode it was
        // bound under, not a later setIsEdit.
        final boolean editable = "1".equals(isEdit);
        // INVISIBLE, unlike GONE, keeps the mark's space, so the row's layout stays the same
        // whether or not the item is selected.
        holder.check.setVisibility(editable && item.is_selected ? View.VISIBLE : View.INVISIBLE);
        // A new listener replaces the recycled holder's old one on every bind, so a tap reports
        // the item the row shows now.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (editable && listener != null) {
                    listener.onResult(item);
                }
            }
        });
    }

    public static class PersonViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView city;
        public ImageView check;

        public PersonViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            city = itemView.findViewById(R.id.tv_city);
            check = itemView.findViewById(R.id.iv_check);
        }
    }
}
