package app.config;

import static org.junit.Assert.assertEquals;

import measurement.AppMeasurementEvents;

import org.junit.Test;

public class VersionProviderTest {
    @Test
    public void readsTheCurrentMeasurementValueOnEachCall() {
        AppMeasurementEvents.value = 3;
        assertEquals(3, VersionProvider.instance.getValue());
        AppMeasurementEvents.value = 5;
        assertEquals(5, VersionProvider.instance.getValue());
    }
}
