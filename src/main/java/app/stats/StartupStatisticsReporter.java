/*
 * Posts a startup record for a logged-in user. The device id, app version, a fixed source tag and
 * a start flag go to the statistic endpoint on the release or dev host chosen by AppConfig. The
 * reply is ignored apart from a toast in debug mode, and failure or cancellation does nothing.
 */
package app.stats;

import app.core.AppConfig;

import app.http.ApiClient;
import app.net.ResponseCallback;
import app.toast.ToastUtils;
import app.util.AppInfo;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.manager.UsageTimeManager;

import library.base.bean.BaseLoginBean;

/**
 * App 启动统计上报器
 * 专门负责向服务器提交 App 启动数据
 */
public class StartupStatisticsReporter {

    /**
     * 上报启动统计
     */
    public void reportStartup() {
        // 检查是否登录
        if (!BaseLoginBean.isLogin()) {
            // Users who are not logged in send nothing.
            return;
        }

        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("device_id", UsageTimeManager.getDeviceUuid(PelteBexApplication.getApplicationInstance()))
                .add("version", AppInfo.getVersionName(PelteBexApplication.getApplicationInstance()))
                .add("from", "app-sima")
                .add("is_start", "1")

                .build();

        // Sends with request codes 2002 and 4001 under the given tag; AppConfig.isReleaseEnv picks
        // the release or dev statistic URL on each call.
        ApiClient.getInstance(PelteBexApplication.getApplicationInstance()).sendRequestDefault(2002,
                4001, "backgroundqwe",
                entity,
                AppConfig.isReleaseEnv() ? "https://main.example/api/app-market/v1/live/statistic" : "https://main-dev.example/api/app-market/v1/live/statistic",
                BaseHaloBean.class,
                new ResponseCallback() {
                    @Override
                    public void onFailure(String tag, int requestCode, String msg, BaseHaloBean bean) {

                    }

                    @Override
                    public Object getTag() {
                        return "background111";
                    }

                    @Override
                    public void onResponse(String tag, int requestCode, String msg, BaseHaloBean bean) {

                        // The success toast appears only when debug mode is on.
                        if(AppConfig.isDebugMode()) {
                            ToastUtils.show(PelteBexApplication.getApplicationInstance(), "启动提交成功");
                        }

                    }

                    @Override
                    public void onCancelled(String tag, int requestCode, String msg) {

                    }
                });

    }

}
