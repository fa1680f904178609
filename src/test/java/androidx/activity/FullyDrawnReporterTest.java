package androidx.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullyDrawnReporterTest {
    @Test
    public void runsWorkOnTheNextDrawAndStopsWatchingOnceFullyDrawn() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        n_2 executor = new n_2(activity);
        AtomicInteger runs = new AtomicInteger();

        executor.execute(runs::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, runs.get());
        assertNull(executor.c);

        executor.g(decor);
        executor.execute(runs::incrementAndGet);
        executor.onDraw();
        assertEquals(2, runs.get());
        assertTrue(executor.d);

        new e_2(activity).invoke();
        assertTrue(activity.getFullyDrawnReporter().isFullyDrawnReported());
        executor.execute(runs::incrementAndGet);
        executor.onDraw();
        assertEquals(3, runs.get());
        assertFalse(executor.d);
    }
}
