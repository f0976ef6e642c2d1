/*
 * Binds one search result into a horizontal row card, filling its title, cover image,
 * recommendation tag and order count. Taps are forwarded to a ResultCallback through a listener
 * that ignores quick repeat clicks. The card at adapter position 0 gets a left margin and every
 * other card gets none, so only the first card is inset from the edge.
 */
package app.home;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.app.R;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.schedule.timepage.bean.HomeSearchItem;

import ui.click.NoDoubleClickListener;
import library.util.ResultCallback;
import me.drakeet.multitype.ItemViewBinder;

public class HomeSearchBinder extends ItemViewBinder<HomeSearchItem, HomeSearchBinder.HomeSearchHolder> {

    /**
     * Optional and read only when a tap happens, so a listener set after binding still receives
     * clicks; while it is null, taps do nothing.
     */
    public ResultCallback<HomeSearchItem> listener;

    @NonNull
    @Override
    public HomeSearchHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(com.peltebex.schedule.R.layout.item_home_search, viewGroup, false);
        return new HomeSearchHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull HomeSearchHolder holder, @NonNull HomeSearchItem item) {
        // A new click listener is attached on every bind, replacing the one from the holder's
        // previous item, so a recycled card always reports its current item.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.onResult(item);
            }
        });

        // The cast relies on the card's parent being a RecyclerView, which gives children
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        // Both branches are needed because holders are recycled: without the reset to 0, a holder
        // that once sat at position 0 would keep the dp_15 inset at later positions.
        if (getPosition(holder) == 0) {
            layoutParams.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_15);
        } else {
            layoutParams.leftMargin = 0;
        }

        holder.titleView.setText(item.name);
        holder.coverView.loadUrl(item.cover, HLLoadingImageView.Type.SMALL);
        // The tag shows only when is_recommend is exactly the string "1"; null or any other value
        // hides it.
        holder.tagView.setVisibility("1".equals(item.is_recommend) ? View.VISIBLE : View.GONE);
        // order_num is joined between a fixed prefix and suffix, so a null value appears as the
        // text "null".
        holder.orderNumView.setText("已签" + item.order_num + "单");
    }

    /**
     * Returns this so registration and listener setup can be chained.
     */
    public HomeSearchBinder setListener(ResultCallback<HomeSearchItem> listener) {
        this.listener = listener;
        return this;
    }

    public static class HomeSearchHolder extends RecyclerView.ViewHolder {
        public TextView titleView, orderNumView;
        public HLLoadingImageView coverView;
        public ImageView tagView;

        public HomeSearchHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.peltebex.schedule.R.id.tv_title);
            orderNumView = itemView.findViewById(com.peltebex.schedule.R.id.tv_order_num);
            coverView = itemView.findViewById(com.peltebex.schedule.R.id.iv_cover);
            tagView = itemView.findViewById(com.peltebex.schedule.R.id.iv_tag_recommend);
        }
    }
}
