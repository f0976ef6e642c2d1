/*
 * Builds each end row in code rather than from a layout file: every holder gets a new HLEndLayout,
 * full width and as tall as its content, and each bind hands it the ListEndItem.
 */
package binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.homepage.bean.ListEndItem;
import com.peltebex.schedule.view.HLEndLayout;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows a ListEndItem as the last row of a list.
 */
public class ListEndViewBinder extends ItemViewBinder<ListEndItem, ListEndViewBinder.ListEndHolder> {

    @NonNull
    @Override
    public ListEndHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        HLEndLayout endLayout = new HLEndLayout(parent.getContext());
        // Matching the parent's width makes the end row span the whole list.
        endLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ListEndHolder(endLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull ListEndHolder holder, @NonNull ListEndItem item) {
        // All display of the item is left to HLEndLayout; the holder keeps a typed reference, so
        // no cast is needed here.
        holder.endLayout.setEndItem(item);
    }

    public static class ListEndHolder extends RecyclerView.ViewHolder {
        public HLEndLayout endLayout;

        public ListEndHolder(@NonNull HLEndLayout endLayout) {
            super(endLayout);
            this.endLayout = endLayout;
        }
    }
}
