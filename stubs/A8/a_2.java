// Stand-in for kotlinx.coroutines' internal thread-context helpers and the segment CLOSED marker. No thread-context
// elements are tracked here: e returns f (none) and b restores nothing.
package A8;

import kotlin.coroutines.CoroutineContext;

public final class a_2 {
    public static final Object f = new Object();
    public static final Object b = new Object();

    public static Object e(CoroutineContext context, Object countOrElement) {
        return f;
    }

    public static void b(CoroutineContext context, Object oldState) {
    }
}
