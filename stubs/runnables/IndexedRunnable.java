package runnables;

/** Stand-in for a merged Facebook SDK Runnable. */
public class IndexedRunnable implements Runnable {
  public IndexedRunnable(String value, int kind) {
  }
  public void run() {
    throw new UnsupportedOperationException("stand-in");
  }
}
