/*
 * Binds one day-order row of a schedule list as a multitype ItemViewBinder for OrderMonthDayItem.
 * onCreateViewHolder inflates the row, and DayViewHolder looks up its child views once.
 * onBindViewHolder builds the title as a SpannableStringBuilder in which each flag set on the item
 * inserts a one-character placeholder, shown as an icon span ahead of the description. It then
 * sets subtitle and title colours from payment, freeze and order status, and fills the tag list.
 * Row clicks and risk-marker clicks go to the two ResultCallback fields, which the chained setters
 * fill and which are read only when a click happens.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.R;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.schedule.timepage.bean.OrderMonthDayItem;
import com.peltebex.schedule.timepage.bean.ScheduleItem;
import com.peltebex.schedule.timepage.view.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.util.CollectionUtils;
import library.util.ResultCallback;
import me.drakeet.multitype.Items;
import recycler.RecyclerHelper;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import ui.click.NoDoubleClickListener;

/**
 * The binder keeps no per-row state of its own; the two listener fields are shared by every row it
 * binds, and per-row data lives in DayViewHolder.
 */
public class OrderDayBinder extends ItemViewBinder<OrderMonthDayItem, OrderDayBinder.DayViewHolder> {

    /**
     * Receives the bound item when the whole row is clicked; while null, row clicks are ignored.
     */
    public ResultCallback<OrderMonthDayItem> itemClickListener;

    /**
     * Receives the bound item when the risk marker view is clicked; while null, those clicks are
     * ignored.
     */
    public ResultCallback<OrderMonthDayItem> remarkClickListener;

