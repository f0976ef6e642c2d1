/*
 * Shows the privacy consent dialog. initView looks up the four text views from dialog_reminder.
 * initData then wires the two buttons to a ReminderListener and builds body text with two
 * tappable, theme-colored links that open the terms and privacy pages in WebViewActivity. initData
 * reads the views that initView stored, so initView must run first; showUpdateTitle only swaps the
 * title text.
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
import com.peltebex.schedule.baserooter.webview.WebViewActivity;

import ui.click.NoDoubleClickListener;

public class ReminderDialog extends HLBaseCustomDialog {

    public TextView cancelView, okView, contentView, titleView;
    public ReminderListener listener;
    /**
     * When false, the title keeps whatever text the layout gives it.
     */
    public boolean showUpdateTitle;

    /**
     * A null listener is allowed; both buttons then do nothing.
     */
    public ReminderDialog(Activity context, boolean showUpdateTitle, ReminderListener listener) {
        super(context);
        this.showUpdateTitle = showUpdateTitle;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reminder;
    }

    @Override
    public void initView(View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        okView = (TextView) contentView.findViewById(R.id.tv_ok);
        this.contentView = (TextView) contentView.findViewById(R.id.tv_content);
    }

    @Override
    public void initData() {
        if (showUpdateTitle) {
            titleView.setText("隐私政策更新");
        }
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
        // The link spans below use fixed character offsets into this text, so any edit to the
        // wording before or inside the bracketed titles must update those numbers too.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("我们非常重视您的个人信息和隐私保护，为了更好地保证您的个人权益，我们根据相关的法律制定了《用户协议》与《隐私政策》。请您充分阅读并了解在使用本软件过程中我们可能会收集、使用您的个人信息，并希望您着重关注：");

        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(context, "https://m.vendor.example/terms.html", "用户协议");
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(context, "https://m.vendor.example/privacy.html", "隐私政策");
            }
        };

        // ranges cover 《用户协议》 and 《隐私政策》 in the text above
        ssb.setSpan(termsSpan, 44, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(ssb);
        ssb.setSpan(privacySpan, 51, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(ssb);
        ForegroundColorSpan termsColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_theme_main_color));
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_theme_main_color));
        // Color spans reuse the click spans' ranges, whose ends are exclusive: 44 to 50 covers six
        // characters, so the color lies exactly over the tappable text.
        ssb.setSpan(termsColorSpan, 44, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(privacyColorSpan, 51, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // This last setText hands over the builder after all four spans are attached.
        contentView.setText(ssb);
    }

    /**
     * Receives the choice made with the ok or cancel button.
     */
    public interface ReminderListener {
        void onConfirm();

        void onCancel();
    }
}
