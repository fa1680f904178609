// Stand-in for datatransport's TransportContext value class (backend name, priority, extras).
package transport;

public final class TransportContext {
    public final String backendName;
    public Object priority;
    public byte[] extras;

    public TransportContext(String backendName) {
        this.backendName = backendName;
    }

    /**
     * Compares only backendName; datatransport's version also compares extras and priority.
     */
    @Override public boolean equals(Object o) {
        return o instanceof TransportContext && ((TransportContext) o).backendName.equals(backendName);
    }

    @Override public int hashCode() {
        return backendName.hashCode();
    }

    @Override public String toString() {
        return "TransportContext(" + backendName + ")";
    }
}
