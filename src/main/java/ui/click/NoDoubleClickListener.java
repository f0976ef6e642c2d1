/*
 * Forwards a click to onSingleClick only if more than CLICK_INTERVAL_MS has passed since this
 * listener instance last accepted a click.
 */
package ui.click;

import android.util.Log;
import android.view.View;

import java.util.Calendar;

/**
 * 有时候连续点击button等界面组件,task会被push两次,我们要保证一次点击,只有一次响应
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Calendar calendare = Calendar.getInstance();
        long currentTime = calendare.getTimeInMillis();
        // The test is strictly greater. With a click accepted at 1000 ms, one at 1600 ms is
        // dropped and one at 1601 ms passes. Dropped clicks leave lastClickTime unchanged, so the
        // window counts from the last accepted click.
        if (currentTime - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = currentTime;
            Log.e("NoDoubleClickListener",v.getContext().getClass().getSimpleName()+"|"+v.getId());

            onSingleClick(v);
        }
    }

    /**
     * 无双击事件响应回调函数
     */
    public abstract void onSingleClick(View v);

    public static final int CLICK_INTERVAL_MS = 600;
    /**
     * Starts at 0, so the first click always passes.
     */
    public long lastClickTime = 0;
}
