/*
 * Builds the views a StateLayout shows for its empty, error, loading, login, no-network and
 * timeout states, and fills the layout's per-state items from XML attributes. applyStyleAttributes
 * reads the attributes into item objects stored on the StateLayout. Each create method inflates a
 * fixed layout, wraps it in a view holder stored as the view's tag, and copies the item's tip text
 * and image into that holder. The retry-empty, error, no-network and timeout views call the
 * StateLayout's refresh listener's onRefresh when tapped, and the login view calls its
 * onLoginClick. When the item passed in is null, the layout is returned as inflated, with no
 * holder, tag, text or click handling.
 */
package app.state;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.peltebex.app.R;
import com.peltebex.schedule.baserooter.layoutview.StateLayout;
import com.peltebex.schedule.baserooter.layoutview.bean.EmptyItem;
import com.peltebex.schedule.baserooter.layoutview.bean.ErrorItem;
import com.peltebex.schedule.baserooter.layoutview.bean.LoadingItem;
import com.peltebex.schedule.baserooter.layoutview.bean.LoadingTranItem;
import com.peltebex.schedule.baserooter.layoutview.bean.LoginItem;
import com.peltebex.schedule.baserooter.layoutview.bean.NoNetworkItem;
import com.peltebex.schedule.baserooter.layoutview.bean.TimeOutItem;
import com.victor.loading.rotate.RotateLoading;

import ui.click.NoDoubleClickListener;
import app.viewholder.ContentMessageHolder;
import app.viewholder.ImageButtonHolder;
import app.viewholder.ImageNoButtonHolder;
import app.viewholder.ImageOnlyHolder;
import app.viewholder.ImageTextOnlyHolder;
import app.viewholder.LoadingContentHolder;
import app.viewholder.LoadingMessageHolder;

public class StateViewFactory {
    /**
     * Empty-state view with no click handling; an empty tip leaves the text view untouched, and a
     * resId of -1 leaves the image untouched.
     */
    public static View createEmptyView(LayoutInflater inflater, EmptyItem emptyItem) {
        View view = inflater.inflate(R.layout.layout_empty, null);
        if (emptyItem != null) {
            ContentMessageHolder contentMessageHolder = new ContentMessageHolder(view);
            // Storing the holder as the tag keeps its text and image references attached to the
            // returned view.
            view.setTag(contentMessageHolder);
            if (!TextUtils.isEmpty(emptyItem.getTip())) {
                contentMessageHolder.messageText.setText(emptyItem.getTip());
            }
            // -1 is the default that applyStyleAttributes uses when no image attribute is set, so
            // only a real resource id replaces the image.
            if (emptyItem.getResId() != -1) {
                contentMessageHolder.imageView.setImageResource(emptyItem.getResId());
            }
        }
        return view;
    }

