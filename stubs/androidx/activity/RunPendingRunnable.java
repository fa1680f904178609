// Stand-in for the postOnAnimation lambda of androidx.activity's ReportFullyDrawnExecutorImpl.
package androidx.activity;

public final class RunPendingRunnable implements Runnable {
    public final ReportFullyDrawnExecutorImpl executor;
    public final int kind;

    public RunPendingRunnable(ReportFullyDrawnExecutorImpl executor, int kind) {
        this.executor = executor;
        this.kind = kind;
    }

    /**
     * Every kind runs the pending runnable, then clears it.
     */
    @Override
    public void run() {
        Runnable runnable = executor.currentRunnable;
        if (runnable != null) {
            runnable.run();
            executor.currentRunnable = null;
        }
    }
}
