/*
 * Sends JSON by POST over HttpURLConnection. post opens the connection and writes the body;
 * postJson then keeps only the status code, while getJson also reads a 200 body and decodes it
 * with Gson. Both catch every exception, log it and return a sentinel, and both always disconnect.
 */
package com.xiaomi.librasdk.network;

import android.os.Build;

import com.google.gson.Gson;
import com.xiaomi.librasdk.util.LogUtils2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * JSON over HTTPS to the collector.
 */
public class NetworkUtils {
    /**
     * Milliseconds, applied separately to connecting and to each read, so one call can wait longer
     * than 15 s overall.
     */
    private static final int TIMEOUT = 15000;

    /** Platforms before 5.0 do not offer TLS 1.2 by default: turn it on there. */
    public static void installTlsSocketFactory() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                SSLContext context = SSLContext.getInstance("TLSv1.2");
                // Null arguments select the default key managers, trust managers and random
                // source.
                context.init(null, null, null);
                // Affects every HttpsURLConnection opened later in the process, not just the ones
                // made by this class.
                HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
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
            // Disconnect also runs on success, after the status has been read.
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
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            }
            // Decoded as UTF-8 whatever charset the server declares.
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
        // Required for a request body; getOutputStream then connects and sends the headers.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            // A null json throws here, and the callers turn that into -1 or null.
            out.write(json.getBytes("UTF-8"));
        }
        return conn;
    }
}
