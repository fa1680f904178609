// Stand-in for CameraX's Threads.checkMainThread.
package threading;

public final class MainThreadChecker {
    public static void checkMainThread() {
        throw new UnsupportedOperationException("stand-in");
    }
}
