// Stand-in for kotlinx.coroutines' internal DispatchedCoroutine (a type only here).
package v8;

public interface H_2<T> {
}
