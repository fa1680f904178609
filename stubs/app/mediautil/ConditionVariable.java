package app.mediautil;

/** Stand-in for media3's ConditionVariable. */
public class ConditionVariable {
  public boolean open() {
    throw new UnsupportedOperationException("stand-in");
  }
}
