package app.random;

import static org.junit.Assert.*;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;

public class ThreadLocalRandomSourceTest {
    @Test
    public void drawsFromTheThreadsRandom() {
        ThreadLocalRandomSource random = new ThreadLocalRandomSource();
        assertSame(ThreadLocalRandom.current(), random.e());
        for (int i = 0; i < 20; i++) {
            long n = random.nextLong(5, 8);
            assertTrue(n >= 5 && n < 8);
            int k = random.nextInt(3);
            assertTrue(k >= 0 && k < 3);
        }
        assertThrows(IllegalArgumentException.class, () -> random.nextLong(8, 8));
    }
}
