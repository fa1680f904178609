package androidx.activity;

import android.content.Context;

import androidx.fragment.app.D_2;
import androidx.fragment.app.H_2;

import context.ContextReadyListener;

public final class g_2 implements ContextReadyListener {
    public final int a;
    public final ComponentActivity b;

    public g_2(ComponentActivity b, int a) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void onContextReady(Context context) {
        int i = this.a;
        ComponentActivity activity = this.b;
        // a selects the action. Any value but 0 needs the activity to be a D_2, or the cast fails.
        switch (i) {
            case 0:
                ComponentActivity.a(activity);
                return;
            default:
                H_2 host = (H_2) ((D_2) activity).b.c;
                host.f.b(host, host, null);
                return;
        }
    }
}
