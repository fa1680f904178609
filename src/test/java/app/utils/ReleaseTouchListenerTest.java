package app.utils;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReleaseTouchListenerTest {
    @Test
    public void passesEveryEventToTheViewsEarlierTouchListener() {
        View root = new View(RuntimeEnvironment.getApplication());
        View button = new View(RuntimeEnvironment.getApplication());
        List<Integer> seen = new ArrayList<>();
        button.setOnTouchListener((v, e) -> seen.add(e.getAction()));
        ReleaseTouchListener listener = new ReleaseTouchListener(new a4.c_2(), root, button);
        button.setOnTouchListener(listener);

        long now = SystemClock.uptimeMillis();
        assertTrue(listener.onTouch(button, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        assertTrue(listener.onTouch(button, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0)));
        assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), seen);

        View plain = new View(RuntimeEnvironment.getApplication());
        assertFalse(new ReleaseTouchListener(new a4.c_2(), root, plain)
            .onTouch(plain, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0)));
    }
}
