// Stand-in for kotlinx.coroutines' internal DispatchedTask: g = takeState, d = exceptional result, e = successful result.
package v8;

public abstract class I_2<T> {
    public abstract Object g();

    public Throwable d(Object state) {
        return state instanceof r_2 ? ((r_2) state).a : null;
    }

    public Object e(Object state) {
        return state;
    }
}
