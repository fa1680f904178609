// Stand-in for the measurement SDK's flag holder that VersionProvider reads; the value is set from outside.
package measurement;

public final class AppMeasurementEvents {
    public static volatile int value;

    public static int getValue() {
        return value;
    }
}
