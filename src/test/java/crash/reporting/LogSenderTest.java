/*
 * Checks that crash reports are posted as HTTP POST bodies to a local TLS server and are kept in
 * the crash log store whenever the server refuses them or can't be reached, and that a later send
 * empties the store. The server's handler records each request as method plus body and answers
 * with the code held in status, which the tests switch from 500 to 200 mid-run. The shared
 * instances of the store, manager and reporter are reset first so each test builds its own, and a
 * store read afresh after the run shows what was persisted.
 */
package crash.reporting;

import static org.junit.Assert.*;

import android.app.Application;

import app.callback.CrashLogPostCallback;
import app.dispatch2.HttpRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import tls.LocalHttpsServer;

/** Crash reports posted to a stand-in server on 127.0.0.1 over TLS (self-signed). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LogSenderTest {
    /**
     * Each request the server got, as its method, a space and the UTF-8 body, in arrival order.
     */
    private final List<String> bodies = new ArrayList<>();
    /**
     * A one-element array lets the handler lambda read a code the test changes later; it starts at
     * 500, a refusal.
     */
    private final int[] status = {500};
    private LocalHttpsServer server;

    @Before
    public void startServer() throws Exception {
        // The handler replies with the current status and a length of -1, which HttpExchange takes
        // as no response body, then closes the exchange.
        server = new LocalHttpsServer(exchange -> {
            bodies.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Every report goes to the same path on the local server.
     */
    private String url() {
        return server.url("/androidCrashReport");
    }

    @Test
    public void postsTheReportAndKeepsItStoredOnlyWhenRefused() throws Exception {
        {
            // Resetting the shared store instance keeps an earlier test's store out of this one.
            CrashLogStore.instance = null;
            CrashLogManager manager = new CrashLogManager(RuntimeEnvironment.getApplication());
            // The first report meets 500 and is refused; status turns 200 after each run, so the
            // second is accepted.
            for (String report : new String[] {"{\"crash\":1}", "{\"crash\":2}"}) {
                HttpRequest request = new HttpRequest();
                request.url = url();
                request.body = report;
                // The callback is given the manager, the request and the raw report, which is what
                // lets a failed post store the report.
                request.callback = new CrashLogPostCallback(24, manager, request, report);
                request.run();
                status[0] = 200;
            }
            // a server that can't be reached takes no report either
            HttpRequest request = new HttpRequest();
            request.url = url();
            // Closing the server before run makes the third post fail to connect, so it never
            // reaches bodies.
            server.close();
            request.body = "{\"crash\":3}";
            request.callback = new CrashLogPostCallback(24, manager, request, request.body);
            request.run();
        }
        // Only the two reports that reached the server appear, both as POST.
        assertEquals(List.of("POST {\"crash\":1}", "POST {\"crash\":2}"), bodies);
        // the refused and the unsent reports are kept for a later resend, and survive into a fresh store
        assertEquals(List.of("{\"crash\":1}", "{\"crash\":3}"), new CrashLogStore(RuntimeEnvironment.getApplication()).logs);
    }

    @Test
    public void anSdkCrashIsRecordedAndTheStoredLogIsSentLaterAndCleared() throws Exception {
        // The previous default handler is kept and restored in finally, so the collecting one
        // never outlives the test.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        // The reporter's handler passes each crash on to the default handler in place when it was
        // built, which here collects it in passedOn.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            CrashLogStore.instance = null;
            CrashLogManager.instance = null;
            CrashReporter.instance = null;
            CrashReporter reporter = new CrashReporter(RuntimeEnvironment.getApplication());
            // Logging on in test mode sends reports to logTestUrl, the local server.
            reporter.settings.logEnabled = true;
            reporter.settings.logTestMode = true;
            reporter.settings.logTestUrl = url();
            RuntimeException crash = new RuntimeException("boom");
            // The trace is a single frame in the SDK's banner class, the kind of crash this test
            // expects recorded.
            crash.setStackTrace(new StackTraceElement[] {new StackTraceElement("jp.co.privonia.gnadsdk.Banner", "load", "Banner.java", 1)});
            reporter.crashHandler.uncaughtException(Thread.currentThread(), crash);
            assertEquals(List.of(crash), passedOn);
            // the refused report is recorded in the crash log store
            CrashLogStore store = reporter.logManager.store;
            // The post runs off this thread, so this waits up to 100 polls of 50 ms, 5 s, for the
            // refused report to reach the store.
            for (int i = 0; i < 100 && store.logs.isEmpty(); i++) Thread.sleep(50);
            assertEquals(1, bodies.size());
            assertTrue(bodies.get(0).contains("\"crash_detail\":\"boom\""));
            assertEquals(1, store.logs.size());
            // the next run sends the stored log and clears it once the server takes it
            status[0] = 200;
            // With status 200 the sender re-posts the stored log; the wait gives another 5 s for a
            // second body, which must equal the first.
            new LogSender(reporter.logManager, 1).run();
            for (int i = 0; i < 100 && bodies.size() < 2; i++) Thread.sleep(50);
            assertEquals(bodies.get(0), bodies.get(1));
            // Both the live store and one read afresh are empty, so the clearing was persisted.
            assertTrue(store.logs.isEmpty());
            assertTrue(new CrashLogStore(RuntimeEnvironment.getApplication()).logs.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
