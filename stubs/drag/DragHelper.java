// Stand-in for AndroidX's ViewDragHelper as the bottom sheet uses it.
package drag;

public class DragHelper {
    public boolean continueSettling() {
        throw new UnsupportedOperationException("stand-in");
    }
}