    /**
     * Applies every piece of row state in one pass. Holders are recycled, so each visual property
     * touched here is either set for both outcomes or reset before being set conditionally;
     * skipping a reset lets the previous item's state leak into this row.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, @NonNull final OrderMonthDayItem item) {
        // The anonymous listener captures this bind's item and replaces the holder's previous
        // listener, so a recycled row never reports the item it showed before.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (itemClickListener == null) return;
                itemClickListener.onResult(item);
            }
        });
        // One pixel spacing value, from the dp_4 dimension rounded by getDimensionPixelSize, is
        // passed to every icon span so icons sit evenly apart.
        int iconSpacing = holder.itemView.getContext().getResources().getDimensionPixelSize(com.peltebex.app.R.dimen.dp_4);
        // This condition is the union of every test made in the branch below, so the branch runs
        // only when at least one icon will be added. A new icon block added below without its test
        // here would not render when it is the item's only flag, because the else branch shows
        // plain text.
        if (!TextUtils.isEmpty(item.weather) || item.aigc_video_num > 0 || "1".equals(item.is_important) || "1".equals(item.is_risk) || "2".equals(item.is_risk) || "3".equals(item.is_risk) || "1".equals(item.is_live) || "1".equals(item.is_wedding_dress_second) || "1".equals(item.is_destination_service_second) ||
                "1".equals(item.is_good_review_intention) || "1".equals(item.is_aerial) || "1".equals(item.is_try_makeup) || "1".equals(item.is_second_intention) || "1".equals(item.is_moon) || "1".equals(item.is_band) || "1".equals(item.is_van_entry) ||
                "2".equals(item.is_auth) || "1".equals(item.is_skip_check_order) || "1".equals(item.is_theme) || "1".equals(item.is_not_dispatched) || "1".equals(item.is_sign) || "1".equals(item.is_dessert)
                || "1".equals(item.is_dual_camera) || "4".equals(item.is_risk) || "5".equals(item.is_risk) || item.change_num > 0 || "supplement".equals(item.type) || "again".equals(item.type)) {


            SpannableStringBuilder builder;
            // Weather, when present, is always the first icon: a "-" is prepended to the
            // description and spanned at index 0.
            if (!TextUtils.isEmpty(item.weather)) {
                builder = new SpannableStringBuilder(item.desc);
                builder.insert(0,"-");
                // The sunny icon is the fallback; a weather string that equals none of the
                // literals compared below keeps it.
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_sunny);
                if ("多云".equals(item.weather)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_cloudy);
                } else if ("阴".equals(item.weather)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_overcast);
                } else if ("阵雨".equals(item.weather)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_shower);
                } else if ("中雨".equals(item.weather)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_moderate_rain);
                } else if ("大雨".equals(item.weather)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_heavy_rain);
                } else if ("暴雨".equals(item.weather)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_torrential_rain);
                } else if ("大暴雨".equals(item.weather)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_extreme_torrential_rain);
                } else if ("小雨".equals(item.weather)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_light_rain);
                } else if ("雨夹雪 ".equals(item.weather)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_sleet);
                } else if ("小雪 ".equals(item.weather)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_light_snow);
                } else if ("中雪 ".equals(item.weather)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_moderate_snow);
                } else if ("大雪 ".equals(item.weather)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_heavy_snow);
                } else if ("暴雪 ".equals(item.weather)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_snowstorm);
                } else if ("雾 ".equals(item.weather)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_fog);
                } else if ("大雾 ".equals(item.weather)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_dense_fog);
                } else if ("霾 ".equals(item.weather)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_haze);
                } else if ("扬沙 ".equals(item.weather)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_blowing_sand);
                }
                // Unlike the other icons, which use their intrinsic size, the weather icon is
                // forced to a square whose side is the dp_12 dimension truncated to int.
                drawable.setBounds(0, 0, (int) holder.itemView.getResources().getDimension(com.peltebex.app.R.dimen.dp_12), (int) holder.itemView.getResources().getDimension(com.peltebex.app.R.dimen.dp_12));
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                // The span covers only the prepended "-", so that character is drawn as the icon
                // and the description text starts right after it.
                builder.setSpan(span, 0, 1, 2);
            } else {
                builder = new SpannableStringBuilder(item.desc);
            }
            // the weather icon, if any, occupies the first position
            int iTag = TextUtils.isEmpty(item.weather) ? 0 : 1;
            // Reset first because the holder may have shown a risk marker for its previous item;
            // only the risk blocks below can make it visible again.
            getRiskView(holder).setVisibility(View.GONE);
            // is_risk holds one value, so at most one of the five risk blocks runs. Every tag
            // block has the same shape: insert "-" at iTag, choose the "_none" drawable when
            // pay_status is "0" or is_freeze is "1", size it, span that one character, then
            // advance iTag so the next icon lands after it. Example: weather set, is_risk "1",
            // is_important "1" and desc "Shoot" give "---Shoot" with spans over indices 0, 1 and
            // 2.
            if ("1".equals(item.is_risk)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_warning);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_warning_none);
                }
                // A drawable's bounds start empty, so they must be set before the span can draw
                // it; intrinsic bounds keep the icon at its natural size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
                //获取展开，闭合
                if ("1".equals(item.is_show_risk_remark)) {
                    // The marker follows is_show_risk_remark only inside a risk block; an item
                    // with no risk value keeps the GONE set before these blocks.
                    getRiskView(holder).setVisibility(View.VISIBLE);
                } else {
                    getRiskView(holder).setVisibility(View.GONE);
                }
            }
            // The risk blocks for "2" to "5" differ from the "1" block only in their drawables;
            // each advances iTag in the same way, so the icons that follow keep their positions.
            if ("2".equals(item.is_risk)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_warning2);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_warning2_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
                //获取展开，闭合
                if ("1".equals(item.is_show_risk_remark)) {
                    getRiskView(holder).setVisibility(View.VISIBLE);
                } else {
                    getRiskView(holder).setVisibility(View.GONE);
                }
            }
            if ("3".equals(item.is_risk)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_warning3);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_warning3_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
                //获取展开，闭合
                if ("1".equals(item.is_show_risk_remark)) {
                    getRiskView(holder).setVisibility(View.VISIBLE);
                } else {
                    getRiskView(holder).setVisibility(View.GONE);
                }
            }
            if ("4".equals(item.is_risk)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_warning4);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_warning4_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
                //获取展开，闭合
                if ("1".equals(item.is_show_risk_remark)) {
                    getRiskView(holder).setVisibility(View.VISIBLE);
                } else {
                    getRiskView(holder).setVisibility(View.GONE);
                }
            }
            if ("5".equals(item.is_risk)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_warning5);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_warning5_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
                //获取展开，闭合
                if ("1".equals(item.is_show_risk_remark)) {
                    getRiskView(holder).setVisibility(View.VISIBLE);
                } else {
                    getRiskView(holder).setVisibility(View.GONE);
                }
            }
            // The AI video icon needs a positive count; zero or a negative count adds nothing, and
            // this block does not touch the risk marker.
            if (item.aigc_video_num > 0) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_ai);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_ai_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            // The key-order icon is placed after any weather and risk icons, since iTag already
            // points past them.
            if ("1".equals(item.is_important)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_order_tag_key);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_order_tag_key_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            //跳转备注
            getRiskView(holder).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The field is read at click time, so a listener set after this bind still
                    // receives clicks; this listener is attached only when the item takes the icon
                    // branch, where the marker can be visible.
                    if (remarkClickListener == null) return;
                    remarkClickListener.onResult(item);
                }
            });
            // Flags are tested with equals called on the literal, so a null flag fails the test
            // and adds no icon instead of throwing.
            if ("1".equals(item.is_wedding_dress_second)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_dress);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_dress_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            // Only is_auth "2" adds the portrait icon; any other value, including null, adds
            // nothing.
            if ("2".equals(item.is_auth)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_portrait);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_portrait_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            if ("1".equals(item.is_van_entry)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_finish);

                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_finish_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            // Icon order in the title is fixed by the order of these blocks, not by any order in
            // the data.
            if ("1".equals(item.is_moon)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_moon);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_moon_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            if ("1".equals(item.is_second_intention)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_special);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_specail_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            if ("1".equals(item.is_good_review_intention)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_good);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_good_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            // Here the drawable is chosen before the placeholder is inserted; the result is the
            // same because the insert and the span still use the same iTag.
            if (item.change_num > 0) {
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_yan);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_yan_none);
                }
                builder.insert(iTag,"-");
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            if ("1".equals(item.is_skip_check_order)) {
                //略过审图
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_skip_check_order);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_skip_check_order_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            // Like each flag block, this one adds exactly one character to the builder, so iTag
            // always equals the number of icons placed so far.
            if ("1".equals(item.is_not_dispatched)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_missing);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_missing_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            if ("1".equals(item.is_band)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_bank);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_band_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            if ("1".equals(item.is_live)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_live);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_live_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            if ("1".equals(item.is_destination_service_second)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_built);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_built_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            if ("1".equals(item.is_aerial)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_aerial);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_aerial_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            if ("1".equals(item.is_try_makeup)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_try_nakeup);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_makeup_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            // The dimmed "_none" variant is chosen by the same payment and freeze test in every
            // block, so all icons in a row dim together.
            if ("1".equals(item.is_theme)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_theme);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.ico_theme_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            if ("1".equals(item.is_sign)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.tag_qiandao);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.tag_qiandao_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            if ("1".equals(item.is_dessert)) {
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.tag_tianpin);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.tag_tianpin_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            if ("1".equals(item.is_dual_camera)) {
                //双机位标签
                builder.insert(iTag,"-");
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.tag_dual_camera);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.tag_dual_camera_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            // item.type holds one string, so at most one of the "supplement" and "again" icons
            // appears.
            if ("supplement".equals(item.type)) {
                builder.insert(iTag,"-");
                //补拍
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_bu);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_bu_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
                iTag += 1;
            }
            // This is the last icon block; iTag is not advanced after it because nothing else is
            // inserted into the builder.
            if ("again".equals(item.type)) {
                builder.insert(iTag,"-");
                //重拍
                Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_chong);
                if ("0".equals(item.pay_status) || "1".equals(item.is_freeze)) {
                    drawable = holder.itemView.getResources().getDrawable(R.drawable.calendar_tag_chong_none);
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 0, iconSpacing);
                builder.setSpan(span, iTag, iTag + 1, 2);
            }
            // The spanned text goes to the title view; icons come first and the description
            // follows the last placeholder.
            getTitleView(holder).setText(builder);
        } else {
            // Plain path: no spans are built, and the risk marker is hidden because only the icon
            // path can show it.
            getTitleView(holder).setText(item.desc);
            getRiskView(holder).setVisibility(View.GONE);
        }

        // Both secondary description views are hidden on every bind; the combined text goes into
        // descView, while their colours are still kept in step below.
        getDesc1View(holder).setVisibility(View.GONE);
        getDesc2View(holder).setVisibility(View.GONE);
        // Parts are joined with four spaces, e.g. planner "P", append_desc_1 "A" and append_desc_2
        // "B" give "P    A    B", or "A    B" when planner is empty. A null append part is
        // rendered as the text "null" by Java string concatenation.
        if (!TextUtils.isEmpty(item.planner)) {
            getDescView(holder).setText(item.planner + "    " + item.append_desc_1 + "    " + item.append_desc_2);
        } else {
            getDescView(holder).setText(item.append_desc_1 + "    " + item.append_desc_2);
        }

        // Subtitle colour precedence is an explicit order_subtitle_color, then frozen, then
        // unpaid, then the default. Color.parseColor throws IllegalArgumentException on a string
        // it cannot parse, so the value must be a form such as "#RRGGBB". Freeze is tested before
        // pay_status, so a frozen unpaid order gets the frozen colour.
        if (!TextUtils.isEmpty(item.order_subtitle_color)) {
            getDescView(holder).setTextColor(Color.parseColor(item.order_subtitle_color));
            getDesc1View(holder).setTextColor(Color.parseColor(item.order_subtitle_color));
            getDesc2View(holder).setTextColor(Color.parseColor(item.order_subtitle_color));
        } else {
            if ("1".equals(item.is_freeze)) {
                getDescView(holder).setTextColor(Color.parseColor("#8E96A2"));
                getDesc1View(holder).setTextColor(Color.parseColor("#8E96A2"));
                getDesc2View(holder).setTextColor(Color.parseColor("#8E96A2"));
            } else if ("0".equals(item.pay_status)) {
                getDescView(holder).setTextColor(Color.parseColor("#BAC0C9"));
                getDesc1View(holder).setTextColor(Color.parseColor("#BAC0C9"));
                getDesc2View(holder).setTextColor(Color.parseColor("#BAC0C9"));
            } else {
                getDescView(holder).setTextColor(Color.parseColor("#697280"));
                getDesc1View(holder).setTextColor(Color.parseColor("#697280"));
                getDesc2View(holder).setTextColor(Color.parseColor("#697280"));
            }
        }

        // Order status "-1" and "-2" set a fixed resource colour and strike-through, ignoring
        // order_title_color, freeze and payment. The strike flag is OR-ed into the existing paint
        // flags so other paint settings are kept.
        if ("-1".equals(item.order_status)) {
            getTitleView(holder).setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.f4375b));
            getTitleView(holder).setPaintFlags(getTitleView(holder).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if ("-2".equals(item.order_status)) {
            getTitleView(holder).setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a3DAF5B));
            getTitleView(holder).setPaintFlags(getTitleView(holder).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // For any other status the title colour follows the same precedence as the subtitle:
            // explicit colour, then frozen, then unpaid, then the a373C42 resource colour.
            if (!TextUtils.isEmpty(item.order_title_color)) {
                getTitleView(holder).setTextColor(Color.parseColor(item.order_title_color));
            } else {
                if ("1".equals(item.is_freeze)) {
                    getTitleView(holder).setTextColor(Color.parseColor("#697280"));
                } else if ("0".equals(item.pay_status)) {
                    getTitleView(holder).setTextColor(Color.parseColor("#BAC0C9"));
                } else {
                    getTitleView(holder).setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a373C42));
                }
            }
            // Clearing the strike-through is required because the holder may last have shown a
            // "-1" or "-2" order; without this mask the recycled TextView would keep the line.
            getTitleView(holder).setPaintFlags(getTitleView(holder).getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        // The three cards are set to GONE on every bind, and nothing later in this method makes
        // them visible.
        getLeftOuterCard(holder).setVisibility(View.GONE);
        getLeftCard(holder).setVisibility(View.GONE);
        getRightCard(holder).setVisibility(View.GONE);
        // The holder's own Items list is cleared and refilled with the item's colours, so it holds
        // only this item's entries. When colours are empty the list is left as it was, and the
        // RecyclerHelper wiring runs again on each non-empty bind with a horizontal layout manager
        // whose scrolling is turned off.
        if (!CollectionUtils.isEmpty(item.colors)) {
            getTypes(holder).clear();
            getTypes(holder).addAll(item.colors);
            // 渲染类型
            RecyclerHelper.with(getTypeRecyclerView(holder), getTypeAdapter(holder), getTypes(holder))
                    .setLayoutManager(new MyLinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false).setScrollEnabled(false))
                    .register(String.class, new TimepageOrderTypeViewBinder())
                    .build();
            getTypeAdapter(holder).notifyDataSetChanged();
        }
        // Set to GONE on every bind, whether or not colours were loaded above.
        getTypeRecyclerView(holder).setVisibility(View.GONE);

        // The divider above the row is hidden only at absolute adapter position 0; every other
        // position shows it, including a holder recycled from position 0.
        if (holder.getAbsoluteAdapterPosition() == 0) {
            getTopLineView(holder).setVisibility(View.GONE);
        } else {
            getTopLineView(holder).setVisibility(View.VISIBLE);
        }

        // 渲染标签
        if (!CollectionUtils.isEmpty(item.tags)) {
            //转成新list样式
            List<ScheduleItem.TagBean> mTagBeans = new ArrayList<>();
            // Tag groups are flattened into one TagBean per tag string. Each bean copies its
            // group's font and background colours. For example, groups of 2 and 1 tags
            // give 3 beans, and a group with a null or empty tags list adds nothing.
            for (int j = 0; j < item.tags.size(); j++) {
                if (!CollectionUtils.isEmpty(item.tags.get(j).tags)) {
                    for (int k = 0; k < item.tags.get(j).tags.size(); k++) {
                        ScheduleItem.TagBean mTagBean = new ScheduleItem.TagBean();
                        mTagBean.value = item.tags.get(j).tags.get(k);
                        mTagBean.font_color = item.tags.get(j).font_color;
                        mTagBean.background_color = item.tags.get(j).bg_color;
                        mTagBeans.add(mTagBean);
                    }
                }
            }

            // A fresh MultiTypeAdapter and Items list are built on every bind, so tag rows never
            // share data with what this holder showed before. If every group has empty tags, the
            // view is still made visible, with zero items.
            getTagRecyclerView(holder).setVisibility(View.VISIBLE);
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            adapter.register(ScheduleItem.TagBean.class, new TagItemViewBinder());
            Items items1 = new Items();
            items1.addAll(mTagBeans);
            adapter.setItems(items1);
            // The layout manager is replaced on every bind together with the adapter, keeping the
            // tag list horizontal and unreversed.
            getTagRecyclerView(holder).setLayoutManager(new HLLinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            getTagRecyclerView(holder).setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // Hidden whenever the item has no tag groups, so a recycled row cannot keep the
            // previous item's tags.
            getTagRecyclerView(holder).setVisibility(View.GONE);
        }
    }

    /**
     * The static accessors return the fields the DayViewHolder constructor assigned, with no view
     * lookup; onBindViewHolder reads every view through them.
     */
    public static CardView getLeftOuterCard(@NonNull DayViewHolder holder) {
        return holder.leftOuterCard;
    }

