/*
 * Dialog that lets the user choose between the test and release environments with two checkboxes
 * and apply that choice. bindListeners seeds the pending choice productEnv from AppConfig and
 * keeps the two boxes mutually exclusive. The commit button runs applyDrataNex, which compares
 * productEnv with the current setting. On a change, it stores the new value in AppConfig and in
 * UrlSwitcherPrefs under BASE_URL_TAG, clears user data through SessionCleaner, and ends the app's
 * tasks through restartApp.
 */
package app.dratanex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.core.AppConfig;
import app.core.SessionCleaner;

import com.peltebex.schedule.R;

import java.util.List;

/**
 * 测试和正式环境切换,更换域名
 */
public class BaseUrlDialog extends DialogFragment {

    public CheckBox testUrlCheck, productUrlCheck;
    public EditText testUrlInput, productUrlInput;
    public Button commitButton;
    /**
     * Pending choice, where true means release. It is set from AppConfig in bindListeners and by
     * the checkbox listeners, and it is read only when commit is pressed.
     */
    public boolean productEnv = false;


    /**
     * Attaches an empty arguments Bundle; this class reads no arguments from it.
     */
    public static BaseUrlDialog newInstance() {
        BaseUrlDialog dialog = new BaseUrlDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate
        // rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.InformDialog);
        setCancelable(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tapping outside closes the dialog, which matches setCancelable(true) in onCreate.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_swticher, container);
        testUrlCheck = view.findViewById(R.id.check_test_url);
        productUrlCheck = view.findViewById(R.id.check_product_url);
        commitButton = view.findViewById(R.id.btn_commit);

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDrataNex();
            }
        });

        // Must run after the views are looked up, because bindListeners sets their checked state
        // and attaches their listeners.
        bindListeners();

        return view;
    }


    /**
     * Checks the test box and clears the release box. The listeners also call this method, so the
     * box just tapped stays checked and the other one clears.
     */
    public final void checkTestUrl() {
        testUrlCheck.setChecked(true);
        productUrlCheck.setChecked(false);
    }

    /**
     * Mirror of checkTestUrl for the release box.
     */
    public final void checkProductUrl() {
        testUrlCheck.setChecked(false);
        productUrlCheck.setChecked(true);
    }

    public final void applyDrataNex() {
        // If the choice matches the active setting, it shows a toast and closes without saving,
        // clearing data or ending tasks.
        if (productEnv == AppConfig.isReleaseEnv()) {
            Toast.makeText(getActivity(), "\u672a\u505a\u66f4\u6539", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }

        // The in-memory setting is updated first, so the toast branch below reads the newly
        // applied value.
        AppConfig.setReleaseEnv(productEnv);
        //存入sp
        UrlSwitcherPrefs.putValue(getActivity(), "BASE_URL_TAG", productEnv);

        // Shows one of two toasts, depending on which environment was just applied.
        if (AppConfig.isReleaseEnv()) {
            Toast.makeText(getActivity(), "\u66f4\u6539\u4e3a\u6b63\u5f0f\u73af\u5883\uff0c\u8bf7\u91cd\u65b0\u767b\u9646App", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "\u66f4\u6539\u4e3a\u6d4b\u8bd5\u73af\u5883\uff0c\u8bf7\u91cd\u65b0\u767b\u9646App", Toast.LENGTH_SHORT).show();
        }
        dismiss();
        // The choice is already saved before user data is cleared and the app's tasks are ended.
        SessionCleaner.clearAllUserData(getActivity());
        restartApp(getActivity());

    }

    public final void bindListeners() {
        // Seeds the pending choice from the active setting, so pressing commit without tapping a
        // box takes the no-change branch.
        productEnv = AppConfig.isReleaseEnv();
        if (AppConfig.isReleaseEnv()) {
            checkProductUrl();
        } else {
            checkTestUrl();
        }

        // Both listeners act only when a box becomes checked. The uncheck performed by
        // checkTestUrl or checkProductUrl is ignored, so the two listeners never trigger each
        // other in a loop.
        testUrlCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    productEnv = false;
                    checkTestUrl();
                }
            }
        });
        productUrlCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    productEnv = true;
                    checkProductUrl();
                }
            }
        });
    }

    /**
     * Finishes and removes every task of this app, then finishes the given activity. The context
     * must be an Activity, otherwise the cast throws ClassCastException.
     */
    public static void restartApp(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTaskList = manager.getAppTasks();
        for (ActivityManager.AppTask task : appTaskList) {
            task.finishAndRemoveTask();
        }
        Activity activity = (Activity) context;
        activity.finish();
    }

}
