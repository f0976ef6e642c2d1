/*
 * Declares a LifecycleOwner that also exposes a SavedStateRegistry, annotated as never null.
 */
package state;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

import org.jetbrains.annotations.NotNull;

public interface SavedStateRegistryOwner extends LifecycleOwner {
    @NotNull
    SavedStateRegistry getSavedStateRegistry();
}
