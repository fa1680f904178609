// Stand-in for kotlinx.coroutines' internal UndispatchedMarker context key.
package v8;

import kotlin.coroutines.CoroutineContext;

public final class D0_2 {
    public static final CoroutineContext.Key<CoroutineContext.Element> b = new CoroutineContext.Key<CoroutineContext.Element>() {
    };
}
