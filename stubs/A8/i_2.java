// Stand-in for kotlinx.coroutines' internal DispatchedContinuation: g = the wrapped continuation, i = countOrElement.
package A8;

import kotlin.coroutines.Continuation;

public abstract class i_2<T> implements Continuation<T> {
    public Continuation<Object> g;
    public Object i;
}
