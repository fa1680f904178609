package androidx.activity;

import java.util.ArrayList;

public final class q_2 {
    public final ArrayList d = new ArrayList<>();
    public kotlin.jvm.functions.Function0 a;
    public boolean c;
    /**
     * Lock that n_2 holds while reading c.
     */
    public final Object b = new Object();

    public q_2(n_2 executor, e_2 onReport) {}
}
