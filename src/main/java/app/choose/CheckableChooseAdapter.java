/*
 * Binds a PopChooseNormalItem to a list row showing its title, a check icon when checked, and a
 * divider on every row except the last. Colour, icon and click listener are set through chained
 * setters. A click only passes the item to the listener; nothing here changes is_checked, so the
 * check mark moves only when the listener updates the items and the list is rebound.
 */
package app.choose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLTextView;
import com.peltebex.schedule.R;
import com.peltebex.schedule.homepage.helper.PopChooseNormalItem;

import library.util.ResultCallback;

import me.drakeet.multitype.ItemViewBinder;

import ui.click.NoDoubleClickListener;

public class CheckableChooseAdapter extends ItemViewBinder<PopChooseNormalItem, CheckableChooseAdapter.CheckableViewHolder> {

    /**
     * Read at click time, so a listener set after binding still takes effect; clicks do nothing
     * while it is null.
     */
    public ResultCallback<PopChooseNormalItem> listener;

    /**
     * Colour resource id for a checked title, passed to ContextCompat.getColor; -1 means
     * R.color.a2978ff.
     */
    public int checkedColor = -1;
    /**
     * Drawable resource id for the check icon; -1 keeps the layout's icon. It is applied only when
     * a holder is created, so set it before holders are made.
     */
    public int checkIconRes = -1;

    @Override
    public void onBindViewHolder(@NonNull CheckableViewHolder holder, @NonNull PopChooseNormalItem item) {
        // the last row has no divider
        if (getPosition(holder) == getAdapter().getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            // Reset explicitly because a recycled holder may still carry GONE from when it showed
            // the last row.
            holder.divider.setVisibility(View.VISIBLE);
        }
        if (item.is_checked) {
            holder.title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), checkedColor == -1 ? R.color.a2978ff : checkedColor));
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), com.peltebex.app.R.color.a323038));
            // INVISIBLE rather than GONE keeps the icon's space in the row.
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
        holder.title.setText(item.title);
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
    public CheckableViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_pop_choose_normal, parent, false);
        return new CheckableViewHolder(root, checkIconRes);
    }

    public static class CheckableViewHolder extends RecyclerView.ViewHolder {
        public HLTextView title;
        public ImageView checkIcon;
        public View divider;

        public CheckableViewHolder(@NonNull View itemView, int checkRes) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            checkIcon = itemView.findViewById(R.id.iv_check);
            divider = itemView.findViewById(R.id.line);
            if (checkRes != -1) {
                checkIcon.setImageResource(checkRes);
            }
        }
    }

    public CheckableChooseAdapter setCheckedColor(int checkedColor) {
        this.checkedColor = checkedColor;
        return this;
    }

    public CheckableChooseAdapter setCheckIconRes(int checkIconRes) {
        this.checkIconRes = checkIconRes;
        return this;
    }

    public CheckableChooseAdapter setListener(ResultCallback<PopChooseNormalItem> listener) {
        this.listener = listener;
        return this;
    }
}
