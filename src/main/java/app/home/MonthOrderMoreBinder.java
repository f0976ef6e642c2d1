/*
 * Binds a string flag to a row with a toggle icon and a label, and reports the toggled state
 * through a callback stored on the binder. The string "0" resets the icon to its unselected image
 * at bind time. A tap on either the label or the icon flips the icon's selected state and swaps
 * its image. It then sends "1" for selected or "0" for unselected. The icon's selected flag is
 * where the state lives.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.R;

import ui.click.NoDoubleClickListener;
import library.util.ResultCallback;
import me.drakeet.multitype.ItemViewBinder;

public class MonthOrderMoreBinder extends ItemViewBinder<String, MonthOrderMoreBinder.MonthOrderMoreHolder> {

    @NonNull
    @Override
    public MonthOrderMoreHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_month_order_more, parent, false);
        return new MonthOrderMoreHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthOrderMoreHolder holder, @NonNull String s) {
        // Only "0" changes the icon here; any other value leaves the icon as it already is.
        if ("0".equals(s)) {
            MonthOrderMoreHolder.getIconView(holder).setSelected(false);
            MonthOrderMoreHolder.getIconView(holder).setImageResource(R.drawable.ico_btn_delay);
        }
        // The label and the icon run the same toggle, so a tap on either gives the same result.
        // The selected flag is flipped first and the reported value is read from it. Example: an
        // unselected icon tapped once becomes selected, shows the _s image and reports "1".
        MonthOrderMoreHolder.getLabelText(holder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MonthOrderMoreHolder.getIconView(holder).setSelected(!MonthOrderMoreHolder.getIconView(holder).isSelected());
                String value;
                if (MonthOrderMoreHolder.getIconView(holder).isSelected()) {
                    MonthOrderMoreHolder.getIconView(holder).setImageResource(R.drawable.ico_btn_delay_s);
                    value = "1";
                } else {
                    MonthOrderMoreHolder.getIconView(holder).setImageResource(R.drawable.ico_btn_delay);
                    value = "0";
                }
                // The callback is optional; without one the toggle still updates the icon.
                if (getCallback(MonthOrderMoreBinder.this) != null) {
                    getCallback(MonthOrderMoreBinder.this).onResult(value);
                }
            }
        });

        MonthOrderMoreHolder.getIconView(holder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MonthOrderMoreHolder.getIconView(holder).setSelected(!MonthOrderMoreHolder.getIconView(holder).isSelected());
                String value;
                if (MonthOrderMoreHolder.getIconView(holder).isSelected()) {
                    MonthOrderMoreHolder.getIconView(holder).setImageResource(R.drawable.ico_btn_delay_s);
                    value = "1";
                } else {
                    MonthOrderMoreHolder.getIconView(holder).setImageResource(R.drawable.ico_btn_delay);
                    value = "0";
                }
                if (getCallback(MonthOrderMoreBinder.this) != null) {
                    getCallback(MonthOrderMoreBinder.this).onResult(value);
                }
            }
        });
    }

    public static class MonthOrderMoreHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView labelText;


        public static ImageView getIconView(MonthOrderMoreHolder holder) {
            return holder.iconView;
        }

        public static TextView getLabelText(MonthOrderMoreHolder holder) {
            return holder.labelText;
        }

        public MonthOrderMoreHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_other_order);
            labelText = itemView.findViewById(R.id.tv_other_order);
        }
    }

    /**
     * Returns the raw ResultCallback type, through which the anonymous listeners pass their String
     * value to onResult.
     */
    public static ResultCallback getCallback(MonthOrderMoreBinder binder) {
        return binder.callback;
    }

    /**
     * There is one callback per binder, shared by every row it binds. setCallback returns the
     * binder so the call can be chained.
     */
    public ResultCallback<String> callback;

    public MonthOrderMoreBinder setCallback(ResultCallback<String> callback) {
        this.callback = callback;
        return this;
    }
}
