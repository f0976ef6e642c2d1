/*
 * Gives empty defaults for the start, progress, finish and success hooks so subclasses override
 * only what they use; onCacheSuccess and response conversion are left to subclasses.
 */
package app.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import model.ResponseData;

import app.log.Logger;

/** 基类Callback抽象类 */
public abstract class AbstractCallback<T> implements ProgressCallback<T> {
    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onUploadProgress(Progress progress) {
    }

    @Override
    public void onDownloadProgress(Progress progress) {
    }

    @Override
    public void onError(ResponseData<T> responseData) {
        // Errors are only logged, as the string form of the exception, which reads "null" when
        // none was set.
        Logger.info(String.valueOf(responseData.getException()));
    }

    @Override
    public void onFinish() {
    }


    @Override
    public void onSuccess(ResponseData<T> responseData) {
    }
}
