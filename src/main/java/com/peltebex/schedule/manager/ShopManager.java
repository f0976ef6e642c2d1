/*
 * Remembers the current shop. The shop is stored as JSON in user MMKV under "bear_shop_bean", and
 * its id is cached in a static field. setShop writes both, and getShopId fills the cache from
 * storage when it is empty.
 */
package com.peltebex.schedule.manager;

import android.text.TextUtils;

import com.peltebex.schedule.baserooter.login.bean.ShopBean;

import app.log.Logger;
import app.storage.MmkvHelper;
import library.util.JsonUtil;

public class ShopManager {
    /**
     * An empty cache means "not loaded yet" as well as "no shop".
     */
    public static String currentShopId = "";

    public static String getShopId() {
        if (TextUtils.isEmpty(currentShopId)) {
            // Reads and parses the stored JSON, and does this twice when a shop is present.
            if (getShop() != null) {
                currentShopId = getShop().id;
            }
        }

        // Callers get "0" rather than an empty string when no shop id is known.
        return TextUtils.isEmpty(currentShopId) ? "0" : currentShopId;
    }

    public static void setShop(ShopBean shopBean) {
        Logger.logWithTag(ShopManager.class.getSimpleName(), JsonUtil.toJson(shopBean));
        if (shopBean == null) {
            // A null shop stores an empty string and clears the cached id.
            MmkvHelper.getUserMmkv().putString("bear_shop_bean", "");
            currentShopId = "";
        } else {
            MmkvHelper.getUserMmkv().putString("bear_shop_bean", JsonUtil.toJson(shopBean));
            currentShopId = shopBean.id;
        }
    }

    public static ShopBean getShop() {
        String shopJson = MmkvHelper.getUserMmkv().getString("bear_shop_bean", "");
        // An absent key reads back as an empty string, which is then passed to the JSON parser.
        return JsonUtil.fromJson(shopJson, ShopBean.class);
    }
}
