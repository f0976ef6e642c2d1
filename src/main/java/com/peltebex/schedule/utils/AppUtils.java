package com.peltebex.schedule.utils;

import app.core.AppConfig;
import app.storage.MmkvHelper;

/**
 * App-wide switches: the build and environment flags of AppConfig, and the privacy consent kept
 * in the app store. The third-party SDKs (push, statistics, the X5 web core behind the bridge
 * web view) run only once the user has agreed to the privacy policy.
 */
public class AppUtils {
    /** The version of the privacy policy that the user last agreed to; 0: never agreed. */
    private static final String PRIVACY_VERSION_KEY = "privacy_version";
    /** The current privacy policy's version. */
    private static final int PRIVACY_VERSION = 1;
    /** 1 when the terms were ticked at the last log-in press, 0 when not. */
    private static final String PRIVACY_AGREED_KEY = "privacy_agreed";

    /** The Application starts the SDKs (and push) with each process once the user has agreed. */
    public static boolean isDebugBuild() {
        return isSdkEnabled();
    }

    public static boolean isTestVersion() {
        return AppConfig.isTestMode();
    }

    /**
     * Store PRIVACY_VERSION on agreement. Storing 0 withdraws consent and turns isSdkEnabled off.
     */
    public static void savePrivacyVersion(int version) {
        MmkvHelper.getAppMmkv().encode(PRIVACY_VERSION_KEY, version);
    }

    /** True when the user agreed to an older policy than the current one. */
    public static boolean isPrivacyUpdated() {
        int version = MmkvHelper.getAppMmkv().decodeInt(PRIVACY_VERSION_KEY, 0);
        // 0 is left out because a user who never agreed has no older version to update from.
        return version != 0 && version < PRIVACY_VERSION;
    }

    /**
     * isSdkEnabled goes by the version key, not by this flag.
     */
    public static void setPrivacyAgreed(int agreed) {
        MmkvHelper.getAppMmkv().encode(PRIVACY_AGREED_KEY, agreed);
    }

    /** The third-party SDKs may run: the user has agreed to the privacy policy. */
    public static boolean isSdkEnabled() {
        // Any non-zero version counts, including one older than PRIVACY_VERSION.
        return MmkvHelper.getAppMmkv().decodeInt(PRIVACY_VERSION_KEY, 0) != 0;
    }

    /** Web pages open in the bridge web view on the X5 core, which runs with the SDKs. */
    public static boolean useBridgeWebView() {
        return isSdkEnabled();
    }

    /**
     * Same answer as useBridgeWebView.
     */
    public static boolean useTencentWebView() {
        return useBridgeWebView();
    }

    /**
     * Same answer as useBridgeWebView.
     */
    public static boolean isBridgeWebViewEnabled() {
        return useBridgeWebView();
    }
}
