/*
 * Binds a ScheduleItem.TagBean to a small tag card. The card shows the bean's value as text, with
 * text and background colors parsed from the bean's color strings. A tag with no value hides the
 * whole card. A tag-click listener can be stored through a chainable setter.
 */
package app.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.bean.ScheduleItem;

import me.drakeet.multitype.ItemViewBinder;

public class TagItemViewBinder extends ItemViewBinder<ScheduleItem.TagBean, TagItemViewBinder.TagViewHolder> {
    private TagItemViewBinder.OnTagClickListener tagClickListener;

    @Override
    public void onBindViewHolder(@NonNull TagItemViewBinder.TagViewHolder holder, @NonNull ScheduleItem.TagBean item) {
        // The hiding branch is needed because holders are recycled; otherwise an empty tag would
        // show the previous tag's text and colors.
        if (item != null && !TextUtils.isEmpty(item.value)) {
            holder.tagCard.setVisibility(View.VISIBLE);
            holder.tagText.setText(item.value);
            // Whenever value is non-empty, both color strings must be in a form Color.parseColor
            // accepts, such as "#fe3e62"; otherwise it throws IllegalArgumentException.
            holder.tagText.setTextColor(Color.parseColor(item.font_color));
            holder.tagText.setBackgroundColor(Color.parseColor(item.background_color));
        } else {
            holder.tagCard.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public TagItemViewBinder.TagViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(com.peltebex.schedule.R.layout.item_day_tag, parent, false);
        return new TagItemViewBinder.TagViewHolder(root);
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        private CardView tagCard;
        private TextView tagText;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tagCard = itemView.findViewById(com.peltebex.schedule.R.id.cv_tag);
            tagText = itemView.findViewById(com.peltebex.schedule.R.id.tv_tag);
        }
    }

    /**
     * Returns this binder so the setter can be chained where the binder is created and registered.
     */
    public TagItemViewBinder setOnTagClickListener(TagItemViewBinder.OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
        return this;
    }

    public interface OnTagClickListener {
        void onTagClick(ScheduleItem.TagBean tagBean);
    }
}
