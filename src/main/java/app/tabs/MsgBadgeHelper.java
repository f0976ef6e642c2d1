/*
 * Sizes and labels a MsgView badge according to a count. Both methods do nothing for a null view.
 * Both cast the view's layout params to RelativeLayout params, so the badge must sit inside a
 * RelativeLayout.
 */
package app.tabs;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flyco.tablayout.widget.MsgView;

/**
 * 消息提示
 */
public class MsgBadgeHelper {

    /**
     * size is in pixels and becomes both the width and the height.
     */
    public static void setBadgeSize(MsgView msgView, int size) {
        if (msgView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        msgView.setLayoutParams(lp);
    }

    public static void setBadgeCount(MsgView msgView, int count) {
        if (msgView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        // The sizes below are in dp, converted to pixels with the display density. For example, 18
        // dp at density 2.0 gives 36 px.
        DisplayMetrics dm = msgView.getResources().getDisplayMetrics();
        // The badge is made visible on every path; no count hides it.
        msgView.setVisibility(View.VISIBLE);
        // A zero or negative count shows a 5 dp dot with no text and no stroke.
        if (count <= 0) {//無訊息，設定大小  顯示小紅點
            msgView.setStrokeWidth(0);
            msgView.setText("");
            //圓點
            lp.width = (int) (5 * dm.density);
            lp.height = (int) (5 * dm.density);
            msgView.setLayoutParams(lp);
        } else {
            lp.height = (int) (18 * dm.density);//高
            // Counts 1 to 9 give a round 18 dp badge. Counts 10 to 99 use wrap_content width with
            // 6 dp side padding. Counts of 100 and above do the same but read 99+.
            if (count > 0 && count < 10) {//圓
                lp.width = (int) (18 * dm.density);
                msgView.setText(count + "");
            } else if (count > 9 && count < 100) {//圓角矩形，設定寬高
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText(count + "");
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText("99+");
            }
            msgView.setLayoutParams(lp);
        }
    }

}
