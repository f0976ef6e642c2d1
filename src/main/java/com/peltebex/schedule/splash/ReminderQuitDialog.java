/*
 * Shows a second consent prompt from dialog_reminder_quit. initView finds the three text views.
 * initData then wires ok and cancel to a QuitListener and builds body text with two tappable,
 * theme-colored links to the terms and privacy pages. Unlike ReminderDialog, each link picks its
 * page opener at click time from AppUtils.useTencentWebView(). initData relies on the views that
 * initView stored.
 */
package com.peltebex.schedule.splash;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.schedule.baserooter.webview.WebViewActivity;
import com.peltebex.schedule.utils.AppUtils;

import ui.click.NoDoubleClickListener;

public class ReminderQuitDialog extends HLBaseCustomDialog {

    public TextView cancelView, okView, contentView;
    public QuitListener listener;

    /**
     * A null listener is allowed; both buttons then do nothing.
     */
    public ReminderQuitDialog(Activity context, QuitListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reminder_quit;
    }

    @Override
    public void initView(View contentView) {
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        okView = (TextView) contentView.findViewById(R.id.tv_ok);
        this.contentView = (TextView) contentView.findViewById(R.id.tv_content);
    }

    @Override
    public void initData() {
        // These handlers only forward to the listener; nothing here dismisses the dialog.
        cancelView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        okView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // The fixed offsets below assume this exact text: the bracketed titles sit at 6 to 12 and
        // 13 to 19, with exclusive ends, so editing earlier wording shifts them.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("您可再次阅读《用户协议》与《隐私政策》，如您同意我们的政策内容后，您可继续使用司马。");

        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // This is checked on every tap, so if that method's result changes between taps,
                // the chosen opener changes with it.
                if (AppUtils.useTencentWebView()) {
                    BridgeWebViewActivity.startTenCentWebView(context, "https://m.vendor.example/terms.html", "用户协议");
                } else {
                    WebViewActivity.start(context, "https://m.vendor.example/terms.html", "用户协议");
                }
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Uses the same opener choice as the terms link, with the privacy page and title.
                if (AppUtils.useTencentWebView()) {
                    BridgeWebViewActivity.startTenCentWebView(context, "https://m.vendor.example/privacy.html", "隐私政策");
                } else {
                    WebViewActivity.start(context, "https://m.vendor.example/privacy.html", "隐私政策");
                }
            }
        };

        // ranges cover 《用户协议》 and 《隐私政策》 in the text above
        ssb.setSpan(termsSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(ssb);
        ssb.setSpan(privacySpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(ssb);
        ForegroundColorSpan termsColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_theme_main_color));
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_theme_main_color));
        // Color spans share the click spans' ranges, so both links show the theme color over
        // exactly the clickable characters.
        ssb.setSpan(termsColorSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(privacyColorSpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // The final setText passes the builder with all four spans in place.
        contentView.setText(ssb);
    }

    /**
     * Receives the ok or cancel choice.
     */
    public interface QuitListener {
        void onConfirm();

        void onCancel();
    }
}
