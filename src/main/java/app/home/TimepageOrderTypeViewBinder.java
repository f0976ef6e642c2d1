/*
 * Sets the background of a card inflated from item_timepage_order_type to the color given by each
 * String item, such as "#fe3e62".
 */
package app.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.R;

import me.drakeet.multitype.ItemViewBinder;

public class TimepageOrderTypeViewBinder extends ItemViewBinder<String, TimepageOrderTypeViewBinder.OrderTypeViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull OrderTypeViewHolder holder, @NonNull String item) {
        // An empty string skips the call, so the card keeps whatever background it already has.
        if (!TextUtils.isEmpty(item)) {
            // The string must be in a form Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            holder.lineCard.setCardBackgroundColor(Color.parseColor(item));
        }
    }

    @NonNull
    @Override
    public OrderTypeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_timepage_order_type, parent, false);
        return new OrderTypeViewHolder(root);
    }

    public static class OrderTypeViewHolder extends RecyclerView.ViewHolder {
        private CardView lineCard;

        public OrderTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            lineCard = itemView.findViewById(R.id.cv_line);

        }


    }

}
