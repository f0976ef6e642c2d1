/*
 * Holds the process-wide hooks for the upgrade check in static fields filled by the setters: the
 * version URL provider, the live service and the extra request parameters. It also runs the check
 * itself. checkUpgradeWithListener sends the version request through UpgradeRequester, compares
 * the returned dotted version with the installed one, and shows the dialog when the server's is
 * newer. Otherwise a forced check toasts that the app is current, and a background check whose
 * request yields no update asks the requester to retry later. Call init before checking, since the
 * check reads the app MMKV store that init's helper sets up.
 */
package app.config2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.common.AppContextProvider;
import app.live.LiveService;

import com.peltebex.hlupgrade.HLUpgradeBean;
import com.peltebex.hlupgrade.dialog.UpgradeDialog;
import com.tencent.mmkv.MMKV;

import app.storage.MmkvHelper;
import app.toast.ToastUtils;

import java.util.Map;

/**
 * Main manager class for app upgrade functionality
 */
public final class UpgradeManager {
    /**
     * Extra key/value pairs that UpgradeRequester copies into every upgrade request; a null or
     * empty map adds nothing.
     */
    public static Map<String, String> extraParams;


    /**
     * Supplies the version-check URL; it must be set before any check, because the requester calls
     * it without a null check.
     */
    public static VersionProvider versionProvider;
    /**
     * Read by LiveLinkManager; while it is null, those helpers report not ready and return null or
     * do nothing.
     */
    public static LiveService liveService;

    public interface VersionProvider {
        String getVersionUrl();
    }

    public static final VersionProvider getVersionProvider() {
        return versionProvider;
    }

    public static final LiveService getLiveService() {
        return liveService;
    }

    public static Map<String, String> getExtraParams() {
        return extraParams;
    }

    public static final void init(Context context) {
        AppContextProvider.init(context);
        MmkvHelper.initMmkv(context);
    }

    public static final void setVersionProvider(VersionProvider provider) {
        versionProvider = provider;
    }

    public static final void setLiveService(LiveService service) {
        liveService = service;
    }

    public static final void setExtraParams(Map<String, String> params) {
        extraParams = params;
    }

    /**
     * Check upgrade without a dialog listener
     */
    public static void checkUpgrade(final Context context, final boolean force) {
        checkUpgradeWithListener(context, force, null);
    }

    /**
     * Check upgrade with callback listener
     * Skips non-forced checks within 1 hour of the last recorded check time
     */
    public static void checkUpgradeWithListener(final Context context, final boolean force, final UpgradeDialog.UpgradeListener listener) {
        MMKV mmkv = MmkvHelper.getAppMmkv();

        // Zero means no check has been recorded, which never blocks the request.
        long lastCheckTime = mmkv.decodeLong("last_check_time", 0);
        long currentTime = System.currentTimeMillis();

        // 前台检查不受时间限制，后台检查1小时间隔
        if (!force && lastCheckTime != 0 && currentTime - lastCheckTime < 3600000) {
            // Example: a last check at t and now t plus 30 minutes gives 1,800,000 ms, below
            // 3,600,000, so a non-forced check stops here; a forced one always continues.
            return;
        }

        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String versionName = info.versionName;

        new UpgradeRequester().requestUpgrade(context, new UpgradeRequester.UpgradeCallback() {
            @Override
            public void onUpdate(final HLUpgradeBean bean) {
                if (bean != null && bean.data != null && !TextUtils.isEmpty(bean.data.version)) {
                    // Both versions are split on dots; the decision uses the part count first,
                    // then the numeric parts from the left.
                    String[] myVers = versionName.split("\\.");
                    String[] severVers = bean.data.version.split("\\.");

                    if (severVers.length > myVers.length) {
                        showUpgradeDialog(context, bean, listener);
                    }
                    // 版本号 1.1.1
                    else if (severVers.length == myVers.length) {
                        // The first larger server part shows the dialog and returns, and the first
                        // smaller one ends the loop. For example, server 1.2.0 against installed
                        // 1.1.9 shows the dialog at the second part, while 1.1.9 against 1.2.0
                        // breaks there.
                        for (int i = 0; i < severVers.length; i++) {
                            if (Integer.parseInt(severVers[i]) > Integer.parseInt(myVers[i])) {
                                showUpgradeDialog(context, bean, listener);
                                return;
                            }
                            if (Integer.parseInt(severVers[i]) < Integer.parseInt(myVers[i])) {
                                break;
                            }
                        }
                        // Reached when the versions are equal or the server's is older; only a
                        // forced check tells the user the app is current.
                        if (force) {
                            ToastUtils.show(context, "当前已是最新版本~");
                        }
                    } else {
                        // Fewer server parts count as not newer.
                        if (force) {
                            ToastUtils.show(context, "当前已是最新版本~");
                        }
                    }
                }
            }

            @Override
            public void onNoUpdate(String msg, UpgradeRequester request) {
                // Background checks retry later through the same requester; forced checks do not.
                if (!force) {
                    request.requestUpgradeDelayed();
                }
                onNoUpgrade();
            }

        });

    }

    public static void onNoUpgrade() {
        // Hook for the no-upgrade case; currently does nothing
    }

    /**
     * Passes only the bean's data part to the dialog; the listener may be null when checkUpgrade
     * was used.
     */
    public static void showUpgradeDialog(Context context, HLUpgradeBean bean, UpgradeDialog.UpgradeListener listener) {
        UpgradeDialog.show(context, bean.data, listener);
    }

}
