/*
 * Supplies a bundle to the saved-state registry when state is saved; kind decides what owner is
 * and what the bundle holds.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStateAccess;
import androidx.savedstate.SavedStateRegistry;

public final class ComponentSavedStateProvider implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final Object owner;

    public ComponentSavedStateProvider(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Bundle saveState() {
        int i = this.kind;
        // The owner's real type must match kind: an activity for 0 and 1, a fragment manager for
        // any other value. Otherwise the cast throws.
        Object obj = this.owner;
        // kind selects whose state is saved. Case 1 always returns an empty bundle.
        switch (i) {
            case 0:
                // The registry writes its state into this new bundle, and the bundle is then
                // returned as the saved value.
                Bundle outState = new Bundle();
                ((ComponentActivity) obj).getActivityResultRegistry().onSaveInstanceState(outState);
                return outState;
            case 1:
                FragmentStateAccess.markCreatedAndStop((FragmentActivity) obj);
                return new Bundle();
            default:
                // The fragment manager's own saved-state bundle is returned as it is.
                return FragmentStateAccess.saveAllState((FragmentManager) obj);
        }
    }
}
