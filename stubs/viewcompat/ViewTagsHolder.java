// Stand-in for AndroidX ViewCompat's view map, read by a static-initialisation trigger.
package viewcompat;

import java.util.WeakHashMap;

public final class ViewTagsHolder {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
