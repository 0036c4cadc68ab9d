/*
 * Checks androidx SavedStateController on MainActivity instances: state a provider saves through
 * one controller is handed back by a controller for a new activity, and restoring is refused once
 * the activity has been set up.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;

import androidx.savedstate.SavedStateController;

import app.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SavedStateTest extends AppTestBase {

    @Test
    public void stateSavedByOneControllerIsRestoredByTheNext() {
        // get() without setup() leaves the activity uncreated, the state in which performRestore
        // is allowed.
        SavedStateController first = SavedStateController.create(Robolectric.buildActivity(MainActivity.class).get());
        first.performRestore(null);
        first.getSavedStateRegistry().registerSavedStateProvider("query", () -> {
            Bundle state = new Bundle();
            state.putString("text", "ganesha");
            return state;
        });
        Bundle saved = new Bundle();
        // performSave asks the registered "query" provider for its Bundle and writes it into
        // saved.
        first.performSave(saved);

        SavedStateController next = SavedStateController.create(Robolectric.buildActivity(MainActivity.class).get());
        next.performRestore(saved);
        // consumeRestoredStateForKey hands back the Bundle saved under that key.
        assertEquals("ganesha", next.getSavedStateRegistry().consumeRestoredStateForKey("query").getString("text"));
    }

    @Test
    public void restoringAfterTheOwnerIsCreatedThrows() {
        SavedStateController late = SavedStateController.create(Robolectric.buildActivity(MainActivity.class).setup().get());
        // After setup() the activity is past creation, and the test expects performRestore then to
        // throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> late.performRestore(null));
    }
}
