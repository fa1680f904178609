package net.ralmero;

import static org.junit.Assert.*;

import android.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The OkHttp platform pieces on a TLS connection to a server on 127.0.0.1 with a self-signed certificate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TlsAdaptersTest {
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    private final ExecutorService server = Executors.newSingleThreadExecutor();
    private SSLContext tls;
    private X509TrustManager trustManager;
    private SSLServerSocket serverSocket;

    /** Android's TrustManagerImpl offers findTrustAnchorByIssuerAndSignature; ReflectiveTrustRootIndex calls it by reflection. */
    public static final class AnchorTrustManager implements X509TrustManager {
        private final X509TrustManager tm;

        AnchorTrustManager(X509TrustManager tm) { this.tm = tm; }

        @Override public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            tm.checkClientTrusted(chain, authType);
        }

        @Override public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            tm.checkServerTrusted(chain, authType);
        }

        @Override public X509Certificate[] getAcceptedIssuers() { return tm.getAcceptedIssuers(); }

        public TrustAnchor findTrustAnchorByIssuerAndSignature(X509Certificate cert) throws Exception {
            for (X509Certificate root : getAcceptedIssuers()) {
                if (root.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
                    cert.verify(root.getPublicKey());
                    return new TrustAnchor(root, null);
                }
            }
            return null;
        }

        public TrustAnchor brokenLookup(X509Certificate cert) {
            throw new IllegalStateException("store closed");
        }
    }

    @Before
    public void setUp() throws Exception {
        File store = new File(tmp.getRoot(), "server.p12");
        if (!store.exists()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-ext", "san=ip:127.0.0.1",
                "-validity", "1", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret")
                .redirectErrorStream(true).start();
            assertEquals(0, keytool.waitFor());
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        serverSocket = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        SSLParameters params = serverSocket.getSSLParameters();
        params.setApplicationProtocols(new String[] {"h2", "http/1.1"});
        serverSocket.setSSLParameters(params);
    }

    @After
    public void tearDown() throws Exception {
        serverSocket.close();
        server.shutdownNow();
        server.awaitTermination(5, TimeUnit.SECONDS);
    }

    private SSLSocket connect(List<String> protocols) throws Exception {
        server.submit(() -> {
            try (SSLSocket accepted = (SSLSocket) serverSocket.accept()) {
                accepted.startHandshake();
                accepted.getInputStream().read();
            }
            return null;
        });
        SSLSocket client = (SSLSocket) tls.getSocketFactory().createSocket("127.0.0.1", serverSocket.getLocalPort());
        client.setSoTimeout(5000);
        new AndroidSocketAdapter(null, null, null, null).configureTls(client, "localhost", protocols);
        client.startHandshake();
        return client;
    }

    @Test
    public void negotiatesTheOfferedAlpnProtocol() throws Exception {
        AndroidSocketAdapter adapter = new AndroidSocketAdapter(null, null, null, null);
        try (SSLSocket client = connect(Arrays.asList("http/1.0", "http/1.1"))) {
            assertEquals("http/1.1", adapter.getSelectedProtocol(client));
        }
        try (SSLSocket client = connect(Arrays.asList("http/1.0"))) {
            assertNull(adapter.getSelectedProtocol(client));
        }
    }

    @Test
    public void trustRootIndexFindsTheServersSelfSignedRoot() throws Exception {
        X509Certificate peer;
        try (SSLSocket client = connect(Arrays.asList("http/1.1"))) {
            peer = (X509Certificate) client.getSession().getPeerCertificates()[0];
        }
        AnchorTrustManager anchors = new AnchorTrustManager(trustManager);
        ReflectiveTrustRootIndex index = new ReflectiveTrustRootIndex(anchors,
            AnchorTrustManager.class.getMethod("findTrustAnchorByIssuerAndSignature", X509Certificate.class));
        assertEquals(peer, index.findByIssuerAndSignature(peer));
        // a lookup that fails inside counts as "no root"
        ReflectiveTrustRootIndex broken = new ReflectiveTrustRootIndex(anchors,
            AnchorTrustManager.class.getMethod("brokenLookup", X509Certificate.class));
        assertNull(broken.findByIssuerAndSignature(peer));
    }
}
