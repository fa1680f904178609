package jobs;

/** Stand-in for kotlinx-coroutines' JobSupport. */
public class JobImpl {
  public void invokeOnCompletion(Object handler) {
    throw new UnsupportedOperationException("stand-in");
  }
}
