package app.common;

import android.content.Context;

/** Stand-in for profileinstaller's delayed profile write (merged Runnable). */
public class DelayedTask implements Runnable {
  public DelayedTask(Context context, int kind) {
  }

  @Override
  public void run() {
    throw new UnsupportedOperationException("stand-in");
  }
}
