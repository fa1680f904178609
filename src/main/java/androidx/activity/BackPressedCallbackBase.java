/*
 * Abstract base for back-press handlers: subclasses implement handleOnBackPressed, while the base
 * keeps the enabled flag, a copy-on-write list of cancellables and a callback field.
 */
package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BackPressedCallbackBase {
    public final CopyOnWriteArrayList cancellables = new CopyOnWriteArrayList<>();
    public kotlin.jvm.functions.Function0 enabledChangedCallback;
    public boolean enabled;

    public abstract void handleOnBackPressed();

    public BackPressedCallbackBase(boolean enabled) {
        this.enabled = enabled;
    }
}
