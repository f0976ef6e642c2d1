/*
 * Tracks how long a logged-in user keeps the app in use and reports it to a statistics endpoint.
 * uploadRecords is the entry point. It is limited to one pass per 15 seconds and starts a worker
 * thread. That thread calls updateRecords(null) to add 15 seconds to a per-user record stored
 * under RECORD_TAG_KEY in PreferenceUtil. Once the upload interval kept in MMKV has passed and the
 * network is up, it sends every stored record. When the server answers, the sent records go back
 * through updateRecords to be subtracted, and an upload counter goes up; the hashing helpers build
 * the device id sent with each upload.
 */
package com.peltebex.schedule.manager;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.reflect.TypeToken;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.baserooter.login.bean.UserBean;
import com.peltebex.schedule.manager.bean.TimeRecordBean;
import com.peltebex.schedule.manager.bean.TimeRecordItem;
import com.umeng.socialize.utils.DeviceConfig;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.util.AppInfo;
import app.config2.ServerUrls;
import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import app.core.UserInfoCache;
import app.http2.HttpRequest;
import library.base.bean.BaseLoginBean;
import library.util.JsonUtil;
import app.net.ResponseCallback;
import app.util.NetworkUtil;
import app.storage.MmkvHelper;
import app.storage.PreferenceUtil;
import app.toast.ToastUtils;

/**
 * 计算用户的使用时长
 */
public class UsageTimeManager {

    public static final String RECORD_TAG_KEY = "RECORD_TAG_v2";
    public static final String LAST_RECORD_TIME_KEY = "RECORD_LAST_TIME_v2";
    public static final String UPLOAD_TIME_KEY = "UPLOAD_TIME_v2";
    /**
     * Counts answered uploads; its current value is sent as upload_times with the next upload.
     */
    public static final String UPLOAD_SORT_KEY = "UPLOAD_SORT";
    /**
     * Minimum gap between two recording passes in uploadRecords; 15000 ms matches the 15 seconds
     * each pass adds to live_time.
     */
    public static final long RECORD_INTERVAL_MS = 15000;
    /**
     * Upload gap used when AppConfig.isDebugMode() is true: 5 × 1000 × 60 = 300000 ms. The 60000
     * ms short gap applies otherwise.
     */
    public static final long UPLOAD_INTERVAL_LONG_MS = 5 * 1000 * 60L;
    public static final long UPLOAD_INTERVAL_SHORT_MS = 60 * 1000L;
    /**
     * Held only in memory and 0 after process start, so the first call after start passes the 15 s
     * check.
     */
    public static long lastCheckTime = 0;
    /**
     * Reloaded from UPLOAD_TIME_KEY on each pass before the comparison, so this in-memory copy is
     * only a cache.
     */
    public static long lastUploadTime = 0;

