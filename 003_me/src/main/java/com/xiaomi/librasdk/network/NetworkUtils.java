package com.xiaomi.librasdk.network;

import android.os.Build;

import com.google.gson.Gson;
import com.xiaomi.librasdk.util.LogUtils2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * JSON over HTTPS to the collector.
 */
public class NetworkUtils {
    private static final int TIMEOUT = 15000;

    /** Platforms before 5.0 do not offer TLS 1.2 by default: turn it on there. */
    public static void installTlsSocketFactory() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                SSLContext context = SSLContext.getInstance("TLSv1.2");
                context.init(null, null, null);
                HttpsURLConnection.setDefaultSSLSocketFactory(new Tls12SocketFactory(context.getSocketFactory()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Posts the JSON and answers the HTTP status, or -1 when no answer came. */
    public static int postJson(String url, String json) {
        HttpURLConnection conn = null;
        try {
            conn = post(url, json);
            return conn.getResponseCode();
        } catch (Exception e) {
            LogUtils2.warning("LibraSDK", "post " + url + " failed: " + e);
            return -1;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** Posts the JSON and reads the answer as the given type; null when there is no 200 answer. */
    public static <T> T getJson(String url, String json, Class<T> type) {
        HttpURLConnection conn = null;
        try {
            conn = post(url, json);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            }
            return new Gson().fromJson(out.toString("UTF-8"), type);
        } catch (Exception e) {
            LogUtils2.warning("LibraSDK", "get " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static HttpURLConnection post(String url, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        return conn;
    }

    /** The context's sockets with TLS 1.2 among their enabled protocols, which those platforms leave off. */
    private static class Tls12SocketFactory extends SSLSocketFactory {
        private final SSLSocketFactory delegate;

        Tls12SocketFactory(SSLSocketFactory delegate) {
            this.delegate = delegate;
        }

        private static Socket enableTls12(Socket socket) {
            if (socket instanceof SSLSocket) {
                SSLSocket ssl = (SSLSocket) socket;
                List<String> protocols = new ArrayList<>(Arrays.asList(ssl.getEnabledProtocols()));
                if (!protocols.contains("TLSv1.2")) {
                    protocols.add("TLSv1.2");
                    ssl.setEnabledProtocols(protocols.toArray(new String[0]));
                }
            }
            return socket;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket() throws IOException {
            return enableTls12(delegate.createSocket());
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return enableTls12(delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return enableTls12(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return enableTls12(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return enableTls12(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
        }
    }
}
