/*
 * Its setEncodedPayload and build throw UnsupportedOperationException, unlike datatransport's
 * builder.
 */
package builders;

/** Stand-in for datatransport's EventInternal.Builder. */
public class EventBuilder {
  public java.util.Map<String, String> autoMetadata;
  public String transportName;
  public long eventMillis;
  public long uptimeMillis;
  public Integer code;
  public EventBuilder(int kind) {
  }
  public void setEncodedPayload(transport.EncodedPayload payload) {
    throw new UnsupportedOperationException("stand-in");
  }
  public transport.EventInternal build() {
    throw new UnsupportedOperationException("stand-in");
  }
}
