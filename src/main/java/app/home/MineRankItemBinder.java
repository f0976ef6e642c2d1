/*
 * Renders one entry of the nested rank list: rank badge, avatar, name, position and points. A tap
 * on the info area opens the coin detail screen for that entry. Layout choices depend on the
 * holder's adapter position, not on the entry. The first row gets a top spacer and no divider, the
 * first three rows get icon badges, and later rows show their one-based rank as text.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.MineCoinActivity;
import com.peltebex.schedule.timepage.bean.MineRankItem;
import com.peltebex.schedule.utils.ScheduleTextUtils;

import ui.click.NoDoubleClickListener;
import app.image.ImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;
import me.drakeet.multitype.ItemViewBinder;

public class MineRankItemBinder extends ItemViewBinder<MineRankItem, MineRankItemBinder.MineRankItemHolder> {

    @NonNull
    @Override
    public MineRankItemHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_mine_rank_list, parent, false);
        return new MineRankItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MineRankItemHolder holder, @NonNull MineRankItem item) {
        // Both branches set both views, because a recycled holder keeps the visibility from the
        // row it showed before.
        if (holder.getAdapterPosition() == 0) {
            MineRankItemHolder.getTopView(holder).setVisibility(View.VISIBLE);
            MineRankItemHolder.getLineView(holder).setVisibility(View.GONE);
        } else {
            MineRankItemHolder.getTopView(holder).setVisibility(View.GONE);
            MineRankItemHolder.getLineView(holder).setVisibility(View.VISIBLE);
        }


        // The first three ranks show an icon instead of a number
        switch (holder.getAdapterPosition() + "") {
            // The position is turned into a string, so cases match on text. Positions 0, 1 and 2
            // clear the text and use an icon as the background.
            case "0":
                MineRankItemHolder.getRankText(holder).setText("");
                MineRankItemHolder.getRankText(holder).setBackgroundResource(R.drawable.index_ranking_ico1);
                break;
            case "1":
                MineRankItemHolder.getRankText(holder).setText("");
                MineRankItemHolder.getRankText(holder).setBackgroundResource(R.drawable.index_ranking_ico2);
                break;
            case "2":
                MineRankItemHolder.getRankText(holder).setText("");
                MineRankItemHolder.getRankText(holder).setBackgroundResource(R.drawable.index_ranking_ico3);
                break;
            default:
                // Other rows show position + 1, so position 3 reads 4. They reset the background
                // to white so no icon from a recycled row remains.
                MineRankItemHolder.getRankText(holder).setText((holder.getAdapterPosition() + 1) + "");
                MineRankItemHolder.getRankText(holder).setBackgroundResource(com.peltebex.app.R.color.white);
                break;
        }
        // Name, position and point values all pass through ScheduleTextUtils.formatText before
        // display.
        MineRankItemHolder.getNameText(holder).setText(ScheduleTextUtils.formatText(item.name));

        MineRankItemHolder.getPositionText(holder).setText(ScheduleTextUtils.formatText(item.position));
        MineRankItemHolder.getPointText(holder).setText(ScheduleTextUtils.formatText(item.point));
        // The default avatar drawable is shown both while loading and when the load fails, and the
        // image is cropped to a circle.
        ImageLoader.withContext(holder.itemView.getContext())
                .url(item.avatar)
                .placeholder(R.drawable.my_avatar_default)
                .error(R.drawable.my_avatar_default)
                .fitCenter()
                .circleCrop()
                .into(MineRankItemHolder.getAvatarImage(holder));
        // The listener is replaced on every bind, so it captures the current item's uuid and name
        // rather than those of the row the holder showed before. The item view's context is used
        // to start the activity.
        MineRankItemHolder.getInfoLayout(holder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MineCoinActivity.start(holder.itemView.getContext(), item.uuid, item.name);
            }
        });
    }

    /**
     * Caches the row's child views; the static getters return the public fields.
     */
    public static class MineRankItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout infoLayout;
        public CircleImageView avatarImage;
        public TextView nameText;
        public TextView positionText;
        public TextView rankText;
        public TextView pointText;
        public View topView;
        public View lineView;

        public static CircleImageView getAvatarImage(MineRankItemHolder holder) {
            return holder.avatarImage;
        }

        public static LinearLayout getInfoLayout(MineRankItemHolder holder) {
            return holder.infoLayout;
        }

        public static TextView getNameText(MineRankItemHolder holder) {
            return holder.nameText;
        }

        public static TextView getPositionText(MineRankItemHolder holder) {
            return holder.positionText;
        }

        public static TextView getRankText(MineRankItemHolder holder) {
            return holder.rankText;
        }

        public static TextView getPointText(MineRankItemHolder holder) {
            return holder.pointText;
        }

        public static View getLineView(MineRankItemHolder holder) {
            return holder.lineView;
        }

        public static View getTopView(MineRankItemHolder holder) {
            return holder.topView;
        }

        public MineRankItemHolder(@NonNull View itemView) {
            super(itemView);
            infoLayout = itemView.findViewById(R.id.ll_info);
            rankText = itemView.findViewById(R.id.tv_rank);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            nameText = itemView.findViewById(R.id.tv_name);
            pointText = itemView.findViewById(R.id.tv_zhuge_point);
            topView = itemView.findViewById(R.id.view_top);
            lineView = itemView.findViewById(R.id.view_line);
            positionText = itemView.findViewById(R.id.tv_position);
        }
    }
}
