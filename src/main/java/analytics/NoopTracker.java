/*
 * Tracker whose two track methods have empty bodies; callers share the single INSTANCE, and every
 * call returns at once with no effect.
 */
package analytics;

import androidx.annotation.NonNull;

/**
 * 空实现 Tracker：忽略所有调用。
 */
public final class NoopTracker {

    @NonNull
    public static final NoopTracker INSTANCE = new NoopTracker();

    public void track(@NonNull Object event) {
    }

    public void trackWithName(@NonNull Object event, @NonNull String name) {
    }

}
