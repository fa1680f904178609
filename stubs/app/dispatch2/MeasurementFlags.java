// Stand-in for Google Analytics for Firebase's feature flags.
package app.dispatch2;

public final class MeasurementFlags {
    public static final Object TRIGGERS_ENABLED = new Object();
}
