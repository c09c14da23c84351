// The loopback server stand-ins' TLS: one self-signed certificate for all their *.example names, the build's (named by
// -Djavax.net.ssl.trustStore=) or one made now with the JDK's keytool. The JVM's HTTPS clients trust it: it becomes the
// default TLS context.
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class LoopbackTls {
    private static final String HOSTS = "stats.example,roles.example,collector.example,collector-test.example,stats-sandbox.example,"
            + "data.service.example,data.monitor.example,sdk.example,ac.gamevendor.example";
    private static final String PASS = "loopback123";
    private static SSLContext server;

    private LoopbackTls() {
    }

    /** The servers' context; made once, the client side set as the default at the same time. */
    public static synchronized SSLContext serverContext() throws Exception {
        if (server != null) {
            return server;
        }
        File ks = new File(System.getProperty("javax.net.ssl.trustStore", ""));
        if (!ks.isFile()) {
            ks = new File(Files.createTempDirectory("loopback").toFile(), "loopback.p12");
            StringBuilder san = new StringBuilder("SAN=dns:localhost");
            for (String h : HOSTS.split(",")) san.append(",dns:").append(h);
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE", "-genkeypair", "-alias", "loopback",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=loopback", "-ext", san.toString(),
                    "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", PASS).inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            System.setProperty("javax.net.ssl.trustStore", ks.getPath());
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASS.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        server = tls;
        return tls;
    }
}
