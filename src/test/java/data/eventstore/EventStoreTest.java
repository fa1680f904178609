package data.eventstore;

import static org.junit.Assert.*;

import org.junit.Test;

import transport.EventInternal;
import transport.TransportContext;

public class EventStoreTest {
    @Test
    public void defaultConfigIsAValueWithItsFiveLimits() {
        EventStoreConfig same = new EventStoreConfig(10485760L, 200, 10000, 604800000L, 81920);
        assertEquals(EventStoreConfig.DEFAULT, same);
        assertEquals(EventStoreConfig.DEFAULT.hashCode(), same.hashCode());
        assertNotEquals(EventStoreConfig.DEFAULT, new EventStoreConfig(10485760L, 200, 10000, 604800000L, 81921));
        assertEquals("EventStoreConfig{maxStorageSizeInBytes=10485760, loadBatchSize=200, "
                + "criticalSectionEnterTimeoutMs=10000, eventCleanUpAge=604800000, maxBlobByteSizePerRow=81920}",
            EventStoreConfig.DEFAULT.toString());
    }

    @Test
    public void persistedEventsAreEqualByIdContextAndEvent() {
        TransportContext context = new TransportContext("cct");
        EventInternal event = new EventInternal("FIREBASE_ML", 1000L);
        PersistedEvent stored = new PersistedEvent(7L, context, event);
        PersistedEvent read = new PersistedEvent(7L, new TransportContext("cct"), new EventInternal("FIREBASE_ML", 1000L));
        assertEquals(stored, read);
        assertEquals(stored.hashCode(), read.hashCode());
        assertNotEquals(stored, new PersistedEvent(8L, context, event));
        assertEquals("PersistedEvent{id=7, transportContext=" + context + ", event=" + event + "}", stored.toString());
        try {
            new PersistedEvent(7L, null, event);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Null transportContext", e.getMessage());
        }
    }
}
