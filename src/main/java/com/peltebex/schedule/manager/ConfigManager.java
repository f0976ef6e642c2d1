package com.peltebex.schedule.manager;

import app.storage.MmkvHelper;

/** Configuration values kept in the app store, such as the location code "hladcode". */
public class ConfigManager {

    /**
     * The empty string is the fallback for a key with no stored value.
     */
    public static String getString(String key) {
        return MmkvHelper.getAppMmkv().decodeString(key, "");
    }
}
