// Stand-in for kotlinx.coroutines' CompletedExceptionally.
package v8;

public class r_2 {
    public final Throwable a;

    public r_2(Throwable a, boolean handled) {
        this.a = a;
    }
}
