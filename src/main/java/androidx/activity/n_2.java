package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

public final class n_2 implements m_2, ViewTreeObserver.OnDrawListener, Runnable {
    public final ComponentActivity f;
    /**
     * True while this is registered as a draw listener.
     */
    public boolean d;
    // Time after which draws without a pending runnable stop being watched.
    public final long b;
    public Runnable c;

    public n_2(ComponentActivity componentActivity) {
        this.f = componentActivity;
        // 10000 ms of uptime after construction.
        this.b = SystemClock.uptimeMillis() + 10000;
        this.d = false;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.c = runnable;
        View decorView = this.f.getWindow().getDecorView();
        // With the listener attached, an invalidate leads to onDraw, which runs the runnable.
        if (this.d) {
            Looper myLooper = Looper.myLooper();
            Looper mainLooper = Looper.getMainLooper();
            // invalidate() is only for the main thread; other threads must use postInvalidate().
            if (myLooper == mainLooper) {
                decorView.invalidate();
            } else {
                decorView.postInvalidate();
            }
        } else {
            decorView.postOnAnimation(new d_2(this, 1));
        }
    }

    @Override
    public final void g(View view) {
        // Registers at most once until d is cleared again.
        if (!this.d) {
            this.d = true;
            view.getViewTreeObserver().addOnDrawListener(this);
        }
    }

    @Override
    public final void onDraw() {
        Runnable runnable = this.c;
        if (runnable != null) {
            runnable.run();
            this.c = null;
            boolean drawn = this.f.getFullyDrawnReporter().isFullyDrawnReported();
            if (drawn) {
                this.d = false;
                // Removal is posted because a draw listener cannot be removed from inside onDraw.
                this.f.getWindow().getDecorView().post(this);
                return;
            }
            return;
        }
        // With no pending runnable, watching stops once the deadline has passed.
        if (SystemClock.uptimeMillis() > this.b) {
            this.d = false;
            this.f.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public final void run() {
        this.f.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
