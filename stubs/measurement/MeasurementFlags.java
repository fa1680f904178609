// Stand-in for play-services-measurement's feature flags.
package measurement;

public final class MeasurementFlags {
    public static final Object RESET_ON_NEW_SESSION = new Object();
}
