/*
 * Checked exception for writer failures, optionally carrying a message or cause.
 */
package app.ad;

public final class WriterException extends Exception {

  public WriterException() {
  }

  public WriterException(String message) {
    super(message);
  }

  public WriterException(Throwable cause) {
    super(cause);
  }

}