    /**
     * Like createEmptyView, but it also hides the message view when the tip is empty and makes the
     * whole view a tap target that asks the StateLayout's listener to refresh.
     */
    public static View createEmptyViewWithRetry(LayoutInflater inflater, EmptyItem emptyItem, final StateLayout stateLayout) {
        View view = inflater.inflate(R.layout.layout_empty, null);
        if (emptyItem != null) {
            ContentMessageHolder contentMessageHolder = new ContentMessageHolder(view);
            view.setTag(contentMessageHolder);
            // Visibility is set in both branches, so an empty tip collapses the text view to GONE
            // instead of leaving blank space for it.
            if (!TextUtils.isEmpty(emptyItem.getTip())) {
                contentMessageHolder.messageText.setVisibility(View.VISIBLE);
                contentMessageHolder.messageText.setText(emptyItem.getTip());
            } else
                contentMessageHolder.messageText.setVisibility(View.GONE);
            if (emptyItem.getResId() != -1) {
                contentMessageHolder.imageView.setImageResource(emptyItem.getResId());
            }
            // The listener is read from stateLayout at click time, so a listener set after this
            // view is built is still the one called.
            view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // With no listener registered, the tap does nothing.
                    if (stateLayout.getRefreshLListener() != null) {
                        stateLayout.getRefreshLListener().onRefresh();
                    }
                }
            });
        }
        return view;
    }

    /**
     * Error view; it follows the same tip and image rules as the empty view, and a tap anywhere on
     * it calls onRefresh.
     */
    public static View createErrorView(LayoutInflater inflater, ErrorItem errorItem, final StateLayout stateLayout) {
        View view = inflater.inflate(R.layout.layout_error, null);
        if (errorItem != null) {
            ImageOnlyHolder imageOnlyHolder = new ImageOnlyHolder(view);
            view.setTag(imageOnlyHolder);
            if (!TextUtils.isEmpty(errorItem.getTip())) {
                imageOnlyHolder.messageText.setText(errorItem.getTip());
            }
            if (errorItem.getResId() != -1) {
                imageOnlyHolder.imageView.setImageResource(errorItem.getResId());
            }
            view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (stateLayout.getRefreshLListener() != null) {
                        stateLayout.getRefreshLListener().onRefresh();
                    }
                }
            });
        }
        return view;
    }

    /**
     * Loading view built around a ProgressBar created in code, using the bg_loading drawable as
     * its indeterminate image and added to the holder's loadingLayout; this view has no click
     * handling.
     */
    public static View createTranLoadingView(LayoutInflater inflater, LoadingTranItem loadingTranItem) {
        View view = inflater.inflate(R.layout.layout_tran_loading, null);
        if (loadingTranItem != null) {
            LoadingMessageHolder loadingMessageHolder = new LoadingMessageHolder(view);
            view.setTag(loadingMessageHolder);
            ProgressBar progressBar = new ProgressBar(view.getContext());
            Drawable mDrawable = view.getResources().getDrawable(com.peltebex.schedule.R.drawable.bg_loading);
            progressBar.setIndeterminateDrawable(mDrawable);
            loadingMessageHolder.loadingLayout.addView(progressBar);
            if (!TextUtils.isEmpty(loadingTranItem.getTip())) {
                loadingMessageHolder.messageText.setText(loadingTranItem.getTip());
            }
        }
        return view;
    }

    /**
     * Loading view that inflates a separate progress layout into the holder's loadingLayout and
     * starts its RotateLoading right away; this view has no click handling.
     */
    public static View createLoadingView(LayoutInflater inflater, LoadingItem loadingItem) {
        View view = inflater.inflate(com.mobile.auth.R.layout.layout_loading, null);
        if (loadingItem != null) {
            LoadingContentHolder loadingContentHolder = new LoadingContentHolder(view);
            view.setTag(loadingContentHolder);
            LayoutInflater mInflater = LayoutInflater.from(view.getContext());
            // Passing loadingLayout as the parent with attachToRoot false gives the inflated view
            // that parent's layout params without attaching it; the addView call below attaches
            // it.
            View progressView = mInflater.inflate(R.layout.layout_loading_view, loadingContentHolder.loadingLayout, false);
            RotateLoading rotateloading = progressView.findViewById(R.id.rotateloading);
            // The spinner is started here, before it is attached, and nothing in this class stops
            // it.
            rotateloading.start();
            loadingContentHolder.loadingLayout.addView(progressView);
            if (!TextUtils.isEmpty(loadingItem.getTip())) {
                loadingContentHolder.messageText.setText(loadingItem.getTip());
            }
        }
        return view;
    }

    /**
     * Login-prompt view: only the child with id rlLogin is clickable, and its tap calls
     * onLoginClick rather than onRefresh.
     */
    public static View createLoginView(LayoutInflater inflater, LoginItem loginItem, final StateLayout stateLayout) {
        View view = inflater.inflate(R.layout.layout_login, null);
        if (loginItem != null) {
            ImageTextOnlyHolder imageTextOnlyHolder = new ImageTextOnlyHolder(view);
            view.setTag(imageTextOnlyHolder);
            if (!TextUtils.isEmpty(loginItem.getTip())) {
                imageTextOnlyHolder.messageText.setText(loginItem.getTip());
            }
            if (loginItem.getResId() != -1) {
                imageTextOnlyHolder.imageView.setImageResource(loginItem.getResId());
            }
            view.findViewById(R.id.rlLogin).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (stateLayout.getRefreshLListener() != null) {
                        stateLayout.getRefreshLListener().onLoginClick();
                    }
                }
            });
        }
        return view;
    }

    /**
     * No-network view; a tap anywhere on it calls onRefresh, the same path the error and timeout
     * views use.
     */
    public static View createNoNetworkView(LayoutInflater inflater, NoNetworkItem noNetworkItem, final StateLayout stateLayout) {
        View view = inflater.inflate(R.layout.layout_no_network, null);
        if (noNetworkItem != null) {
            ImageButtonHolder imageButtonHolder = new ImageButtonHolder(view);
            view.setTag(imageButtonHolder);
            if (!TextUtils.isEmpty(noNetworkItem.getTip())) {
                imageButtonHolder.messageText.setText(noNetworkItem.getTip());
            }
            if (noNetworkItem.getResId() != -1) {
                imageButtonHolder.imageView.setImageResource(noNetworkItem.getResId());
            }
            view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (stateLayout.getRefreshLListener() != null) {
                        stateLayout.getRefreshLListener().onRefresh();
                    }
                }
            });
        }
        return view;
    }

    /**
     * Timeout view, with the same tip, image and tap wiring as the no-network view.
     */
    public static View createTimeOutView(LayoutInflater inflater, TimeOutItem timeOutItem, final StateLayout stateLayout) {
        View view = inflater.inflate(R.layout.layout_time_out, null);
        if (timeOutItem != null) {
            ImageNoButtonHolder imageNoButtonHolder = new ImageNoButtonHolder(view);
            view.setTag(imageNoButtonHolder);
            if (!TextUtils.isEmpty(timeOutItem.getTip())) {
                imageNoButtonHolder.messageText.setText(timeOutItem.getTip());
            }
            if (timeOutItem.getResId() != -1) {
                imageNoButtonHolder.imageView.setImageResource(timeOutItem.getResId());
            }
            view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (stateLayout.getRefreshLListener() != null) {
                        stateLayout.getRefreshLListener().onRefresh();
                    }
                }
            });
        }
        return view;
    }

    /**
     * Reads the StateLayout styleable from the XML attributes and stores one item per state on the
     * layout, each pairing an image resource with a tip string.
     */
    public static void applyStyleAttributes(Context context, AttributeSet attrs, StateLayout stateLayout) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, com.peltebex.schedule.R.styleable.StateLayout, 0, 0);

        // 按索引读取 StateLayout 样式属性
        try {
            // Indexes are positions in the StateLayout styleable array. Image ids default to -1
            // when the attribute is absent, which matches the -1 checks in the create methods.
            // getString returns null for an absent text, and TextUtils.isEmpty treats null as
            // empty.
            int resId = a.getResourceId(2, -1);
            String textId = a.getString(3);
            stateLayout.setErrorItem(new ErrorItem(resId, textId));
            int resTimeOutId = a.getResourceId(9, -1);
            String textTimeOutId = a.getString(10);
            stateLayout.setTimeOutItem(new TimeOutItem(resTimeOutId, textTimeOutId));
            int resEmptyId = a.getResourceId(0, -1);
            String textEmptyId = a.getString(1);
            stateLayout.setEmptyItem(new EmptyItem(resEmptyId, textEmptyId));
            int resNoNetworkId = a.getResourceId(7, -1);
            String textNoNetworkId = a.getString(8);
            stateLayout.setNoNetworkItem(new NoNetworkItem(resNoNetworkId, textNoNetworkId));
            int resLoginId = a.getResourceId(5, -1);
            String textLoginId = a.getString(6);
            stateLayout.setLoginItem(new LoginItem(resLoginId, textLoginId));
            // The loading states take only a text, and the value at index 4 feeds both the
            // LoadingItem and the LoadingTranItem.
            String textLoadingId = a.getString(4);
            stateLayout.setLoadingItem(new LoadingItem(textLoadingId));
            stateLayout.setLoadingTranItem(new LoadingTranItem(textLoadingId));
        } finally {
            // recycle runs in finally, so the TypedArray is released even if a setter throws.
            a.recycle();
        }

    }
}
