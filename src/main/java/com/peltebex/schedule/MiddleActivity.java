/*
 * Declares a pass-through activity that closes itself as soon as its data setup runs, plus a
 * helper that reports whether a given activity class sits at the base of one of the running tasks.
 */
package com.peltebex.schedule;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltebex.schedule.baserooter.HaloBaseHttpAppActivity;

import java.util.Iterator;

public class MiddleActivity extends HaloBaseHttpAppActivity {

    public static void validateArgs(String name, String code, Context context) {
        // 校验传入的参数
        if (!TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(code)) {
            }

        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        finish();
    }

    /**
     * Resolves activityClass to a component and compares it with the base activity of each task
     * from getRunningTasks(10), so at most 10 tasks are examined. It returns false when the class
     * resolves to no activity.
     */
    public final boolean isActivityRunning(Class<?> activityClass) {
        // 检查 是否有 activity 正在运行
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = new Intent(this, activityClass).resolveActivity(this.getPackageManager());
        if (cn != null) {
            for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(10)) {
                if (task.baseActivity.equals(cn)) {
                    return true;
                }
            }
        }
        return false;
    }

}
