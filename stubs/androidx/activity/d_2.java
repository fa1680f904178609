// Stand-in for the postOnAnimation lambda of androidx.activity's ReportFullyDrawnExecutorImpl.
package androidx.activity;

public final class d_2 implements Runnable {
    public final n_2 a;
    public final int b;

    public d_2(n_2 a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        Runnable runnable = a.c;
        if (runnable != null) {
            runnable.run();
            a.c = null;
        }
    }
}
