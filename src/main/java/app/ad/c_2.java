package app.ad;

/**
 * This exception class does not record stack trace.
 */
public abstract class c_2 extends Exception {
  // true when running inside surefire tests
  public static final boolean b = System.getProperty("surefire.test.class.path") != null;
  /**
   * Shared empty trace for subclasses to pass to setStackTrace.
   */
  public static final StackTraceElement[] c = new StackTraceElement[0];

  /**
   * Skips stack capture so construction stays cheap for control-flow use.
   */
  @Override
  public final synchronized Throwable fillInStackTrace() {
    // The stack trace is never filled in.
    return null;
  }
  
}
