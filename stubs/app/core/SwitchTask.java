package app.core;

/** Stand-in for a merged CameraX Runnable. */
public class SwitchTask implements Runnable {
  public SwitchTask(int kind, Object first, Object second, Object third) {
  }
  public void run() {
    throw new UnsupportedOperationException("stand-in");
  }
}
