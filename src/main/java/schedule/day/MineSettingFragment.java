/*
 * A settings and profile screen. initViews binds the views and sizes the top spacer; initData
 * wires the version check, the about page and cache clearing. updateUserInfo fills the profile
 * fields and, only when a cached user exists, attaches the account-removal and logout handlers; it
 * then shows the version, device info and cache size. Each of these actions goes through a
 * confirm/cancel dialog whose handlers return null as their UnitResult.
 */
package schedule.day;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.LoginGate;
import app.core.UserInfoCache;
import app.core.AnalyticsHelper;
import app.core.SessionCleaner;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.hlupgrade.dialog.UpgradeDialog;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.bean.DataEventParams;
import com.peltebex.schedule.baserooter.login.bean.UserBean;
import com.peltebex.schedule.manager.FilterManager;
import com.peltebex.schedule.timepage.AboutUsActivity;

import app.config2.UpgradeManager;

import files.CacheUtils;
import app.util.AppInstallUtils;
import ui.click.NoDoubleClickListener;
import app.text.DateFormatter;
import app.util.AppInfo;
import lang.UnitResult;
import dialog.AlertDialogBuilder;
import base.ui.BaseFragment2;

public class MineSettingFragment extends BaseFragment2 {

    public TextView nicknameText, phoneText, versionText, logoutText, phoneModelText, clearCacheText;
    public LinearLayout updateVersionLayout, aboutUsLayout, accountRemoveLayout, clearCacheLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    public static Fragment newInstance() {
        return new MineSettingFragment();
    }

    @Override
    public void initData() {
        super.initData();
        updateVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each upgrade action taken in the dialog is logged as a "dialog_upgrade" event,
                // with the version, forced flag and click count passed as strings.
                UpgradeManager.checkUpgradeWithListener(getContext(), true, new UpgradeDialog.UpgradeListener() {
                    @Override
                    public void onUpgrade(String version, int isForced, int clickCount) {
                        DataEventParams dp = new DataEventParams();
                        dp.putParams("current_version", version);
                        dp.putParams("is_forced", isForced + "");
                        dp.putParams("click_count", clickCount + "");
                        AnalyticsHelper.trackEvent(getActivity(), "dialog_upgrade", dp);
                    }
                });
            }
        });
        aboutUsLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AboutUsActivity.start(getActivity());
            }
        });
        clearCacheLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                new AlertDialogBuilder(getActivity(), AlertDialogBuilder.defaultStyle())
                        .setTitle(null, "清除缓存")
                        .setMessage(null, "确定清除缓存？")
                        .setPositiveButton(null, "确定", builder -> onConfirm(builder))
                        .setNegativeButton(null, "取消", builder -> onCancel(builder))
                        .show();

            }

            // Clears the cache, then re-reads its size so the label shows what remains. Any
            // failure while reading the size is rethrown as an unchecked exception.
            private UnitResult onConfirm(AlertDialogBuilder builder) {
                CacheUtils.clear(getContext());
                try {
                    clearCacheText.setText(CacheUtils.getCacheSize(getContext()));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return null;
            }

            private static UnitResult onCancel(AlertDialogBuilder builder) {
                builder.dismiss();
                return null;
            }
        });
    }

    @Override
    public void updateUserInfo() {
        super.updateUserInfo();
        // Without a cached user, the name, phone and both account handlers are skipped, but the
        // version, device and cache lines below are still filled.
        if (UserInfoCache.getUserInfo(getActivity()) != null) {
            UserBean userBean = UserInfoCache.getUserInfo(getActivity());
            nicknameText.setText(userBean.name);
            phoneText.setText(userBean.phone);
            accountRemoveLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    new AlertDialogBuilder(getActivity(), AlertDialogBuilder.defaultStyle())
                            .setTitle(null, "账号注销")
                            .setMessage(null, "确定注销账号？")
                            .setPositiveButton(null, "确定", builder -> onConfirm(builder))
                            .setNegativeButton(null, "取消", builder -> onCancel(builder))
                            .show();

                }

                // Dismisses the dialog, clears all stored user data and opens quick login while
                // the activity is still alive, and only then finishes it.
                private UnitResult onConfirm(AlertDialogBuilder builder) {
                    builder.dismiss();
                    SessionCleaner.clearAllUserData(getActivity());
                    LoginGate.getInstance().openQuickLogin(getActivity());
                    getActivity().finish();
                    return null;
                }

                private static UnitResult onCancel(AlertDialogBuilder builder) {
                    builder.dismiss();
                    return null;
                }
            });
            logoutText.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    new AlertDialogBuilder(getActivity(), AlertDialogBuilder.defaultStyle())
                            .setTitle(null, "退出登录")
                            .setMessage(null, "确定退出登录？")
                            .setPositiveButton(null, "确定", builder -> onConfirm(builder))
                            .setNegativeButton(null, "取消", builder -> onCancel(builder))
                            .show();

                }

                private UnitResult onConfirm(AlertDialogBuilder builder) {
                    // Resets the shared FilterManager lists and selections before clearing user
                    // data, so the next session does not start with the previous selections.
                    FilterManager.hallFilters.clear();
                    FilterManager.brandFilters.clear();
                    FilterManager.cityFilters.clear();
                    FilterManager.brandFilters.clear();
                    FilterManager.selectedType = null;
                    FilterManager.selectedCity = null;
                    FilterManager.selectedVenue = null;
                    FilterManager.selectedHall = null;
                    SessionCleaner.clearAllUserData(getActivity());
                    LoginGate.getInstance().openQuickLogin(getActivity());
                    builder.dismiss();
                    getActivity().finish();
                    return null;
                }

                private static UnitResult onCancel(AlertDialogBuilder builder) {
                    builder.dismiss();
                    return null;
                }
            });
        }

        // The version gets a "v" prefix. The device line joins brand, model and SDK level, with
        // the install time, formatted by DateFormatter, on a new line.
        versionText.setText("v" + AppInfo.getVersionName(getContext()));
        long time = AppInstallUtils.getInstallTime(getContext());
        phoneModelText.setText("手机型号：" + Build.BRAND + " " +
                Build.MODEL + " " + Build.VERSION.SDK_INT + "\n安装时间：" +
                DateFormatter.formatTimestamp(time));
        try {
            // The same rethrow as in the clear-cache handler applies when the size can't be read.
            clearCacheText.setText(CacheUtils.getCacheSize(getContext()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void initViews() {
        // Views are looked up through getView(), so this only works once the fragment's view has
        // been created.
        nicknameText = getView().findViewById(R.id.tv_nickname);
        phoneText = getView().findViewById(R.id.tv_phone);
        versionText = getView().findViewById(R.id.tv_code);
        accountRemoveLayout = getView().findViewById(R.id.ll_account_remove);
        logoutText = getView().findViewById(R.id.tv_logout);
        updateVersionLayout = getView().findViewById(R.id.ll_update_version);
        // The top spacer's height is set to the status bar height, which keeps the content below
        // the status bar.
        getView().findViewById(R.id.ll_top).getLayoutParams().height = ImmersionBar.getStatusBarHeight(this);
        aboutUsLayout = getView().findViewById(R.id.ll_about_us);
        phoneModelText = getView().findViewById(R.id.tv_phone_model_time);
        clearCacheLayout = getView().findViewById(R.id.ll_clear_cache);
        clearCacheText = getView().findViewById(R.id.tv_clear_cache);
    }
}
