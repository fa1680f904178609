// Stand-in for kotlinx.coroutines' internal ScopeCoroutine: R = makeCompletingOnce.
package A8;

import kotlin.coroutines.Continuation;

public abstract class u_2<T> implements Continuation<T> {
    public abstract Object R(Object proposedUpdate);
}
