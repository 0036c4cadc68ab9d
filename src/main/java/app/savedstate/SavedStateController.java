package app.savedstate;

import android.os.Bundle;

import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

import d.b.e0;
import d.b.h0;
import d.b.i0;
import d.s.g_2;

/**
 * Restores and saves the saved state of a {@link SavedStateOwner} through a
 * {@link SavedStateRegistry}. The bundle filled by {@link #performSave(Bundle)} is meant to be
 * passed to {@link #performRestore(Bundle)} when the owner is recreated.
 */
public final class SavedStateController {

    public final SavedStateOwner owner;
    public final SavedStateRegistry registry;

    @h0
    public static SavedStateController create(@h0 SavedStateOwner owner) {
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
    @h0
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
    @e0
    public void performRestore(@i0 Bundle savedState) {

        g_2 lifecycle = owner.getLifecycle();

        // Restoring is only allowed while the lifecycle is still INITIALIZED; any later state
        // throws here, before the Recreator is attached or the registry is touched.
        if (lifecycle.b() != g_2.b.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only "
                    + "during owner's initialization stage");
        }
        // The Recreator is attached before the registry restores, so it is already observing the
        // lifecycle when restored state becomes available.
        lifecycle.a(new Recreator(owner));

        // A null savedState is passed through as is; it means there was nothing to restore.
        registry.c(lifecycle, savedState);
    }

    /**
     * Saves the state of the registry components into the given bundle. The bundle should be
     * passed to {@link #performRestore(Bundle)} when the owner is recreated.
     *
     * @param outBundle The bundle to save the state of registry components to.
     */
    @e0
    public void performSave(@h0 Bundle outBundle) {
        // Writes into the caller's bundle; that same bundle is what performRestore expects on
        // recreation.
        registry.d(outBundle);
    }
}
