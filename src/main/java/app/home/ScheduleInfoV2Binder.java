/*
 * Binds one schedule detail field to a row with an optional label, its value, a divider, a more
 * icon and a strip of tags. The model drives the row. A background color string tints it. Edit and
 * read-only flags decide whether a tap forwards the item to the listener set on the binder. A tag
 * list is rendered by a fresh nested MultiTypeAdapter with TagItemViewBinder on every bind. A long
 * press copies the value to the clipboard.
 */
package app.home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.bean.ScheduleItem;

import ui.click.NoDoubleClickListener;
import app.toast.ToastUtils;
import viewutil.ClipboardUtil;
import app.util.CollectionUtils;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class ScheduleInfoV2Binder extends ItemViewBinder<ScheduleItem.ItemBean, ScheduleInfoV2Binder.ScheduleInfoV2Holder> {
    @NonNull
    @Override
    public ScheduleInfoV2Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_schedule_info_v2, parent, false);
        return new ScheduleInfoV2Holder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ScheduleInfoV2Holder holder, @NonNull final ScheduleItem.ItemBean item) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. A null or
        // empty bg_color skips the call and leaves the layout's background unchanged.
        if (item.bg_color != null && !TextUtils.isEmpty(item.bg_color)) {
            ScheduleInfoV2Holder.getInfoLayout(holder).setBackgroundColor(Color.parseColor(item.bg_color));
        }
        // The first row has no divider above it; every later row shows one.
        if (holder.getAdapterPosition() == 0) {
            ScheduleInfoV2Holder.getLineView(holder).setVisibility(View.GONE);
        } else {
            ScheduleInfoV2Holder.getLineView(holder).setVisibility(View.VISIBLE);
        }
        // A null or empty title hides the label; setText still runs with the title afterwards.
        if (TextUtils.isEmpty(item.title)) {
            ScheduleInfoV2Holder.getLabelText(holder).setVisibility(View.GONE);
        } else {
            ScheduleInfoV2Holder.getLabelText(holder).setVisibility(View.VISIBLE);
        }
        ScheduleInfoV2Holder.getLabelText(holder).setText(item.title);
        ScheduleInfoV2Holder.getValueText(holder).setText(item.value);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtil.copyToClipboard(PelteBexApplication.getApplicationInstance(), item.value);
                ToastUtils.show(holder.itemView.getContext(), "复制成功");
                // Returning true consumes the long click, so no further long-click handling
                // follows the copy.
                return true;
            }
        });
        // The row is tappable when is_edit or is_only_read is exactly "1". Otherwise the more icon
        // is hidden and the click listener is cleared, so a recycled holder does not keep a
        // previous row's handler.
        if (!"1".equals(item.is_edit) && !"1".equals(item.is_only_read)) {
            ScheduleInfoV2Holder.getMoreIcon(holder).setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        } else {
            ScheduleInfoV2Holder.getMoreIcon(holder).setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The listener field is read at tap time, so a listener set after binding
                    // still gets the click; with none set, the tap does nothing.
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
        }
        if (CollectionUtils.isEmpty(item.tags)) {
            ScheduleInfoV2Holder.getTagList(holder).setVisibility(View.GONE);
        } else {
            // Two or more tags switch the container to vertical; a single tag keeps it horizontal.
            if (item.tags.size() > 1) {
                ScheduleInfoV2Holder.getTagsLayout(holder).setOrientation(LinearLayout.VERTICAL);
            } else {
                ScheduleInfoV2Holder.getTagsLayout(holder).setOrientation(LinearLayout.HORIZONTAL);
            }
            ScheduleInfoV2Holder.getTagList(holder).setVisibility(View.VISIBLE);
            // A new adapter and Items are built on each bind and attached to the tag list,
            // replacing what the recycled holder showed. The tags themselves are laid out
            // horizontally through HLLinearLayoutManager.
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            Items items = new Items();
            items.addAll(item.tags);
            adapter.register(ScheduleItem.TagBean.class, new TagItemViewBinder());
            adapter.setItems(items);
            ScheduleInfoV2Holder.getTagList(holder).setLayoutManager(new HLLinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            ScheduleInfoV2Holder.getTagList(holder).setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A single listener is shared by all rows; setListener returns the binder for chaining.
     */
    public ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(ScheduleItem.ItemBean item);
    }

    public ScheduleInfoV2Binder setListener(ItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Caches the row's child views found once at creation; the static getters return the public
     * fields.
     */
    public static class ScheduleInfoV2Holder extends RecyclerView.ViewHolder {
        public LinearLayout infoLayout;
        public TextView labelText;
        public TextView valueText;
        public View lineView;
        public ImageView moreIcon;
        public CardView tagCard;
        public TextView tagText;
        public RecyclerView tagList;
        public LinearLayout tagsLayout;

        public static ImageView getMoreIcon(ScheduleInfoV2Holder holder) {
            return holder.moreIcon;
        }

        public static LinearLayout getInfoLayout(ScheduleInfoV2Holder holder) {
            return holder.infoLayout;
        }

        public static LinearLayout getTagsLayout(ScheduleInfoV2Holder holder) {
            return holder.tagsLayout;
        }

        public static RecyclerView getTagList(ScheduleInfoV2Holder holder) {
            return holder.tagList;
        }

        public static TextView getLabelText(ScheduleInfoV2Holder holder) {
            return holder.labelText;
        }

        public static TextView getValueText(ScheduleInfoV2Holder holder) {
            return holder.valueText;
        }

        public static View getLineView(ScheduleInfoV2Holder holder) {
            return holder.lineView;
        }

        public ScheduleInfoV2Holder(@NonNull View itemView) {
            super(itemView);
            infoLayout = itemView.findViewById(R.id.ll_schedule_info);
            labelText = itemView.findViewById(R.id.tv_label);
            valueText = itemView.findViewById(R.id.tv_value);
            lineView = itemView.findViewById(R.id.view_line);
            moreIcon = itemView.findViewById(R.id.iv_more);
            tagCard = itemView.findViewById(R.id.cv_tag);
            tagText = itemView.findViewById(R.id.tv_tag);
            tagList = itemView.findViewById(R.id.rv_tag);
            tagsLayout = itemView.findViewById(R.id.ll_tags);
        }
    }
}
