package app.inject;

import static org.junit.Assert.*;

import dagger.internal.Provider;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SingleCheckProviderTest {
    @Test
    public void createsTheValueOnceAndCachesIt() {
        AtomicInteger calls = new AtomicInteger();
        ScopedProvider delegate = () -> calls.incrementAndGet() == 1 ? null : "late";
        Provider provider = SingleCheckProvider.of(delegate);
        assertNull(provider.get());
        assertNull(provider.get());
        assertEquals(1, calls.get());
    }

    @Test
    public void aRecursiveCallWithAnotherResultIsRefused() {
        Provider[] self = new Provider[1];
        AtomicInteger depth = new AtomicInteger();
        self[0] = SingleCheckProvider.of(() -> depth.incrementAndGet() == 1 ? "outer" + self[0].get() : "inner");
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> self[0].get());
        assertTrue(e.getMessage().startsWith("Scoped provider was invoked recursively returning different results: inner & outerinner"));
    }
}
