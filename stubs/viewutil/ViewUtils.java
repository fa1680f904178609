// Stand-in for AndroidX ViewCompat's static per-view map, read by MenuPopupHelper.
package viewutil;

import java.util.WeakHashMap;

public final class ViewUtils {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
