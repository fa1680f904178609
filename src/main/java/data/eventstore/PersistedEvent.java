package data.eventstore;

public final class PersistedEvent {

  public final long id;

  public final J4.i_2 transportContext;

  public final J4.h_2 event;

  public PersistedEvent(long id, J4.i_2 transportContext, J4.h_2 event) {
    this.id = id;
    // Only transportContext is checked, but equals and hashCode also call methods on event, so
    // event must be non-null as well.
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
      // id takes part, so the same event stored under two ids gives two unequal objects.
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
