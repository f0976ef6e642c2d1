/*
 * Static access point for tracking. Both getters return the same NoopTracker.INSTANCE and
 * isEnabled reports false, so code written against it compiles and runs while recording nothing.
 */
package analytics;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

public final class SdkFacade {

    public SdkFacade() {
        // 单例/工具类：禁止实例化
        throw new AssertionError();
    }

    /**
     * 返回空实现的 Tracker 单例，application 不被使用。
     */
    @NonNull
    public static NoopTracker getInstance(@NonNull Application application) {
        return NoopTracker.INSTANCE;
    }

    /**
     * 返回空实现的 Tracker 单例。
     */
    @NonNull
    public static NoopTracker getDefaultInstance() {
        // Returns the same object that getInstance returns.
        return NoopTracker.INSTANCE;
    }

    /**
     * 始终返回 false。
     */
    public static boolean isEnabled(@NonNull Context context) {
        return false;
    }

}
