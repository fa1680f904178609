package app.ad;

/**
 * Generated when a barcode is expected but not found in the input data.
 * It is to be used as control-flow for barcode indicates simply
 * that the image did not have a valid barcode and this is often a "normal"
 * case, not an exceptional one.
 *
 */
@SuppressWarnings("serial")
public final class NotFoundException extends ReaderException  {

  /**
   * Shared instance, so throwing it allocates no new exception each time.
   */
  public static final NotFoundException INSTANCE = new NotFoundException();
  static {
    // Empty trace set explicitly, because ReaderException never captures one.
    INSTANCE.setStackTrace(ReaderException.NO_TRACE);
  }

}
