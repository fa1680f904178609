/*
 * Runs a submitted runnable at the next draw of the activity's decor view. viewCreated registers
 * this object as a draw listener once. execute stores the runnable and forces a redraw, or posts a
 * RunPendingRunnable for the next animation frame while no listener is registered. onDraw runs and
 * clears the runnable, and stops watching once full drawing is reported or ten seconds pass.
 * Listener removal happens in run, posted from onDraw rather than done during draw dispatch.
 */
package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

public final class ReportFullyDrawnExecutorImpl implements ReportFullyDrawnExecutor, ViewTreeObserver.OnDrawListener, Runnable {
    public final ComponentActivity activity;
    /**
     * True only while this object is registered as a draw listener; viewCreated sets it and onDraw
     * clears it when watching ends.
     */
    public boolean d;
    // Time after which draws without a pending runnable stop being watched.
    public final long endWatchTimeMillis;
    public Runnable currentRunnable;

    public ReportFullyDrawnExecutorImpl(ComponentActivity componentActivity) {
        this.activity = componentActivity;
        this.endWatchTimeMillis = SystemClock.uptimeMillis() + 10000;
        this.d = false;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.currentRunnable = runnable;
        View decorView = this.activity.getWindow().getDecorView();
        // A registered listener means a redraw will call onDraw, which runs the runnable;
        // invalidate needs the main thread, so other threads use postInvalidate.
        if (this.d) {
            Looper myLooper = Looper.myLooper();
            Looper mainLooper = Looper.getMainLooper();
            if (myLooper == mainLooper) {
                decorView.invalidate();
            } else {
                decorView.postInvalidate();
            }
        } else {
            decorView.postOnAnimation(new RunPendingRunnable(this, 1));
        }
    }

    @Override
    public final void viewCreated(View view) {
        if (!this.d) {
            this.d = true;
            view.getViewTreeObserver().addOnDrawListener(this);
        }
    }

    @Override
    public final void onDraw() {
        Runnable runnable = this.currentRunnable;
        if (runnable != null) {
            runnable.run();
            this.currentRunnable = null;
            // Once the reporter says fully drawn, watching ends even before the ten-second window
            // closes.
            boolean drawn = this.activity.getFullyDrawnReporter().isFullyDrawnReported();
            if (drawn) {
                this.d = false;
                this.activity.getWindow().getDecorView().post(this);
                return;
            }
            return;
        }
        // With nothing pending, the listener stays until 10000 ms after construction.
        if (SystemClock.uptimeMillis() > this.endWatchTimeMillis) {
            this.d = false;
            this.activity.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public final void run() {
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