    public static CardView getLeftCard(@NonNull DayViewHolder holder) {
        return holder.leftCard;
    }

    public static CardView getRightCard(@NonNull DayViewHolder holder) {
        return holder.rightCard;
    }

    /**
     * Returns the holder-owned list that onBindViewHolder clears, refills and hands to
     * RecyclerHelper together with the type adapter.
     */
    public static Items getTypes(@NonNull DayViewHolder holder) {
        return holder.types;
    }

    public static RecyclerView getTypeRecyclerView(@NonNull DayViewHolder holder) {
        return holder.typeRecyclerView;
    }

    public static RecyclerView getTagRecyclerView(@NonNull DayViewHolder holder) {
        return holder.tagRecyclerView;
    }

    public static TextView getDescView(@NonNull DayViewHolder holder) {
        return holder.descView;
    }

    public static TextView getDesc1View(@NonNull DayViewHolder holder) {
        return holder.desc1View;
    }

    public static TextView getDesc2View(@NonNull DayViewHolder holder) {
        return holder.desc2View;
    }

    public static TextView getTitleView(@NonNull OrderDayBinder.DayViewHolder holder) {
        return holder.titleView;
    }

    public static View getTopLineView(@NonNull DayViewHolder holder) {
        return holder.topLineView;
    }

