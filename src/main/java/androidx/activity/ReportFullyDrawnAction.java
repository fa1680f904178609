/*
 * Wraps the given activity's reportFullyDrawn as a Kotlin Function0 whose invoke always returns
 * null.
 */
package androidx.activity;

public final class ReportFullyDrawnAction implements kotlin.jvm.functions.Function0 {
    public final ComponentActivity activity;

    public ReportFullyDrawnAction(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        this.activity.reportFullyDrawn();
        return null;
    }
}
