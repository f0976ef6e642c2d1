/*
 * Remembers which home-page ad was shown, and on what day, in the app's MMKV storage. Both entries
 * are stored under keys made from the class's simple name plus "_date" or "_id".
 */
package com.peltebex.schedule.manager;

import java.util.Date;

import app.storage.MmkvHelper;
import app.text.DateFormatter;

import library.bean.BannerItem;

/**
 * 首页广告业务类
 */
public class HomeAdManager {

    /**
     * Returns true only when the stored date equals today's formatted date and the stored id
     * equals item.id. For example, if today's date is stored with id "7", an item with id "8"
     * gives false. A null item gives false.
     */
    public static boolean isAdShownToday(BannerItem item) {
        if (item != null) {
            String nowString = DateFormatter.dateFormat.format(new Date());
            String lastKindString = MmkvHelper.getAppMmkv().decodeString(HomeAdManager.class.getSimpleName() + "_date");
            if (
                    nowString.equals(lastKindString)
                            &&
                            item.id.equals(MmkvHelper.getAppMmkv().decodeString(HomeAdManager.class.getSimpleName() + "_id"))
            ) {
                return true;
            }
        }
        return false;
    }

    public static void markAdShown(BannerItem item) {
        // Both the date and the id are overwritten, so only the most recent ad is remembered.
        MmkvHelper.getAppMmkv().encode(HomeAdManager.class.getSimpleName() + "_date", DateFormatter.dateFormat.format(new Date()));
        MmkvHelper.getAppMmkv().encode(HomeAdManager.class.getSimpleName() + "_id", item.id);
    }
}
