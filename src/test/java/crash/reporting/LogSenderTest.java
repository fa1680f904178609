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

    @Test
    public void postsTheReportAndKeepsItStoredOnlyWhenRefused() throws Exception {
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

        List<String> bodies = new ArrayList<>();
        int[] status = {500};
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/androidCrashReport", exchange -> {
            bodies.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
        server.start();
        SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            CrashLogStore.instance = null;
            CrashLogManager manager = new CrashLogManager(RuntimeEnvironment.getApplication());
            for (String report : new String[] {"{\"crash\":1}", "{\"crash\":2}"}) {
                HttpRequest request = new HttpRequest();
                request.url = "https://127.0.0.1:" + server.getAddress().getPort() + "/androidCrashReport";
                request.body = report;
                request.callback = new Callback(24, manager, request, report);
                request.run();
                status[0] = 200;
            }
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
            server.stop(0);
        }
        assertEquals(List.of("POST {\"crash\":1}", "POST {\"crash\":2}"), bodies);
        // the refused report is kept for a later resend, and survives into a fresh store
        assertEquals(List.of("{\"crash\":1}"), new CrashLogStore(RuntimeEnvironment.getApplication()).logs);
    }
}
