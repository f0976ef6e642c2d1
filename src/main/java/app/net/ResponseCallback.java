/*
 * Receives the outcome of a request: success and failure get a tag, status code, message and bean,
 * and cancellation gets a tag, type and message.
 */
package app.net;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 统一的请求回调
 */
public interface ResponseCallback {
    void onFailure(String tag, int status_code, String msg, BaseHaloBean bean);

    Object getTag();

    // 成功
    void onResponse(String tag, int status_code, String msg, BaseHaloBean bean);

    void onCancelled(String tag, int type, String msg);

}
