/*
 * Binds one coin record row with its time, its description and a signed point amount whose color
 * depends on the sign.
 */
package app.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.bean.MineCoinItem;

import me.drakeet.multitype.ItemViewBinder;

public class MineCoinRecordBinder extends ItemViewBinder<MineCoinItem, MineCoinRecordBinder.MineCoinRecordHolder> {
    @NonNull
    @Override
    public MineCoinRecordHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_mine_coin_list, viewGroup, false);
        return new MineCoinRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MineCoinRecordHolder holder, @NonNull MineCoinItem item) {
        holder.timeView.setText(item.created_at);
        holder.titleView.setText(item.content);
        // When point is null or empty, the amount text and color are left as they were.
        if (!TextUtils.isEmpty(item.point)) {
            // Any "-" in the string marks the amount as an outflow, and it is shown unchanged in
            // the first color; otherwise a plus sign is added, for example "20" becomes "+20", and
            // the second color is used.
            if (item.point.contains("-")) {
                holder.coinView.setText(item.point);
                holder.coinView.setTextColor(Color.parseColor("#F75C6A"));
            } else {
                holder.coinView.setText("+" + item.point);
                holder.coinView.setTextColor(Color.parseColor("#3DAF5B"));
            }
        }
    }

    public static class MineCoinRecordHolder extends RecyclerView.ViewHolder {
        public TextView titleView, timeView, coinView;

        public MineCoinRecordHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            coinView = itemView.findViewById(R.id.tv_coin);
        }
    }
}
