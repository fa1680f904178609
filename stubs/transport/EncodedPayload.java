package transport;

/** Stand-in for datatransport's EncodedPayload: encoding and bytes. */
public class EncodedPayload {
  public final encoding.Encoding encoding;
  public final byte[] bytes;
  public EncodedPayload(encoding.Encoding encoding, byte[] bytes) { this.encoding = encoding; this.bytes = bytes; }
}
