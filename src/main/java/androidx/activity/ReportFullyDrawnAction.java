package androidx.activity;

public final class ReportFullyDrawnAction implements kotlin.jvm.functions.Function0 {
    public final ComponentActivity b;

    public ReportFullyDrawnAction(ComponentActivity b) {
        this.b = b;
    }

    /**
     * Reports the activity as fully drawn; null because callers expect no result.
     */
    @Override
    public final Object invoke() {
        this.b.reportFullyDrawn();
        return null;
    }
}
