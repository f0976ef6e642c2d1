/*
 * Keeps a comma-separated trail of visited pages and plans and reports it to
 * AppConfig.travelCrmTrackUrl. For a logged-in user, each visit is sent at once together with any
 * trail saved earlier under USER_PATH_KEY in MMKV, which is cleared before sending. When the
 * request fails, is cancelled, or is answered with iRet other than "1", text is appended back to
 * the saved trail for a later send. When logged out, the description is only appended to the saved
 * trail; recordPlanVisit and recordPageVisit add a formatted time and call recordPath.
 */
package com.peltebex.schedule.manager;

import android.content.Context;
import android.text.TextUtils;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import app.http2.HttpRequest;
import library.base.bean.BaseLoginBean;
import app.net.ResponseCallback;
import app.storage.MmkvHelper;

/**
 * 路径埋点
 */
public class UserPathTracker {
    public static final String USER_PATH_KEY = "UserPathManager";
    public static final String TRACK_DESC_KEY = "track_desc";
    /**
     * The pattern gives month, day, hour, minute and second with Chinese unit characters and no
     * year. One instance is shared by both record methods.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM月dd日 HH时mm分ss秒");

    public static void recordPath(final Context context, final String desc) {
        if (BaseLoginBean.isLogin()) {
            String temp = "";
            String path = MmkvHelper.getAppMmkv().decodeString(USER_PATH_KEY);
            // With saved trail "A" and desc "B", "A,B" is sent. With no saved trail, only "B" is
            // sent.
            if (TextUtils.isEmpty(path)) {
                temp = desc;
            } else {
                temp = path + "," + desc;
                // The saved trail is removed because its content now travels in this request.
                MmkvHelper.getAppMmkv().removeValueForKey(USER_PATH_KEY);
            }
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .add(TRACK_DESC_KEY, temp)
                    .build();
            ScheduleRequestHelper.requestAppSchedule(context, new HttpRequest.HttpRequestBuilder()
                    .setMethod(2002)
                    .setUrl(AppConfig.travelCrmTrackUrl)
                    .setTag("UserPathManager")
                    .setResponseClass(BaseHaloBean.class)
                    .setParams(entity)
                    .setCallback(new ResponseCallback() {
                        @Override
                        public void onFailure(String originalResult, int errorType, String reason, BaseHaloBean bean) {
                            // Only the new desc is appended here, to whatever trail is saved by
                            // then, whereas onResponse puts back the full sent text.
                            String pathTemp = "";
                            String pathSave = MmkvHelper.getAppMmkv().decodeString(USER_PATH_KEY);
                            if (TextUtils.isEmpty(pathSave)) {
                                pathTemp = desc;
                            } else {
                                pathTemp = pathSave + "," + desc;
                            }
                            MmkvHelper.getAppMmkv().encode(USER_PATH_KEY, pathTemp);
                        }

                        @Override
                        public Object getTag() {
                            return "backgroud";
                        }

                        @Override
                        public void onResponse(String originalResult, int iReqCode, String requestUrl, BaseHaloBean bean) {
                            // A reply whose iRet is not "1" appends the whole sent track_desc,
                            // read back from the request parameters, to the saved trail.
                            if (!"1".equals(bean.iRet)) {
                                String path = MmkvHelper.getAppMmkv().decodeString(USER_PATH_KEY);
                                String temp = "";
                                String trackDesc = bean.requestParamsEntity.paramsMap.get(TRACK_DESC_KEY);
                                if (TextUtils.isEmpty(path)) {
                                    temp = trackDesc;
                                } else {
                                    temp = path + "," + trackDesc;
                                }
                                MmkvHelper.getAppMmkv().encode(USER_PATH_KEY, temp);
                            }
                        }

                        @Override
                        public void onCancelled(String originalResult, int errorType, String reason) {
                            // Same as onFailure: appends just this desc to the saved trail.
                            String pathTemp = "";
                            String pathSave = MmkvHelper.getAppMmkv().decodeString(USER_PATH_KEY);
                            if (TextUtils.isEmpty(pathSave)) {
                                pathTemp = desc;
                            } else {
                                pathTemp = pathSave + "," + desc;
                            }
                            MmkvHelper.getAppMmkv().encode(USER_PATH_KEY, pathTemp);
                        }
                    }));
        } else {
            // Logged out: nothing is sent and desc joins the saved trail, so the first request
            // after login carries all of it.
            String path = MmkvHelper.getAppMmkv().decodeString(USER_PATH_KEY);
            String temp = "";
            if (TextUtils.isEmpty(path)) {
                temp = desc;
            } else {
                temp = path + "," + desc;
            }
            MmkvHelper.getAppMmkv().encode(USER_PATH_KEY, temp);
        }
    }

    /**
     * 访问方案套餐
     */
    public static void recordPlanVisit(final Context context, String templateName, String productName) {
        // The description joins the time, the template type and the product name in corner
        // brackets.
        recordPath(context, DATE_FORMAT.format(new Date()) + "，访问" + templateName + "类型方案套餐「" + productName + "」");
    }

    /**
     * 一般页面
     */
    public static void recordPageVisit(final Context context, String name) {
        // Same form as recordPlanVisit, with only the page name.
        recordPath(context, DATE_FORMAT.format(new Date()) + "，访问「" + name + "」");
    }
}
