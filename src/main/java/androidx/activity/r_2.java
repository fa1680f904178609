package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class r_2 {
    /**
     * Copy-on-write, so iteration is not disturbed by concurrent adds or removes.
     */
    public final CopyOnWriteArrayList b = new CopyOnWriteArrayList<>();
    public kotlin.jvm.functions.Function0 c;
    public boolean a;

    public abstract void a();

    public r_2(boolean enabled) {
        this.a = enabled;
    }
}
