package chains;

/** Stand-in for CameraX's FutureChain. */
public class FutureChain {
  public static FutureChain from(Object future) {
    throw new UnsupportedOperationException("stand-in");
  }
}
