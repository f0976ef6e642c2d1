package state;

import androidx.lifecycle.p_2;

import org.jetbrains.annotations.NotNull;

public interface SavedStateRegistryOwner extends p_2 {
    /**
     * Implementations must never return null from getSavedStateRegistry.
     */
    @NotNull
    SavedStateRegistry getSavedStateRegistry();
}
