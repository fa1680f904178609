package net.ralmero;

import static org.junit.Assert.*;

import android.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The chain a TLS server on 127.0.0.1 presents, checked through the reflected checkServerTrusted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ReflectiveChainValidatorTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The form X509TrustManagerExtensions offers: checkServerTrusted(chain, authType, host) returning the chain. */
    public static final class Extensions {
        private final X509TrustManager tm;

        Extensions(X509TrustManager tm) { this.tm = tm; }

        public List<X509Certificate> checkServerTrusted(X509Certificate[] chain, String authType, String host)
                throws CertificateException {
            tm.checkServerTrusted(chain, authType);
            return Arrays.asList(chain);
        }
    }

    @Test
    public void returnsATrustedChainAndRejectsAnUntrustedOne() throws Exception {
        File store = new File(tmp.getRoot(), "s.p12");
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "s",
            "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "1", "-storetype", "PKCS12",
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
        ExecutorService server = Executors.newSingleThreadExecutor();
        List<Certificate> peer;
        try (SSLServerSocket serverSocket = (SSLServerSocket) tls.getServerSocketFactory()
                .createServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.submit(() -> {
                try (SSLSocket accepted = (SSLSocket) serverSocket.accept()) {
                    accepted.startHandshake();
                    accepted.getInputStream().read();
                }
                return null;
            });
            try (SSLSocket client = (SSLSocket) tls.getSocketFactory().createSocket("127.0.0.1", serverSocket.getLocalPort())) {
                client.startHandshake();
                peer = Arrays.asList(client.getSession().getPeerCertificates());
            }
        } finally {
            server.shutdownNow();
        }
        ReflectiveChainValidator trusting = new ReflectiveChainValidator(new Extensions((X509TrustManager) tmf.getTrustManagers()[0]),
            Extensions.class.getMethod("checkServerTrusted", X509Certificate[].class, String.class, String.class));
        assertEquals(peer, trusting.a(peer, "localhost"));

        TrustManagerFactory system = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        system.init((KeyStore) null);
        ReflectiveChainValidator strict = new ReflectiveChainValidator(new Extensions((X509TrustManager) system.getTrustManagers()[0]),
            trusting.checkServerTrusted);
        SSLPeerUnverifiedException e = assertThrows(SSLPeerUnverifiedException.class, () -> strict.a(peer, "localhost"));
        assertTrue(e.getCause().getCause() instanceof CertificateException);
    }
}
