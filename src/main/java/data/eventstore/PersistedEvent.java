/*
 * Pairs a stored event with its row id and transport context as an immutable value compared by all
 * three fields.
 */
package data.eventstore;

import transport.EventInternal;
import transport.TransportContext;

public final class PersistedEvent {

  public final long id;

  public final TransportContext transportContext;

  public final EventInternal event;

  public PersistedEvent(long id, TransportContext transportContext, EventInternal event) {
    this.id = id;
    // Only transportContext is checked here; id and event are stored as given.
    if (transportContext == null) {
      throw new NullPointerException("Null transportContext");
    }
    this.transportContext = transportContext;
    this.event = event;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PersistedEvent) {
      PersistedEvent that = (PersistedEvent) o;
      // id is compared by value, and the context and event by their own equals.
      return id == that.id
        && transportContext.equals(that.transportContext)
        && event.equals(that.event);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in with the prime 1000003.
    return (((int) (id >>> 32 ^ id) ^ 1000003) * 1000003 ^ transportContext.hashCode()) * 1000003
      ^ event.hashCode();
  }

  @Override
  public String toString() {
    return "PersistedEvent{id=" + id + ", transportContext=" + transportContext + ", event=" + event + "}";
  }
}
