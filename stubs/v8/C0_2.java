// Stand-in for kotlinx.coroutines' internal UndispatchedCoroutine: f0 = saveThreadContext, e0 = clearThreadContext.
package v8;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

public abstract class C0_2<T> implements CoroutineStackFrame {
    public abstract void f0(CoroutineContext context, Object oldValue);

    public abstract boolean e0();
}