    /**
     * Gives two uppercase hex characters per byte, so a 20-byte SHA-1 digest yields 40 characters
     * and an empty array yields an empty string.
     */
    public static String toHex(final byte[] ary) {
        final StringBuilder buf = new StringBuilder();
        for (int i = 0; i < ary.length; ++i) {
            // Masking with 255 makes the byte unsigned. Byte -1 becomes 255 and prints as "ff".
            // Byte 10 prints as "a" and gets the zero pad below, giving "0a".
            final String hex = Integer.toHexString(ary[i] & 255);
            if (hex.length() == 1) {
                buf.append("0");
            }
            buf.append(hex);
        }
        return buf.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * Builds a record for the cached user, stamped with the current time in whole seconds, with
     * zero live time; callers add the 15 seconds. UserInfoCache must return a user here, because
     * bean is used without a null check.
     */
    public static TimeRecordItem createRecordItem() {
        TimeRecordItem item = new TimeRecordItem();
        long currentTime = getCurrentTime();
        UserBean bean = UserInfoCache.getUserInfo(PelteBexApplication.getApplicationInstance());
        item.time = currentTime / 1000;//客户端把毫秒去掉
        item.uuid = bean.uuid;
        item.phone = bean.phone;
        item.name = bean.name;
        item.live_time = 0;
        return item;
    }

    /**
     * 更新使用时长记录
     */
    public static synchronized void updateRecords(List<TimeRecordItem> uploadRecordList) {
        //取出来判断，存入
        TimeRecordBean recordBean = null;
        // Loads the stored bean, or starts a fresh one when nothing is stored; the whole bean is
        // written back at the end. The method is synchronized because it runs both on the worker
        // thread and in the upload callback, and interleaved read-modify-write calls would
        // overwrite each other.
        if (PreferenceUtil.getInstance().getObject(PelteBexApplication.getApplicationInstance(), RECORD_TAG_KEY) != null) {
            recordBean = (TimeRecordBean) PreferenceUtil.getInstance().getObject(PelteBexApplication.getApplicationInstance(), RECORD_TAG_KEY);
        }
        if (recordBean == null) {
            recordBean = new TimeRecordBean();
        }
        // A null list means one recording tick. A non-null list is the batch just uploaded, to be
        // taken out of storage.
        if (uploadRecordList == null) {//正常累计
            long currentTime = getCurrentTime();
            currentTime = currentTime / 1000;//客户端把毫秒去掉
            String uuid = UserInfoCache.getUserInfo(PelteBexApplication.getApplicationInstance()).uuid;
            //确定是否存在
            if (recordBean.map == null) {
                recordBean.map = new HashMap<>();
                //走创建
                TimeRecordItem item = createRecordItem();
                item.live_time += 15;
                recordBean.map.put(item.time + item.uuid, item);
            } else {
                // Keys are the seconds timestamp followed by the uuid, so time 100 and uuid "ab"
                // give "100ab". An existing item is found only when this call falls in the same
                // second as the one that created it; otherwise a new item with 15 seconds is
                // added.
                TimeRecordItem item = recordBean.map.get(currentTime + uuid);
                if (item == null) {
                    item = createRecordItem();
                    item.live_time += 15;
                    recordBean.map.put(item.time + item.uuid, item);
                } else {
                    item.live_time += 15;
                }
            }
        } else {//上传剔除
            for (TimeRecordItem item : uploadRecordList) {
                //确定该条记录是否在map中存在
                TimeRecordItem mapItem = recordBean.map.get(item.time + item.uuid);
                // If the stored item grew after the snapshot was sent, only the uploaded part is
                // subtracted: stored 45 and uploaded 30 leave 15 for the next upload. Equal values
                // lead to removal, and removing an absent key changes nothing.
                if (mapItem != null && mapItem.live_time != item.live_time) {
                    //存在该条数据并且有多的时长，为了不影响map中时长的更新需要删减
                    mapItem.live_time -= item.live_time;
                } else {
                    //移除该条数据
                    recordBean.map.remove(item.time + item.uuid);
                }
            }
        }
        //存储数据
        PreferenceUtil.getInstance().putObject(PelteBexApplication.getApplicationInstance(), RECORD_TAG_KEY, recordBean);
        MmkvHelper.getAppMmkv().getLong(LAST_RECORD_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * 获取ANDROID_ID
     */
    public static String getAndroidId(Context mContext) {
        // Returns the system ANDROID_ID setting, or an empty string if the lookup throws.
        try {
            String ANDROID_ID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            return ANDROID_ID;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取device_id
     */
    public static String getDeviceUuid(Context mContext) {
        // Builds "imei|" followed by the Android ID, serial and dash-free hardware UUID, each
        // added only when non-empty. It then returns the SHA-1 of that text as 40 uppercase hex
        // characters.
        StringBuilder deviceId = new StringBuilder();
        deviceId.append("imei");
        deviceId.append("|");
        //android id
        String ANDROID_ID = DeviceConfig.getAndroidID(mContext);
        if (ANDROID_ID != null && ANDROID_ID.length() > 0) {
            deviceId.append(ANDROID_ID)
                    .append("|");
        }
        String serial = getSerial();
        if (serial != null && serial.length() > 0) {
            deviceId.append(serial)
                    .append("|");
        }
        String hardwareUuid = getHardwareUuid();
        if (hardwareUuid != null && hardwareUuid.length() > 0) {
            hardwareUuid = hardwareUuid.replace("-", "");
            deviceId.append(hardwareUuid);
        }
        // The builder holds at least "imei|", so this test always passes. The random fallback
        // below is reached only when sha1Bytes fails and returns an empty array, which makes toHex
        // return an empty string.
        if (deviceId.length() > 0) {
            try {
                byte[] hash = sha1Bytes(deviceId.toString());
                String sha1 = toHex(hash);
                if (sha1 != null && sha1.length() > 0) {
                    return sha1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The fallback is a fresh random 32-character hex string that is not stored, so it differs
        // on every call.
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replace("-", "");
        return uuid;
    }

    /**
     * 由设备硬件信息生成的UUID
     */
    public static String getHardwareUuid() {
        try {
            // Appends one digit per Build field, the last digit of its length, to a fixed prefix;
            // a BOARD of length 13 adds 3. The prefix's hashCode fills the high 64 bits and the
            // serial's hashCode the low 64 bits, each int sign-extended to long.
            String m_szDevIDShort = "3883756" +
                    Build.BOARD.length() % 10 +
                    Build.BRAND.length() % 10 +
                    Build.DEVICE.length() % 10 +
                    Build.HARDWARE.length() % 10 +
                    Build.ID.length() % 10 +
                    Build.MODEL.length() % 10 +
                    Build.PRODUCT.length() % 10 +
                    Build.SERIAL.length() % 10;
            String serial = Build.SERIAL;
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hashes the UTF-8 bytes with SHA-1 into a 20-byte digest. Any exception yields an empty
     * array, which getDeviceUuid treats as a failed hash.
     */
    public static byte[] sha1Bytes(String inStr) {
        try {
            MessageDigest sha = null;
            sha = MessageDigest.getInstance("SHA1");
            sha.reset();
            sha.update(inStr.getBytes("UTF-8"));
            byte[] hash = sha.digest();
            return hash;
        } catch (Exception e) {
            return "".getBytes();
        }
    }

    /**
     * Reads Build.SERIAL, returning an empty string if that throws.
     */
    public static String getSerial() {
        try {
            String serial = Build.SERIAL;
            return serial;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 时间
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 上传数据
     */
    public synchronized static void uploadRecords(final Context context) {
        //记录数据 RECORD_INTERVAL_MS间隔记录 == 轮询时间
        long lastRecordTime = MmkvHelper.getAppMmkv().getLong(LAST_RECORD_TIME_KEY, 0);
        // Skips the whole pass while the stored LAST_RECORD_TIME_KEY value lies in the future. A
        // value of 0 means none is stored and lets the pass continue.
        if (lastRecordTime != 0 && System.currentTimeMillis() < lastRecordTime) {
            //上次记录的时间比当前时间大
            return;
        }
        // Calls less than 15 s after the last accepted one return at once. If a call is accepted
        // at T, one at T+10 s is dropped and one at T+16 s is accepted, so the recorded time
        // depends on how often callers invoke this.
        if (System.currentTimeMillis() - lastCheckTime > RECORD_INTERVAL_MS) {
            //大于轮询时间
            lastCheckTime = System.currentTimeMillis();
            // The check time is updated even for logged-out users, but only logged-in users get
            // recorded.
            if (BaseLoginBean.isLogin()) {
                // A new thread does the storage work and the blocking Looper.loop below, keeping
                // both off the caller's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //更新数据
                        UserBean userInfoCache = UserInfoCache.getUserInfo(PelteBexApplication.getApplicationInstance());
                        if (userInfoCache != null) {
                            updateRecords(null);
                            lastUploadTime = MmkvHelper.getAppMmkv().getLong(UPLOAD_TIME_KEY, 0);
                            //大于上传时间
                            if (System.currentTimeMillis() - lastUploadTime > (AppConfig.isDebugMode() ? UPLOAD_INTERVAL_LONG_MS : UPLOAD_INTERVAL_SHORT_MS)) {
                                //联网
                                if (NetworkUtil.isNetworkAvailable(PelteBexApplication.getApplicationInstance())) {
                                    // The upload time is saved before sending, so a failed or
                                    // cancelled request is not retried until a full interval has
                                    // passed.
                                    lastUploadTime = System.currentTimeMillis();
                                    MmkvHelper.getAppMmkv().putLong(UPLOAD_TIME_KEY, lastUploadTime);
                                    //上传数据
                                    TimeRecordBean recordBean = (TimeRecordBean) PreferenceUtil.getInstance().getObject(PelteBexApplication.getApplicationInstance(), RECORD_TAG_KEY);
                                    // These returns come before Looper.prepare, so the thread ends
                                    // without starting a message loop.
                                    if (recordBean == null) {
                                        return;
                                    }
                                    if (recordBean.map == null || recordBean.map.size() == 0) {//没有剩余的缓存数据
                                        return;
                                    }
                                    // Snapshot of every stored record. Storage can keep changing
                                    // while the request is in flight, which is why updateRecords
                                    // later subtracts an item that has grown instead of deleting
                                    // it.
                                    List<TimeRecordItem> data = new ArrayList<>();
                                    for (String key : recordBean.map.keySet()) {
                                        TimeRecordItem m = recordBean.map.get(key);
                                        data.add(m);
                                    }
                                    // Gives this worker thread its own Looper. Looper.loop at the
                                    // end keeps the thread alive, processing messages, until a
                                    // callback calls looper.quit.
                                    Looper.prepare();
                                    final Looper looper = Looper.myLooper();
                                    // record carries the snapshot as a JSON array, and
                                    // upload_times carries the count of earlier answered uploads.
                                    HLRequestParamsEntity timeRecordParams = new HLRequestParamsEntity()
                                            .add("from", "app-sima")
                                            .add("record", JsonUtil.toJson(data))
                                            .add("device_id", getDeviceUuid(PelteBexApplication.getApplicationInstance()))
                                            .add("upload_times", "" + MmkvHelper.getAppMmkv().getInt(UPLOAD_SORT_KEY, 0))
                                            .add("version", AppInfo.getVersionName(PelteBexApplication.getApplicationInstance()))
                                            .build();
                                    // AppConfig.isOnlineServer() picks the production or the
                                    // development host.
                                    HttpRequest.HttpRequestBuilder timeRecordRequest = new HttpRequest.HttpRequestBuilder()
                                            .setMethod(2002)
                                            .setUrl(ServerUrls.outsideUrl(AppConfig.isOnlineServer()
                                                    ? "https://prod.example/api/app-market/v1/live/statistic"
                                                    : "https://dev.example/api/app-market/v1/live/statistic"))
                                            .setTag("backgroundqwe")
                                            .setResponseClass(BaseHaloBean.class)
                                            .setParams(timeRecordParams)
                                            .setCallback(new ResponseCallback() {
                                                @Override
                                                public void onFailure(String originalResult, int errorType, String reason, BaseHaloBean bean) {
                                                    // Failure leaves stored records as they are, so they
                                                    // go out with the next upload; quitting the looper
                                                    // lets the worker thread finish.
                                                    looper.quit();
                                                }

                                                @Override
                                                public void onResponse(String originalResult, int iReqCode, String requestUrl, BaseHaloBean bean) {
                                                    // The records are read back from the request's own
                                                    // parameters, so exactly what was sent is
                                                    // subtracted, even if storage changed in the
                                                    // meantime.
                                                    String record = bean.requestParamsEntity.paramsMap.get("record");
                                                    if (AppConfig.isDebugMode()) {
                                                        ToastUtils.show(PelteBexApplication.getApplicationInstance(), "使用时间提交成功：" + record);
                                                    }
                                                    //忽略成功与非成功 提交之后就重置
                                                    updateRecords(JsonUtil.fromJsonList(record, new TypeToken<List<TimeRecordItem>>() {
                                                    }.getType()));
                                                    // Increases after every answered upload, whatever
                                                    // result the server reports.
                                                    int sort = MmkvHelper.getAppMmkv().getInt(UPLOAD_SORT_KEY, 0) + 1;
                                                    MmkvHelper.getAppMmkv().putInt(UPLOAD_SORT_KEY, sort);
                                                    looper.quit();
                                                }

                                                @Override
                                                public Object getTag() {
                                                    return "background111";
                                                }

                                                @Override
                                                public void onCancelled(String originalResult, int errorType, String reason) {
                                                    // Cancellation is handled like failure: records stay
                                                    // stored and the thread is released.
                                                    looper.quit();
                                                }
                                            });
                                    ScheduleRequestHelper.requestAppScheduleAlt(context, timeRecordRequest);
                                    // Blocks here handling this thread's messages until one of the
                                    // callbacks quits the looper.
                                    Looper.loop();
                                }
                            }
                        }
                    }
                }).start();
            }
        }
    }
}
