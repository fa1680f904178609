package app.ad;

/**
 * This exception class does not record stack trace.
 */
public abstract class ReaderException extends Exception {
  // true when running inside surefire tests
  public static final boolean RUNNING_TESTS = System.getProperty("surefire.test.class.path") != null;
  /**
   * Shared empty trace for subclasses to pass to setStackTrace.
   */
  public static final StackTraceElement[] NO_TRACE = new StackTraceElement[0];

  /**
   * Skips stack capture so construction stays cheap for control-flow use.
   */
  @Override
  public final synchronized Throwable fillInStackTrace() {
    // The stack trace is never filled in.
    return null;
  }
  
}
