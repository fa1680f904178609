package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStateAccess;
import androidx.savedstate.SavedStateRegistry;

public final class ComponentSavedStateProvider implements SavedStateRegistry.SavedStateProvider {
    public final int a;
    public final Object b;

    public ComponentSavedStateProvider(Object b, int a) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final Bundle saveState() {
        int i = this.a;
        Object obj = this.b;
        // a selects whose state is saved. Case 1 always returns an empty bundle.
        switch (i) {
            case 0:
                Bundle outState = new Bundle();
                ((ComponentActivity) obj).getActivityResultRegistry().onSaveInstanceState(outState);
                return outState;
            case 1:
                FragmentStateAccess.markCreatedAndStop((FragmentActivity) obj);
                return new Bundle();
            default:
                return FragmentStateAccess.saveAllState((FragmentManager) obj);
        }
    }
}
