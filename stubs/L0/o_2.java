// Stand-in for kotlinx.coroutines' bindCancellationFun lambda: on cancellation, hand the undelivered element to its handler.
package L0;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

public final class o_2 implements Function1<Throwable, Unit> {
    public final int kind;
    public final Function1<Object, Unit> handler;
    public final Object element;
    public final CoroutineContext context;

    public o_2(int kind, Function1<Object, Unit> handler, Object element, CoroutineContext context) {
        this.kind = kind;
        this.handler = handler;
        this.element = element;
        this.context = context;
    }

    @Override
    public Unit invoke(Throwable cause) {
        // The handler's exception goes unwrapped to handleCoroutineException; kotlinx.coroutines
        // wraps it in an UndeliveredElementException first.
        try {
            handler.invoke(element);
        } catch (Throwable e) {
            CoroutineExceptionHandlerKt.handleCoroutineException(context, e);
        }
        return Unit.INSTANCE;
    }
}
