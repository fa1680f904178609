// Stand-in for kotlinx.coroutines' internal JobSupport markers: e = COMPLETING_WAITING_CHILDREN, k = unboxState.
package v8;

public final class B_2 {
    public static final Object e = new Object();

    public static Object k(Object state) {
        return state;
    }
}
