// Part of the stand-in for Android-PickerView (not served by any registry): one picker column,
// the chosen item between its neighbours. A drag turns it a row at a time; a tap on a neighbour
// turns it to that one.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * One picker column of three TextViews, the middle one showing the chosen item. select clamps the
 * index silently; only a drag or a tap goes through move, which wraps when cyclic and runs the
 * listener on a change. A drag moves one row each time the finger travels one row height, with no
 * fling or easing, unlike the library's wheels.
 */
final class Wheel extends LinearLayout {

    private final TextView[] rows = new TextView[3];
    private final Paint divider = new Paint();
    private final PickerOptions options;
    private final String label;
    private List<String> items = new ArrayList<>();
    private int index;
    private Runnable listener;
    private float downY;
    private float lastY;

    Wheel(Context context, PickerOptions options, String label) {
        super(context);
        this.options = options;
        this.label = label == null ? "" : label;
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        divider.setColor(options.dividerColor);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (int n = 0; n < 3; n++) {
            rows[n] = new TextView(context);
            rows[n].setGravity(Gravity.CENTER);
            rows[n].setSingleLine();
            rows[n].setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent);
            rows[n].setTextColor(n == 1 ? 0xFF2A2A2A : 0xFFA8A8A8);
            rows[n].setPadding(0, padding, 0, padding);
            addView(rows[n], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    void setListener(Runnable listener) {
        this.listener = listener;
    }

    void setItems(List<String> items, int index) {
        this.items = items;
        select(index);
    }

    void select(int index) {
        this.index = items.isEmpty() ? 0 : Math.max(0, Math.min(items.size() - 1, index));
        show();
    }

    int index() {
        return index;
    }

    private void move(int step) {
        int count = items.size();
        if (count == 0) {
            return;
        }
        int to = options.cyclic ? ((index + step) % count + count) % count : Math.max(0, Math.min(count - 1, index + step));
        if (to != index) {
            index = to;
            show();
            if (listener != null) {
                listener.run();
            }
        }
    }

    private void show() {
        int count = items.size();
        for (int n = 0; n < 3; n++) {
            int item = index + n - 1;
            if (options.cyclic && count > 0) {
                item = (item % count + count) % count;
            }
            boolean labelled = !options.isCenterLabel || n == 1;
            rows[n].setText(item >= 0 && item < count ? items.get(item) + (labelled ? label : "") : "");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = rows[1].getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                while (rowHeight > 0 && Math.abs(event.getY() - lastY) >= rowHeight) {
                    boolean up = event.getY() < lastY;
                    move(up ? 1 : -1);
                    lastY += up ? -rowHeight : rowHeight;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop() && rowHeight > 0) {
                    move((int) (event.getY() / rowHeight) - 1);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (options.dividerVisible) {
            canvas.drawLine(0, rows[1].getTop(), getWidth(), rows[1].getTop(), divider);
            canvas.drawLine(0, rows[1].getBottom(), getWidth(), rows[1].getBottom(), divider);
        }
    }
}
