// Stand-in for Play services' WakeLock (the members its timeout task uses).
package app.dispatch3;

public class TimedWakeLock {
    public final Object lock = new Object();
    public String tag;
    public int holdCount;

    public boolean isHeld() {
        throw new UnsupportedOperationException("stand-in");
    }

    public void clearHolds() {
        throw new UnsupportedOperationException("stand-in");
    }

    public void release() {
        throw new UnsupportedOperationException("stand-in");
    }
}
