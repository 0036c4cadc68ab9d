package androidx.savedstate;

import androidx.annotation.NonNull;

/**
 * A lifecycle owner whose state can be saved and restored.
 */

public interface SavedStateOwner extends SavedStateRegistryOwner {
    /**
     * Returns the {@link SavedStateRegistry} of this owner.
     *
     * @return {@link SavedStateRegistry}
     */
    @NonNull
    SavedStateRegistry getSavedStateRegistry();
}
