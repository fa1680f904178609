// Stand-in for datatransport's EventInternal value class (the fields the event store reads and writes).
package transport;

import java.util.Objects;

public final class EventInternal {
    public final String transportName;
    public final long eventMillis;
    public long uptimeMillis;
    public EncodedPayload encodedPayload;
    public Integer code;
    public java.util.Map<String, String> autoMetadata;

    public EventInternal(String transportName, long eventMillis) {
        this.transportName = transportName;
        this.eventMillis = eventMillis;
    }

    /**
     * Compares only transportName and eventMillis, whereas datatransport's value class compares
     * every field, payload and metadata included.
     */
    @Override public boolean equals(Object o) {
        return o instanceof EventInternal && ((EventInternal) o).transportName.equals(transportName)
            && ((EventInternal) o).eventMillis == eventMillis;
    }

    @Override public int hashCode() {
        return Objects.hash(transportName, eventMillis);
    }

    @Override public String toString() {
        return "EventInternal(" + transportName + ", " + eventMillis + ")";
    }
}
