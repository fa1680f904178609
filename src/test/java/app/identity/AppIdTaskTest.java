package app.identity;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppIdTaskTest {
    @Test
    public void requestsShareOneStoreLoadedFromTheAppIdPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
            .putString("topic_operation_queue", "S!news,U!sports").commit();
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        AppIdTask task = new AppIdTask(context, null, null, null, executor);

        AppIdRequest first = (AppIdRequest) task.call();
        AppIdRequest second = (AppIdRequest) task.call();
        assertSame(first.store, second.store);
        assertEquals(List.of("S!news", "U!sports"), List.copyOf((java.util.Collection<?>) first.store.value));
        assertSame(context, first.context);
        assertSame(executor, first.executor);
        executor.shutdown();
    }
}
