package shield;

/** Stand-in for the Facebook SDK's CrashShieldHandler. */
public class CrashShield {
  public static boolean isDisabled(Object o) {
    throw new UnsupportedOperationException("stand-in");
  }
  public static void handleThrowable(Object o, Throwable e) {
    throw new UnsupportedOperationException("stand-in");
  }
}
