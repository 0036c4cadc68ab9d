package androidx.savedstate;

import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

/**
 * Restores and saves the saved state of a {@link SavedStateOwner} through a
 * {@link SavedStateRegistry}. The bundle filled by {@link #performSave(Bundle)} is meant to be
 * passed to {@link #performRestore(Bundle)} when the owner is recreated.
 */
public final class SavedStateController {

    public final SavedStateOwner owner;
    public final SavedStateRegistry registry;

    @NonNull
    public static SavedStateController create(@NonNull SavedStateOwner owner) {
        return new SavedStateController(owner);
    }

    public SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        registry = new SavedStateRegistry();
    }

    /**
     * Returns the {@link SavedStateRegistry} of this controller.
     *
     * @return {@link SavedStateRegistry}
     */
    @NonNull
    public SavedStateRegistry getSavedStateRegistry() {
        return registry;
    }

    /**
     * Call this method while the owner is still in its initialization stage. It attaches a
     * {@link Recreator} to the owner's lifecycle and restores the registry from the given state.
     *
     * @param savedState the saved state that was passed into the owner upon recreation, could
     *                   be null if no state was saved or owner was not recreated.
     * @throws IllegalStateException if the lifecycle is no longer in its initialized state
     */
    @MainThread
    public void performRestore(@Nullable Bundle savedState) {

        Lifecycle lifecycle = owner.getLifecycle();

        // Restoring is only allowed while the lifecycle is still INITIALIZED; any later state
        // throws here, before the Recreator is attached or the registry is touched.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only "
                    + "during owner's initialization stage");
        }
        // The Recreator is attached before the registry restores, so it is already observing the
        // lifecycle when restored state becomes available.
        lifecycle.addObserver(new Recreator(owner));

        // A null savedState is passed through as is; it means there was nothing to restore.
        registry.performRestore(lifecycle, savedState);
    }

    /**
     * Saves the state of the registry components into the given bundle. The bundle should be
     * passed to {@link #performRestore(Bundle)} when the owner is recreated.
     *
     * @param outBundle The bundle to save the state of registry components to.
     */
    @MainThread
    public void performSave(@NonNull Bundle outBundle) {
        // Writes into the caller's bundle; that same bundle is what performRestore expects on
        // recreation.
        registry.performSave(outBundle);
    }
}
