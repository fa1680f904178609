// Stand-in for AppCompat's MenuPopupHelper display-size helper.
package popupmenu;

import android.graphics.Point;
import android.view.Display;

final class DisplayUtils {
    static void getRealSize(Display display, Point outSize) {
        display.getRealSize(outSize);
    }
}
