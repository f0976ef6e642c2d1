/*
 * Loading dialog with a spinning indicator, a line of text and a numeric progress bar. The spinner
 * starts in initData, and callers update the text and progress through the setters, which all use
 * views bound in initView.
 */
package com.peltebex.schedule.detail.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.schedule.R;
import com.victor.loading.rotate.RotateLoading;

public class LoadingProgressDialog extends HLBaseCustomDialog {
    public TextView textView;
    public RotateLoading loadingView;
    public NumberProgressBar progressBar;

    public LoadingProgressDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading_progress;
    }

    @Override
    public void initView(View view) {
        textView = view.findViewById(R.id.tv_text);
        progressBar = view.findViewById(R.id.npb_main);
        loadingView = (RotateLoading) view.findViewById(R.id.rotateloading);
    }

    @Override
    public void initData() {
        loadingView.start();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Only setMax makes the bar visible; setProgress changes the value but never the visibility,
     * so setMax has to be called first to show determinate progress.
     */
    public void setMax(int max) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
