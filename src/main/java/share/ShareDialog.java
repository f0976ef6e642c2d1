/*
 * A BaseDialog built from the given layout. Its platform entries, description line and cancel
 * button are wired in initView, which the constructor calls once both fields are stored. Ids the
 * layout lacks are skipped, so layouts offering different sets of platforms can share this class.
 * A share choice does not close the dialog; the callback receives the dialog so it can close it.
 */
package share;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.dialog.BaseDialog;

import com.peltebex.schedule.R;

/**
 * The bottom share sheet: one entry per platform that the layout holds, each handing the choice
 * to the callback; an optional description line and a cancel button.
 */
public class ShareDialog extends BaseDialog {

    public interface ShareDialogCallback {
        void shareToWeixin(ShareDialog dialog);

        void onWeixinCircle(ShareDialog dialog);

        void shareToWeixinFavorite(ShareDialog dialog);

        void shareToQzone(ShareDialog dialog);

        void shareToQq(ShareDialog dialog);

        void shareToSms(ShareDialog dialog);

        void shareToSina(ShareDialog dialog);
    }

    public String description;
    public ShareDialogCallback callback;

    public ShareDialog(Context context, String description, int layoutId, ShareDialogCallback callback) {
        super(context, layoutId);
        this.description = description;
        this.callback = callback;
        // Called after description and callback are set, so initView can read them; any earlier
        // call would find callback null and return at once.
        initView(contentView);
    }

    @Override
    public void initView(View view) {
        // Without a callback nothing is wired, not even the description or the cancel button.
        if (callback == null) {
            return;
        }
        TextView desc = view.findViewById(R.id.tv_desc);
        if (desc != null) {
            desc.setText(description);
            // A null or empty description hides the line.
            desc.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        }
        bind(view, R.id.tv_share_wechat, () -> callback.shareToWeixin(this));
        bind(view, R.id.tv_share_circle, () -> callback.onWeixinCircle(this));
        bind(view, R.id.tv_share_favorite, () -> callback.shareToWeixinFavorite(this));
        bind(view, R.id.tv_share_qzone, () -> callback.shareToQzone(this));
        bind(view, R.id.tv_share_qq, () -> callback.shareToQq(this));
        bind(view, R.id.tv_share_sms, () -> callback.shareToSms(this));
        bind(view, R.id.tv_share_sina, () -> callback.shareToSina(this));
        // Cancel only closes the dialog; the callback is not told.
        bind(view, R.id.tv_cancel, this::dismissDialog);
    }

    public void bind(View root, int id, Runnable action) {
        View item = root.findViewById(id);
        if (item != null) {
            // Each entry runs its own action when it is clicked.
            item.setOnClickListener(v -> action.run());
        }
    }

    @Override
    public void onShown() {
    }
}
