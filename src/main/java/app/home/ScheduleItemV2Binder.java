/*
 * Binds a ScheduleItem into a second card layout whose nested info list is a vertical list of
 * ItemBean entries that forward clicks. onBindViewHolder shows auth_tag when present and picks
 * backgrounds from isHight and is_customer_proof. It also colors the id and customer name by
 * is_customer_proof and logs the chance id and that flag. The holder only looks up views; the
 * nested adapter, Items and ScheduleInfoV2Binder are created on the first bind and reused
 * afterwards. Each bind sets a new click callback on the nested binder, which pairs the tapped
 * ItemBean with the current ScheduleItem and passes both to this binder's listener.
 */
package app.home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;
import app.util.CollectionUtils;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.bean.ScheduleItem;
import com.peltebex.schedule.utils.ScheduleTextUtils;

import me.drakeet.multitype.Items;

public class ScheduleItemV2Binder extends me.drakeet.multitype.ItemViewBinder<ScheduleItem, ScheduleItemV2Binder.ScheduleHolderV2> {
    /**
     * Optional and read when a click happens, not at bind time, so a listener set after binding
     * still receives clicks.
     */
    public ItemClickListener listener;

    @NonNull
    @Override
    public ScheduleHolderV2 onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View root = inflater.inflate(R.layout.item_schedule_v2, parent, false);

        return new ScheduleHolderV2(root);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ScheduleHolderV2 holder, @NonNull ScheduleItem scheduleItem) {

        // Both branches set visibility, so a recycled row without auth_tag hides the tag left by
        // the previous item.
        if(!TextUtils.isEmpty(scheduleItem.auth_tag)){
            holder.authText.setVisibility(View.VISIBLE);
            holder.authText.setText(scheduleItem.auth_tag);
        }else{
            holder.authText.setVisibility(View.GONE);
        }

        // When highlighted, is_customer_proof does not affect the title; otherwise "1" selects the
        // alternate title background.
        if (scheduleItem.isHight) {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_schedule_hight);
            holder.titleLayout.setBackgroundResource(R.drawable.btn_fff6d8_bg_c8_1100);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_schedule);
            if ("1".equals(scheduleItem.is_customer_proof)) {
                holder.titleLayout.setBackgroundResource(R.drawable.btn_fcf1db_bg_c8_1100);
            } else {
                holder.titleLayout.setBackgroundResource(R.drawable.btn_f8f8fa_bg_c8_1100);
            }
        }

        // Only the exact string "1" hides the bottom view; VISIBLE in the other branch undoes a
        // GONE from a recycled row.
        if ("1".equals(scheduleItem.isLast)) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }

        // Runs on every bind, so each row that scrolls into view logs two lines.
        Logger.log("--scheduleItem--"+scheduleItem.chance_id);
        Logger.log("--scheduleItem--"+scheduleItem.is_customer_proof);
        // Both branches set both colors, so a recycled row never keeps the previous item's text
        // color.
        if ("1".equals(scheduleItem.is_customer_proof)) {
            holder.idText.setTextColor(Color.parseColor("#986D35"));
            holder.customerNameText.setTextColor(Color.parseColor("#986D35"));
        } else {
            holder.idText.setTextColor(Color.parseColor("#ff95949d"));
            holder.customerNameText.setTextColor(Color.parseColor("#ff95949d"));
        }
        holder.idText.setText("ID：" + ScheduleTextUtils.format(scheduleItem.chance_id));
        holder.customerNameText.setText(ScheduleTextUtils.format(scheduleItem.customer_name));

        // the info list is set up once per holder and reused on rebinding
        if (holder.adapter == null) {
            holder.adapter = new me.drakeet.multitype.MultiTypeAdapter();
            holder.items = new Items();
            // Kept on the holder so each later bind can replace its click callback.
            holder.itemBinder=new ScheduleInfoV2Binder();
            holder.adapter.register(ScheduleItem.ItemBean.class,holder.itemBinder);
            holder.adapter.setItems(holder.items);

            // The context is taken from the row's itemView when the nested list is first built.
            HLLinearLayoutManager layoutManager = new HLLinearLayoutManager(holder.itemView.getContext());
            holder.infoRecycler.setLayoutManager(layoutManager);

            holder.infoRecycler.setAdapter(holder.adapter);
        }

        // Replaced on every bind because the callback captures this bind's scheduleItem; without
        // it, a recycled row would report clicks for the item it showed before.
        holder.itemBinder.setListener(new ScheduleInfoV2Binder.ItemClickListener() {
            @Override
            public void onItemClick(ScheduleItem.ItemBean itemBean) {
                if(listener!=null){
                    listener.onItemClick(scheduleItem,itemBean);
                }
            }
        });

        // Cleared before refilling so stale entries do not remain; an empty list leaves the nested
        // list blank.
        holder.items.clear();
        if (!CollectionUtils.isEmpty(scheduleItem.list)) {
            holder.items.addAll(scheduleItem.list);
        }
        holder.adapter.notifyDataSetChanged();
    }

    /**
     * Returns this so the call can be chained where the binder is created and registered.
     */
    public ScheduleItemV2Binder setListener(ItemClickListener itemClickListener){
        this.listener=itemClickListener;
        return this;
    }

    /**
     * Receives both the parent row's item and the tapped nested entry.
     */
    public interface ItemClickListener {
        void onItemClick(ScheduleItem scheduleItem,ScheduleItem.ItemBean itemBean);
    }

    /**
     * Looks up views only; adapter, items and itemBinder stay null until the first
     * onBindViewHolder builds them.
     */
    public static class ScheduleHolderV2 extends RecyclerView.ViewHolder {
        public TextView monthText;//月份
        public TextView dayText;//日期
        public TextView idText;//ID
        public TextView customerNameText;//客户名字

        public RecyclerView infoRecycler;//其它信息列表
        public LinearLayout itemLayout;
        public LinearLayout titleLayout;
        public View bottomView;
        public TextView authText;

        public Items items;
        public me.drakeet.multitype.MultiTypeAdapter adapter;
        public ScheduleInfoV2Binder itemBinder;

        public ScheduleHolderV2(View view) {
            super(view);

            monthText = view.findViewById(R.id.tv_month);
            dayText = view.findViewById(R.id.tv_day);
            idText = view.findViewById(R.id.tv_id);
            customerNameText = view.findViewById(R.id.tv_customer_name);
            bottomView = view.findViewById(R.id.view_bottom);

            infoRecycler = view.findViewById(R.id.rv_info);
            itemLayout = view.findViewById(R.id.ll_item);
            titleLayout = view.findViewById(R.id.ll_title);
            authText=view.findViewById(R.id.tv_auth);
        }

    }
}
