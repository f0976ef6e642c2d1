/*
 * Declares the lifecycle hooks of a request callback (start, upload and download progress, error,
 * cache hit, success and finish) on top of Converter's response conversion.
 */
package app.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import convert.Converter;

import model.ResponseData;

public interface ProgressCallback<T>  extends Converter<T>{
    void onStart(Request<T, ? extends Request> request);

    void onUploadProgress(Progress progress);

    void onDownloadProgress(Progress progress);

    void onError(ResponseData<T> responseData);

    void onCacheSuccess(ResponseData<T> responseData);

    void onSuccess(ResponseData<T> responseData);

    void onFinish();
}
