/*
 * Stores and reads one advice string in app MMKV, using the class's simple name as the key.
 */
package com.peltebex.schedule.manager;

import app.storage.MmkvHelper;

/**
 * 我的页面的建议内容
 */
public class MineAdviseManager {

    public static String getMineAdvise() {
        return MmkvHelper.getAppMmkv().decodeString(MineAdviseManager.class.getSimpleName());
    }

    public static void setMineAdvise(String advise) {
        MmkvHelper.getAppMmkv().encode(MineAdviseManager.class.getSimpleName(), advise);
    }
}
