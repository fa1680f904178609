package ad.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.common.Logger;
import app.dispatch3.DispatchTask;
import app.inview.InViewListener;

/**
 * Checks once a second (DispatchTask kind 7) whether view is on screen: shown, attached and with
 * at least ratio percent of its area visible; once in view it stays so until the visible part
 * drops below outRatio. Each change is passed to viewListener.
 */
public final class InViewChecker {
    public final Context context;
    public final View view;
    public final Logger logger;
    public int ratio;
    public int outRatio;
    public InViewListener viewListener;
    public Boolean inView = Boolean.FALSE;
    // the state viewListener last accepted; forceNotify offers the current one again
    public Boolean lastInView = Boolean.FALSE;
    public Boolean forceNotify = Boolean.FALSE;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DispatchTask task = new DispatchTask(this, 7);

    public InViewChecker(Context context, View view, Logger logger, int ratio) {
        this.context = context;
        this.view = view;
        this.logger = logger;
        this.ratio = ratio;
        this.outRatio = ratio;
    }

    public void start() {
        handler.removeCallbacks(task);
        handler.post(task);
    }

    public void stop() {
        handler.removeCallbacks(task);
    }

    public static boolean isAttachedVisible(View view) {
        return view.isAttachedToWindow() && view.isShown();
    }

    public void update() {
        inView = visiblePercent() >= (Boolean.TRUE.equals(lastInView) ? outRatio : ratio);
    }

    public int visiblePercent() {
        Rect rect = new Rect();
        long area = (long) view.getWidth() * view.getHeight();
        if (area <= 0 || !view.isAttachedToWindow() || !view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return 0;
        }
        return (int) ((long) rect.width() * rect.height() * 100 / area);
    }
}
