// Stand-in for CameraX's Preconditions.checkState.
package preconditions;

public final class Preconditions {
    /**
     * Always throws; CameraX's version throws only when the expression is false.
     */
    public static void checkState(String message, boolean expression) {
        throw new UnsupportedOperationException("stand-in");
    }
}
