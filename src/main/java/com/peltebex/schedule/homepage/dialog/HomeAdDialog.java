/*
 * Shows a banner image in a dialog with a close button, sizing the image from the screen width and
 * the banner's source dimensions. The constructor stores the banner and the click listener, and
 * initData uses the views that initView looked up.
 */
package com.peltebex.schedule.homepage.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.schedule.R;

import ui.click.NoDoubleClickListener;

import screen.ScreenUtils;

import number.IntParser;

import image.ImageSizeUtil;

import library.bean.BannerItem;

public class HomeAdDialog extends HLBaseCustomDialog {

    public BannerItem bannerItem;
    public HLLoadingImageView mainImage;
    public ImageView closeButton;
    public NoDoubleClickListener clickListener;

    public HomeAdDialog(Activity context, BannerItem bannerItem, NoDoubleClickListener clickListener) {
        super(context);
        this.bannerItem = bannerItem;
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_home_ad;
    }

    @Override
    public void initView(View view) {
        mainImage = (HLLoadingImageView) view.findViewById(R.id.iv_main);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
    }

    @Override
    public void initData() {
        if (bannerItem != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainImage.getLayoutParams();
            // Default width is 83% of the screen, e.g. a 1080 px screen gives (int) 896.4 = 896.
            int imageWidth = (int) (ScreenUtils.getScreenWidth(activity) * 0.83f);
            // A non-empty sort other than "0" is parsed as a percentage of screen width: sort "90"
            // on 1080 px gives 1080 * 90 / 100 = 972, multiplied before dividing so integer
            // division loses less.
            if (!TextUtils.isEmpty(bannerItem.sort) && !"0".equals(bannerItem.sort)) {
                imageWidth = ScreenUtils.getScreenWidth(activity) * IntParser.parse(bannerItem.sort) / 100;
            }
            layoutParams.width = imageWidth;

            // Height is derived from the source width and height with the chosen width, so both
            // layout dimensions are set before loading starts.
            int imageHeight = ImageSizeUtil.getScaledHeight(bannerItem.src_width, bannerItem.src_height, imageWidth);
            layoutParams.height = imageHeight;
            mainImage.loadUrl(bannerItem.src, HLLoadingImageView.Type.BIG);
            mainImage.setOnClickListener(clickListener);
        }
        // The close button is wired even when bannerItem is null, so the dialog can still be
        // dismissed.
        closeButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissDialog();
            }
        });
    }
}
