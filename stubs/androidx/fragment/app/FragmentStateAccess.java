// Stand-in for the package-private FragmentActivity/FragmentManager members that the decompiled
// androidx.activity lambdas f_2 and g_2 call.
package androidx.fragment.app;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

public final class FragmentStateAccess {
    public static void markCreatedAndStop(FragmentActivity activity) {
        activity.markFragmentsCreated();
        activity.mFragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public static Bundle saveAllState(FragmentManager manager) {
        return manager.saveAllStateInternal();
    }

    public static void attachHost(FragmentActivity activity) {
        activity.mFragments.attachHost(null);
    }
}
