package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.D_2;
import androidx.fragment.app.U_2;

import state.StateBundleProvider;

public final class f_2 implements StateBundleProvider {
    public final int a;
    public final Object b;

    public f_2(Object b, int a) {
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
                return ComponentActivity.b((ComponentActivity) obj);
            case 1:
                D_2 activity = (D_2) obj;
                int h = D_2.h;
                // Repeats until the call reports nothing left to change.
                while (D_2.c(activity.b.a())) {
                }
                activity.c.e(androidx.lifecycle.p_2.ON_STOP);
                return new Bundle();
            default:
                return ((U_2) obj).T();
        }
    }
}
