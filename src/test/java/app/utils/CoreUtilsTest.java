/*
 * Checks two CoreUtilsKt helpers: with no disk cache set up in the test application, the cache
 * reports a maximum size of 0 and refuses to store a stream.
 */
package app.utils;

import static org.junit.Assert.*;

import android.app.Application;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreUtilsTest {
    @Test
    public void withoutADiskCacheNothingIsCachedAndTheSizeIsZero() {
        assertEquals(0L, CoreUtilsKt.getMaxSize());
        assertFalse(CoreUtilsKt.putToDiskCache(new BufferedInputStream(new ByteArrayInputStream(new byte[] {1, 2})),
            "https://example.invalid/video.mp4"));
    }

    @Test
    public void roundsFloatsHalfUpAndRejectsNaN() {
        // Halves round toward positive infinity, so 2.5 gives 3 but -2.5 gives -2. A value past
        // the int range, such as 3e10, clamps to Integer.MAX_VALUE, and NaN throws
        // IllegalArgumentException instead of becoming a number.
        assertEquals(3, CoreUtilsKt.roundFloatToInt(2.5f));
        assertEquals(-2, CoreUtilsKt.roundFloatToInt(-2.5f));
        assertEquals(Integer.MAX_VALUE, CoreUtilsKt.roundFloatToInt(3e10f));
        assertThrows(IllegalArgumentException.class, () -> CoreUtilsKt.roundFloatToInt(Float.NaN));
    }
}
