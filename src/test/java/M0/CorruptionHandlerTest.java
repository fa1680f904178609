package M0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.datastore.core.CorruptionException;

import org.junit.Test;

public class CorruptionHandlerTest {
    @Test
    public void corruptDataIsReplacedByWhatTheProducerReturns() {
        CorruptionException[] seen = new CorruptionException[1];
        a_2 handler = new a_2(e -> {
            seen[0] = e;
            return "fresh";
        });
        CorruptionException corrupt = new CorruptionException("bad proto", null);
        assertEquals("fresh", handler.j(corrupt));
        assertSame(corrupt, seen[0]);
    }
}
