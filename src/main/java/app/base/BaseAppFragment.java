package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.net.ResponseCallback;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.hlokhttp.BaseHaloBean;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the app's fragments: inflates the layout, runs the init hooks once the view exists,
 * registers @Subscribe methods with EventBus and hands request answers to the request hooks.
 * The fragment itself is the request callback; Fragment.getTag() answers ResponseCallback.getTag().
 */
public abstract class BaseAppFragment extends Fragment implements View.OnClickListener, ResponseCallback {
    public View rootView;
    public ImmersionBar immersionBar;
    // Lazy fragments get onFirstLoad on their first resume; others load in their own init hooks.
    public boolean lazyLoad = true;
    public boolean firstResumed = false;
    // On by default for fragments that have @Subscribe methods.
    public boolean eventBusEnabled;

    /**
     * Subclasses override this or getLayoutResId. Inflating id 0 throws
     * Resources.NotFoundException.
     */
    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return getLayoutId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This overwrites any value set before onCreate, so call setEventBusEnabled after onCreate
        // and before onViewCreated.
        eventBusEnabled = hasSubscribers();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    /**
     * Views are found first (lists, then the rest), then the hooks that read them; the data
     * follow in onViewStateRestored.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        immersionBar = ImmersionBar.with(this);
        initRecyclerViews();
        initViews();
        initView();
        setListeners();
        initListeners();
        // The view can be created again while the fragment lives on, but registration lasts until
        // onDestroy. The isRegistered check stops a second register, which EventBus would reject.
        if (eventBusEnabled && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** After onActivityCreated, whose loadData starts a list empty, so initData's items stay. */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        initData();
    }

    public boolean hasSubscribers() {
        // Walks from the concrete class up to, but not including, BaseAppFragment.
        // getDeclaredMethods also finds private methods.
        for (Class<?> c = getClass(); c != BaseAppFragment.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) return true;
            }
        }
        return false;
    }

    public void setEventBusEnabled(boolean eventBusEnabled) {
        this.eventBusEnabled = eventBusEnabled;
    }

    public void initRecyclerViews() {
    }

    public void initViews() {
    }

    public void initView() {
    }

    public void setListeners() {
    }

    public void initListeners() {
    }

    public void initData() {
    }

    public boolean isLazyLoad() {
        return lazyLoad;
    }

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    public void onFirstVisible() {
    }

    public void onFirstLoad() {
    }

    public void updateUserInfo() {
    }

    public void onPageHidden() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // firstResumed lives on the fragment, not the view, so these run once per fragment
        // instance even if its view is rebuilt. updateUserInfo runs on every resume.
        if (!firstResumed) {
            firstResumed = true;
            onFirstVisible();
            if (isLazyLoad()) onFirstLoad();
        }
        updateUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageHidden();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here rather than with the view, so events still arrive while the fragment
        // has no view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    @Override
    public void onClick(View v) {
    }

    /** Hides the progress shown while a request runs; list fragments stop their refresh layout. */
    public void hideProgress() {
    }

    public void onRequestStarted() {
    }

    public void onRequestSuccess(String url, int errorCode, String message, BaseHaloBean result) {
    }

    public void onRequestFailed(String url, int errorCode, String message, BaseHaloBean result) {
    }

    public void onRequestError(String url, int errorCode, String message) {
    }

    @Override
    public void onResponse(String tag, int status_code, String msg, BaseHaloBean bean) {
        onRequestSuccess(tag, status_code, msg, bean);
    }

    @Override
    public void onFailure(String tag, int status_code, String msg, BaseHaloBean bean) {
        onRequestFailed(tag, status_code, msg, bean);
    }

    @Override
    public void onCancelled(String tag, int type, String msg) {
        // A cancelled request reaches the fragment as onRequestError, with its type passed as the
        // error code.
        onRequestError(tag, type, msg);
    }
}
