/*
 * Runs a setup step once the activity's context is available; kind picks the step. Kind 0 hands
 * any saved activity-result state back to the activity's result registry. Every other kind
 * attaches the fragment host to the activity.
 */
package androidx.activity;

import android.content.Context;

import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStateAccess;

public final class ComponentContextAvailableListener implements OnContextAvailableListener {
    public final int kind;
    public final ComponentActivity activity;

    public ComponentContextAvailableListener(ComponentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        int i = this.kind;
        // kind selects the action. Any value but 0 needs the activity to be a FragmentActivity, or the
        // cast fails.
        switch (i) {
            case 0:
                // The restored bundle is looked up under the same key that the registry's state
                // was saved with, so the two keys must match.
                Bundle saved = activity.getSavedStateRegistry().consumeRestoredStateForKey("android:support:activity-result");
                // Null when nothing was saved under the key, as on a first launch; then the
                // registry is left as it is.
                if (saved != null) {
                    activity.getActivityResultRegistry().onRestoreInstanceState(saved);
                }
                return;
            default:
                FragmentStateAccess.attachHost((FragmentActivity) activity);
                return;
        }
    }
}
