package com.peltebex.schedule.timepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ActivityLauncher;
import app.core.AppConfig;

import app.util.AppInstallUtils;

import app.util.AppInfo;

import cn.jpush.android.api.JPushInterface;

import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.schedule.baserooter.webview.WebViewActivity;
import com.peltebex.schedule.utils.AppUtils;

import app.text.DateFormatter;

import ui.click.NoDoubleClickListener;

/**
 * 功能描述:关于我们
 */

public class AboutUsActivity extends HaloBaseHttpAppActivity {

    public TextView versionText;
    public TextView recordInfoText;
    public LinearLayout userAgreementLayout;
    public LinearLayout shareInfoLayout;
    public LinearLayout privacyLayout;
    public TextView registrationIdText;
    public LinearLayout registrationIdLayout;

    /**
     * Opens this screen from the given activity through ActivityLauncher; the intent carries no
     * extras.
     */
    public static void start(Activity context) {
        ActivityLauncher.startActivity(context, new Intent(context, AboutUsActivity.class), false);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void initView() {
        super.initView();
        versionText = (TextView) findViewById(R.id.tv_code);
        userAgreementLayout = (LinearLayout) findViewById(R.id.ll_user_agreement);
        shareInfoLayout = (LinearLayout) findViewById(R.id.ll_share_info);
        privacyLayout = (LinearLayout) findViewById(R.id.ll_privacy);
        registrationIdText = (TextView) findViewById(R.id.tv_registration_id);
        registrationIdLayout = (LinearLayout) findViewById(R.id.ll_registration_id);
        recordInfoText = (TextView) findViewById(R.id.tv_record_info);
    }

    @Override
    public void initData() {
        super.initData();
        setTopTitle("关于我们");
        String version, text;
        // Debug builds show only the version; other builds add the install time from
        // AppInstallUtils, formatted by DateFormatter.
        if (AppConfig.debugMode) {
            version = "Version " + AppInfo.getVersionName(this);
            text = version;
        } else {
            long installDate = AppInstallUtils.getInstallTime(this);
            version = "Version " + AppInfo.getVersionName(this);
            text = version + " 安装时间：" + DateFormatter.formatTimestamp(installDate);
        }
        versionText.setText(text);

        // The notice is one fixed string, and its newline characters split it into separate lines
        // inside the single TextView.
        String record = "示例科技 版权所有\nCopyright©" + " 2014-2025 Example Inc \nall rights reserved" + "\n备案号：浙ICP备00000000号-1" + "\n" + "工业和信息化部备案管理系统网址beian.miit.gov.cn";
        recordInfoText.setText(record);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // Each row opens a fixed page in WebViewActivity together with the title shown above it;
        // the three handlers differ only in the page and title.
        privacyLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                WebViewActivity.start(AboutUsActivity.this, "https://m.schedule-app.example/privacy.html", "隐私政策");
            }
        });

        shareInfoLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                WebViewActivity.start(AboutUsActivity.this, "https://m.schedule-app.example/sdk.html", "第三方使用个人信息说明");
            }
        });

        userAgreementLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                WebViewActivity.start(AboutUsActivity.this, "https://m.schedule-app.example/terms.html", "用户协议");
            }
        });

        // The registration id is read and shown only when AppUtils reports the SDK as enabled;
        // otherwise the text view keeps whatever the layout gave it.
        if (AppUtils.isSdkEnabled()) {
            String registrationID = JPushInterface.getRegistrationID(getActivityContext());
            registrationIdText.setText(registrationID);
        }
    }
}
