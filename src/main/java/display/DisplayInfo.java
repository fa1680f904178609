package display;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Window and size data the MRAID bridge reports to the page (maxSize in dp).
 */
public final class DisplayInfo {
    public final Context context;
    public WindowManager windowManager;
    public final Point maxSize = new Point();
    public final Point screenSize = new Point();

    public DisplayInfo(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
