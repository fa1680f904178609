package crash.reporting;

import static org.junit.Assert.*;

import android.app.Application;

import app.callback.Callback;
import app.dispatch2.HttpRequest;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Crash reports posted to a stand-in server on 127.0.0.1 over TLS (self-signed). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LogSenderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> bodies = new ArrayList<>();
    private final int[] status = {500};
    private HttpsServer server;
    private SSLSocketFactory defaultFactory;

    @Before
    public void startServer() throws Exception {
        File store = new File(tmp.getRoot(), "s.p12");
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "s",
            "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "san=ip:127.0.0.1", "-validity", "1", "-storetype", "PKCS12",
            "-keystore", store.getPath(), "-storepass", "secret").redirectErrorStream(true).start().waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/androidCrashReport", exchange -> {
            bodies.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
        server.start();
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    @After
    public void stopServer() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        server.stop(0);
    }

    private String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/androidCrashReport";
    }

    @Test
    public void postsTheReportAndKeepsItStoredOnlyWhenRefused() throws Exception {
        {
            CrashLogStore.instance = null;
            CrashLogManager manager = new CrashLogManager(RuntimeEnvironment.getApplication());
            for (String report : new String[] {"{\"crash\":1}", "{\"crash\":2}"}) {
                HttpRequest request = new HttpRequest();
                request.url = url();
                request.body = report;
                request.callback = new Callback(24, manager, request, report);
                request.run();
                status[0] = 200;
            }
        }
        assertEquals(List.of("POST {\"crash\":1}", "POST {\"crash\":2}"), bodies);
        // the refused report is kept for a later resend, and survives into a fresh store
        assertEquals(List.of("{\"crash\":1}"), new CrashLogStore(RuntimeEnvironment.getApplication()).logs);
    }

    @Test
    public void anSdkCrashIsRecordedAndTheStoredLogIsSentLaterAndCleared() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            CrashLogStore.instance = null;
            CrashLogManager.instance = null;
            CrashReporter.instance = null;
            CrashReporter reporter = new CrashReporter(RuntimeEnvironment.getApplication());
            reporter.settings.logEnabled = true;
            reporter.settings.logTestMode = true;
            reporter.settings.logTestUrl = url();
            RuntimeException crash = new RuntimeException("boom");
            crash.setStackTrace(new StackTraceElement[] {new StackTraceElement("jp.co.privonia.gnadsdk.Banner", "load", "Banner.java", 1)});
            reporter.crashHandler.uncaughtException(Thread.currentThread(), crash);
            assertEquals(List.of(crash), passedOn);
            // the refused report is recorded in the crash log store
            CrashLogStore store = reporter.logStore.store;
            for (int i = 0; i < 100 && store.logs.isEmpty(); i++) Thread.sleep(50);
            assertEquals(1, bodies.size());
            assertTrue(bodies.get(0).contains("\"crash_detail\":\"boom\""));
            assertEquals(1, store.logs.size());
            // the next run sends the stored log and clears it once the server takes it
            status[0] = 200;
            new LogSender(reporter.logStore, 1).run();
            for (int i = 0; i < 100 && bodies.size() < 2; i++) Thread.sleep(50);
            assertEquals(bodies.get(0), bodies.get(1));
            assertTrue(store.logs.isEmpty());
            assertTrue(new CrashLogStore(RuntimeEnvironment.getApplication()).logs.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
