/*
 * Shows, hides or blanks the activity's title frame as the web page asks. prepare finds the frame
 * in the root view, then execute sets its visibility from topBarBean.visible.
 */
package webview.handler;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.app.R;
import com.peltebex.schedule.baserooter.webview.bean.JsParams;
import com.peltebex.schedule.baserooter.webview.bean.ui.JsTopBarBean;

import library.util.JsonUtil;

/**
 * 设置html活动标题栏
 */
public class TopBarHandler extends BaseJsHandler {
    public JsTopBarBean topBarBean;//struct
    public FrameLayout titleFrame;

    @Override
    public void parseBean(JsParams params) {
        topBarBean = JsonUtil.fromJson(params.jsBaseBean.data, JsTopBarBean.class);
    }

    @Override
    public void prepare(JsParams params) {
        // The frame is looked up on each call, so execute always works on the frame of the current
        // params.rootView.
        titleFrame = params.rootView.findViewById(R.id.frameTitle);
    }

    @Override
    public void execute(JsParams params) {
        if (!TextUtils.isEmpty(topBarBean.visible)) {
            // Values other than "0", "1" and "2" leave the frame unchanged. GONE frees its layout
            // space, while INVISIBLE keeps it.
            switch (topBarBean.visible) {
                case "0":
                    //隐藏
                    titleFrame.setVisibility(View.GONE);
                    break;
                case "1":
                    //显示
                    titleFrame.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    //不显示,但是保留占位
                    titleFrame.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }
}
