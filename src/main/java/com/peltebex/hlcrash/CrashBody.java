package com.peltebex.hlcrash;

import android.content.Context;

/**
 * What CrashHandler does with a crash: whether it catches crashes, what a report shows, and where
 * it is sent (the DingTalk robot). Made by its Builder, which it keeps so that a later user can
 * be added and the body built again.
 */
public class CrashBody {
    public boolean enabled;
    public boolean apiRelease;
    public boolean buildRelease;
    /**
     * Every show flag starts true and build() never sets one, so a report shows every field unless
     * a caller clears it on the body.
     */
    public boolean showSystem = true;
    public boolean showAppName = true;
    public boolean showPackageName = true;
    public boolean showVersion = true;
    public boolean showTime = true;
    public boolean showSystemVersion = true;
    public boolean showModel = true;
    public boolean showErrorMessage = true;
    public String channel;
    public String userId;
    public String userAccount;
    public String nickname;
    /** The robot a report is posted to; null when uploads or the DingTalk channel are off. */
    public String robotUrl;
    /** Shown in a report so a reader can find the crash in Bugly; null when Bugly is off. */
    public String buglyUrl;

    /**
     * Points to the builder that made this body; a later build() gives a new body and leaves this
     * one's fields as they were.
     */
    public Builder builder;

    /**
     * A caller can change the builder, for example to add a user after log in, and call build()
     * again.
     */
    public Builder getBuilder() {
        return builder;
    }

    public static class Builder {
        public Context context;
        /**
         * logEnabled, aliEnabled, umengEnabled, amapEnabled and postHogEnabled stay on the
         * builder; build() copies none of them into the body.
         */
        public boolean logEnabled;
        public boolean crashCatchEnabled;
        public boolean crashUploadEnabled;
        public boolean dingTalkEnabled;
        public boolean aliEnabled;
        public boolean umengEnabled;
        public boolean amapEnabled;
        public boolean postHogEnabled;
        public boolean buglyEnabled;
        public boolean releaseEnv;
        public boolean debugMode;
        public String channel;
        public String dingTalkWebhook;
        public String buglyUrl;
        public String userId;
        public String userPhone;
        public String userName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setCrashCatchEnabled(boolean crashCatchEnabled) {
            this.crashCatchEnabled = crashCatchEnabled;
            return this;
        }

        public Builder setCrashUploadEnabled(boolean crashUploadEnabled) {
            this.crashUploadEnabled = crashUploadEnabled;
            return this;
        }

        public Builder setDingTalkEnabled(boolean dingTalkEnabled) {
            this.dingTalkEnabled = dingTalkEnabled;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setAliEnabled(boolean aliEnabled) {
            this.aliEnabled = aliEnabled;
            return this;
        }

        public Builder setUmengEnabled(boolean umengEnabled) {
            this.umengEnabled = umengEnabled;
            return this;
        }

        /** true: the release API hosts are in use. */
        public Builder setReleaseEnv(boolean releaseEnv) {
            this.releaseEnv = releaseEnv;
            return this;
        }

        /** true: a debug build. */
        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setAmapEnabled(boolean amapEnabled) {
            this.amapEnabled = amapEnabled;
            return this;
        }

        public Builder setPostHogEnabled(boolean postHogEnabled) {
            this.postHogEnabled = postHogEnabled;
            return this;
        }

        public Builder setBuglyEnabled(boolean buglyEnabled) {
            this.buglyEnabled = buglyEnabled;
            return this;
        }

        public Builder setDingTalkWebhook(String dingTalkWebhook) {
            this.dingTalkWebhook = dingTalkWebhook;
            return this;
        }

        public Builder setBuglyUrl(String buglyUrl) {
            this.buglyUrl = buglyUrl;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /** The phone number is the user's account. */
        public Builder setUserPhone(String userPhone) {
            this.userPhone = userPhone;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public CrashBody build() {
            CrashBody body = new CrashBody();
            // enabled follows only crashCatchEnabled; crashUploadEnabled is used only for
            // robotUrl.
            body.enabled = crashCatchEnabled;
            body.apiRelease = releaseEnv;
            // The inverse of debugMode, so a builder that never calls setDebugMode counts as a
            // release build.
            body.buildRelease = !debugMode;
            body.channel = channel;
            body.userId = userId;
            // The phone number is stored as the account and the user name as the nickname.
            body.userAccount = userPhone;
            body.nickname = userName;
            // Both uploads and DingTalk must be on; if either is off, robotUrl stays null even
            // when a webhook was set.
            body.robotUrl = crashUploadEnabled && dingTalkEnabled ? dingTalkWebhook : null;
            body.buglyUrl = buglyEnabled ? buglyUrl : null;
            body.builder = this;
            return body;
        }
    }
}
