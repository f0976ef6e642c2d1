/*
 * Bridge web page activity for brand pages that adds a share button to the top bar.
 * startTenCentWebView launches it with a URL and a title in the intent extras. The share button
 * builds share data from the page URL plus fixed text and a fixed image.
 */
package com.peltebex.schedule.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.bean.ShareData;
import com.peltebex.schedule.baserooter.webview.BridgeWebViewActivity;

public class BrandWebViewActivity extends BridgeWebViewActivity {


    /**
     * mContext must be an Activity, because it is cast to one to play the slide-in transition
     * after starting.
     */
    public static void startTenCentWebView(Context mContext, String url, String title) {
        Intent intent = new Intent(mContext, BrandWebViewActivity.class);

        intent.putExtra(EXTRA_WEB_SITE, url);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }


    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initTopBar() {
        super.initTopBar();
        rightImage.setImageResource(R.drawable.icon_detail_share_black);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webUrl is read when the button is tapped, not when the button is set up.
                ShareData shareData = new ShareData();
                shareData.h5_url = webUrl;
                shareData.h5_title = "悦途丨旅行结婚选悦途";
                shareData.h5_desc = "成片是艺术品，回忆是奢侈品";
                shareData.h5_img="https://img1.brandhost.example/wedding/FhIc6z52WwzidnNhQad0tJ9zzOLx.png";

                showShareCollectDialog(shareData);
            }
        });
    }
}
