/*
 * Custom dialog that offers an app upgrade. It shows the installed version name next to the
 * offered version's description, and the right button opens the download URL. When is_forced is 1
 * the left button is hidden and back cannot cancel. Otherwise the left button closes the dialog
 * and stores the time of that choice. The static show method sizes and centers the dialog, and the
 * base class calls getLayoutId, initView and initData to build it.
 */
package com.peltebex.hlupgrade.dialog;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.hlupgrade.HLUpgradeData;
import com.peltebex.hlupgrade.R;

import app.storage.MmkvHelper;

import ui.click.NoDoubleClickListener;

import resource.ResourceUtils;

/**
 * 升级提示框
 */

public class UpgradeDialog extends HLBaseCustomDialog {
    // 当前版本更新说明
    private TextView descText;

    // 左键 暂不下载
    private TextView leftButton;

    // 右键 立即下载
    private TextView rightButton;

    private HLUpgradeData data;

    /**
     * Optional callback told about each download tap. When it is null, the download link still
     * opens.
     */
    private UpgradeDialog.UpgradeListener listener;

    //版本
    private TextView versionText;

    public UpgradeDialog(Context context, HLUpgradeData data, UpgradeListener listener) {
        super(context);

        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_hl_upgrade_v2;
    }

    @Override
    public void initView(View view) {
        descText = view.findViewById(R.id.tv_desc);
        leftButton = view.findViewById(R.id.tv_left);
        rightButton = view.findViewById(R.id.tv_right);
        versionText = view.findViewById(R.id.tv_upgrade_version_name);

        descText.setMovementMethod(ScrollingMovementMethod.getInstance());
        descText.setScrollbarFadingEnabled(false);
    }

    @Override
    public void initData() {
        // The installed app's own package info supplies the current version name shown in the
        // description.
        PackageInfo info = null;
        PackageManager manager = context.getPackageManager();
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        // An installed version of 2.1 gives the current-version label, "：2.1", a blank line, then
        // the update-content label and soft_desc on its own line.
        descText.setText(ResourceUtils.getString(R.string.Current_version, context) + "：" + version + "\n\n" + ResourceUtils.getString(R.string.Update_content, context) + "：\n" + data.soft_desc);
        versionText.setText(data.version);
        // Forced upgrades hide the left button but still give it an exit action.
        if (data.is_forced == 1) {
            leftButton.setVisibility(View.GONE);
            leftButton.setText(R.string.Sign_out);
            leftButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    //退出
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // Background processes of this package are killed before the VM exits.
                    am.killBackgroundProcesses(context.getPackageName());
                    System.exit(0);

                }
            });
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(R.string.Do_not_upgrade);
            leftButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dismissDialog();
                    // Stores the moment the user declined, as epoch milliseconds, under
                    // "last_check_time" in the app's MMKV store.
                    MmkvHelper.getAppMmkv().encode("last_check_time", System.currentTimeMillis());
                }
            });

        }
        rightButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // An empty url ends the flow with a toast and closes the dialog, and the listener
                // is not called.
                if (TextUtils.isEmpty(data.url)) {
                    Toast.makeText(dialog.getContext(), "下载地址异常", Toast.LENGTH_SHORT).show();
                    dismissDialog();
                    return;
                }

                if (listener != null) {
                    // The dialog stays open after a tap, so repeated taps report counts 1, 2, 3
                    // and so on. The count only rises when a listener exists.
                    clickCount++;
                    listener.onUpgrade(data.version, data.is_forced, clickCount);
                }
                //这里跳转 到下载页面
                Uri uri = Uri.parse(data.url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Per-instance count of download taps reported to the listener, starting at 0.
     */
    int clickCount = 0;

    public static void show(Context context, HLUpgradeData data, UpgradeListener listener) {
        // The dp_300 dimension is read in pixels and truncated to an int width. Height fills the
        // parent and the dialog is centered.
        int width = (int) context.getResources().getDimension(R.dimen.dp_300);
        // Touching outside does not close it; back closes it only when the upgrade is not forced.
        new UpgradeDialog(context, data, listener).setCanceledOnTouchOutside(false)
                .setCancelable(data.is_forced != 1)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.CENTER)
                .setFullScreen(false)
                .showDialog();
    }

    /**
     * Receives the offered version, its forced flag and the running tap count on each download
     * tap.
     */
    public interface UpgradeListener {
        void onUpgrade(String version, int is_forced, int click_count);
    }
}
