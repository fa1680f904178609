package checks;

/** Stand-in for a precondition helper (Preconditions.checkState). */
public class Checks {
  public static void require(String message, boolean condition) {
    throw new UnsupportedOperationException("stand-in");
  }
}
