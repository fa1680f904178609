/*
 * Shared single instance whose getValue passes AppMeasurementEvents.getValue() through unchanged.
 */
package app.config;

import measurement.AppMeasurementEvents;

public final class VersionProvider {
    public static final VersionProvider instance = new VersionProvider();

    public final int getValue() {
        return AppMeasurementEvents.getValue();
    }
}
