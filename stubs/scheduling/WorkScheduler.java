/*
 * schedule only throws here.
 */
package scheduling;

/** Stand-in for datatransport's WorkScheduler. */
public class WorkScheduler {
  public void schedule(transport.TransportContext transportContext, int attemptNumber, boolean force) {
    throw new UnsupportedOperationException("stand-in");
  }
}