    /**
     * The view whose visibility and click listener onBindViewHolder manages for the risk remark.
     */
    public static View getRiskView(@NonNull DayViewHolder holder) {
        return holder.riskView;
    }

    @NonNull
    @Override
    public OrderDayBinder.DayViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false: the parent still supplies layout params, and the
        // RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_timepage_day, parent, false);
        // Child views are resolved once in the holder constructor, so each bind only reads fields.
        return new DayViewHolder(root);
    }

    public static MultiTypeAdapter getTypeAdapter(@NonNull DayViewHolder holder) {
        return holder.typeAdapter;
    }

    /**
     * Caches the row's child views and owns a type adapter and list created with the holder, so
     * each recycled row keeps its own type-list state.
     */
    public static class DayViewHolder extends RecyclerView.ViewHolder {
        public MultiTypeAdapter typeAdapter = new MultiTypeAdapter();
        public Items types = new Items();
        public TextView titleView;
        public TextView desc1View;
        public TextView desc2View;
        public TextView descView;
        public CardView leftOuterCard;
        public CardView leftCard;
        public CardView rightCard;
        public RecyclerView tagRecyclerView;
        public RecyclerView typeRecyclerView;
        public ImageView centerIconView;
        public ImageView leftIconView;
        public ImageView rightIconView;
        public ImageView bottomIconView;
        public View riskView;
        public View topLineView;
        public int[] tagIcons = {R.drawable.calendar_tag_1, R.drawable.calendar_tag_2, R.drawable.calendar_tag_3, R.drawable.calendar_tag_4, R.drawable.calendar_tag_5, R.drawable.calendar_tag_6, R.drawable.calendar_tag_7, R.drawable.calendar_tag_8, R.drawable.calendar_tag_9};

        /**
         * Each findViewById result is stored once; a view id absent from the inflated layout
         * leaves its field null.
         */
        public DayViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            desc1View = view.findViewById(R.id.tv_desc1);
            desc2View = view.findViewById(R.id.tv_desc2);
            descView = view.findViewById(R.id.tv_desc);
            leftCard = view.findViewById(R.id.cv_left);
            leftOuterCard = view.findViewById(R.id.cv_left_out);
            rightCard = view.findViewById(R.id.cv_right);
            this.typeRecyclerView = view.findViewById(R.id.rv_order_type);
            this.riskView = view.findViewById(R.id.view_risk);
            this.topLineView = view.findViewById(R.id.view_line_top);
            this.tagRecyclerView = view.findViewById(R.id.rv_tag);
        }

        //显示图标
        @SuppressLint("SetTextI18n")
        public final Drawable createNumTag(int num, String pay_status) {
            // Inflated with a null parent, so no parent supplies layout params to the root;
            // viewToDrawable measures it without constraints instead.
            View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_calendar_tag, null);
            TextView mTvNum = view.findViewById(R.id.tv_num);
            LinearLayout mLlNumBg = view.findViewById(R.id.ll_num);
            // pay_status "0" selects the first background; any other value, including null,
            // selects the second.
            if ("0".equals(pay_status)) {
                mLlNumBg.setBackgroundResource(R.drawable.btn_bac0c9_bg_c1);
            } else {
                mLlNumBg.setBackgroundResource(R.drawable.btn_35b56d_bg_c1);
            }
            // The int is turned into text by concatenation, e.g. 3 becomes "3".
            mTvNum.setText(num + "");
            // Converting the inflated badge into a Drawable lets it be used where only a Drawable
            // is accepted, such as an image span.
            return viewToDrawable(itemView.getContext(), view);
        }

        /**
         * Renders a view once into a bitmap; the returned drawable is a snapshot and does not
         * change if the view changes later.
         */
        public static Drawable viewToDrawable(Context context, View view) {
            // UNSPECIFIED on both axes lets the view take its content size with no upper limit.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Layout assigns the measured size, so getWidth and getHeight below are no longer
            // zero. If the view measures to zero width or height, Bitmap.createBitmap throws
            // IllegalArgumentException.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // ARGB_8888 keeps an alpha channel, so areas the view does not paint stay transparent.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
            // Bounds are set to the bitmap's intrinsic size, scaled for the density of the
            // context's resources, so callers can use the drawable without sizing it.
            bd.setBounds(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
            return bd;
        }
    }

    /**
     * Returns this so setters can be chained, e.g. new
     * OrderDayBinder().setItemClickListener(a).setRemarkClickListener(b). Rows bound earlier use
     * the new listener on their next click, because the handlers read the field when a click
     * happens.
     */
    public OrderDayBinder setItemClickListener(ResultCallback<OrderMonthDayItem> resultCallback) {
        this.itemClickListener = resultCallback;
        return this;
    }

    /**
     * Same chaining as the item setter; passing null turns later remark clicks into no-ops.
     */
    public OrderDayBinder setRemarkClickListener(ResultCallback<OrderMonthDayItem> resultCallback) {
        this.remarkClickListener = resultCallback;
        return this;
    }
}
