package library.base.topparent;

import app.http.RequestManager;

import app.http2.HttpRequest;

import app.net.ResponseCallback;

public abstract class BaseHttpAppActivity extends BaseAppActivity implements ResponseCallback {

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled after base teardown.
        cancelRequests();
    }

    /** Cancels this activity's pending requests; both clients use the activity as the tag. */
    public void cancelRequests() {
        RequestManager.cancelRequests(this, this);
        HttpRequest.getInstance(this).cancelRequests(this);
    }

    @Override
    public Object getTag() {
        return this;
    }

}
