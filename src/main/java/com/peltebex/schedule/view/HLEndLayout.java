package com.peltebex.schedule.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltebex.schedule.homepage.bean.ListEndItem;

/**
 * The "end of list" line: shown below a list that fits the screen, and as the last row of a list
 * that scrolls.
 */
public class HLEndLayout extends FrameLayout {

    public TextView textView;

    public HLEndLayout(Context context) {
        this(context, null);
    }

    public HLEndLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setText("没有更多了");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setGravity(Gravity.CENTER);
        // 16 dp above and below, turned into pixels for this screen; at density 3 that is 48 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Margins in pixels and the background colour apply when set (not -1); the item's visibility
     * goes to the text, so an invisible item still takes its space.
     */
    public void setEndItem(ListEndItem item) {
        LayoutParams params = (LayoutParams) textView.getLayoutParams();
        // -1 means unset and gives no margin. Any other value is pixels, so 0 also gives none.
        params.topMargin = item.margin_top == -1 ? 0 : item.margin_top;
        params.bottomMargin = item.margin_bottom == -1 ? 0 : item.margin_bottom;
        textView.setLayoutParams(params);
        // Without a colour, the background already set stays as it was.
        if (item.color != -1) {
            setBackgroundColor(item.color);
        }
        // Must be VISIBLE, INVISIBLE or GONE. It acts on the text only, so the frame and its
        // background remain.
        textView.setVisibility(item.visiable);
    }

    public void show() {
        // Unlike the item's visibility, this acts on the whole frame, and GONE frees its space.
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
