package ad.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.common.Logger;
import app.inview.InViewListener;

/**
 * Checks once a second whether view is on screen: shown, attached and with at least ratio percent
 * of its area visible; once in view it stays so until the visible part drops below outRatio.
 * Each change is passed to viewListener.
 */
public final class InViewChecker implements Runnable {
    public final Context context;
    public final View view;
    public final Logger logger;
    public int ratio;
    public int outRatio;
    public InViewListener viewListener;
    public Boolean inView;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public InViewChecker(Context context, View view, Logger logger, int ratio) {
        this.context = context;
        this.view = view;
        this.logger = logger;
        this.ratio = ratio;
        this.outRatio = ratio;
    }

    public void start() {
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    public int visiblePercent() {
        Rect rect = new Rect();
        long area = (long) view.getWidth() * view.getHeight();
        if (area <= 0 || !view.isAttachedToWindow() || !view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return 0;
        }
        return (int) ((long) rect.width() * rect.height() * 100 / area);
    }

    @Override
    public void run() {
        boolean now = visiblePercent() >= (Boolean.TRUE.equals(inView) ? outRatio : ratio);
        InViewListener listener = viewListener;
        if (listener != null && !Boolean.valueOf(now).equals(inView)) {
            logger.log(4, "GNSInViewCheck", "inView=" + now);
            if (Boolean.TRUE.equals(listener.onChangeInView(now))) {
                inView = now;
            }
        }
        handler.postDelayed(this, 1000);
    }
}
