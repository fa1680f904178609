// Stand-in for protobuf's Internal.checkNotNull.
package proto;

public final class ProtoChecks {
    /**
     * Always throws; protobuf's version returns a non-null value.
     */
    public static Object checkNotNull(Object value, String name) {
        throw new UnsupportedOperationException("stand-in");
    }
}
