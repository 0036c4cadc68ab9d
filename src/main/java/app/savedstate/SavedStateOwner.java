package app.savedstate;

import androidx.savedstate.SavedStateRegistry;

import d.b.h0;
import d.s.j_2;

/**
 * A lifecycle owner whose state can be saved and restored.
 */

public interface SavedStateOwner extends j_2 {
    /**
     * Returns the {@link SavedStateRegistry} of this owner.
     *
     * @return {@link SavedStateRegistry}
     */
    @h0
    SavedStateRegistry getSavedStateRegistry();
}
