// Stand-in for kotlinx.coroutines' internal Segment (a type only here).
package A8;

public abstract class v_2<S> {
}
