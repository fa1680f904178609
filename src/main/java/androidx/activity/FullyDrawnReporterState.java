/*
 * Holds the state a fully-drawn reporter shares: pending report callbacks, the report function,
 * whether the report has happened, and its lock.
 */
package androidx.activity;

import java.util.ArrayList;

public final class FullyDrawnReporterState {
    public final ArrayList onReportCallbacks = new ArrayList<>();
    public kotlin.jvm.functions.Function0 reportFullyDrawn;
    public boolean reportedFullyDrawn;
    /**
     * Lock held while reportedFullyDrawn is read.
     */
    public final Object lock = new Object();

    public FullyDrawnReporterState(ReportFullyDrawnExecutorImpl executor, ReportFullyDrawnAction onReport) {}
}
