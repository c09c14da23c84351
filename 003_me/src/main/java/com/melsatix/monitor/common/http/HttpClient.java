/*
 * Sends each request on HttpURLConnection and routes the outcome. Any response that arrives,
 * whatever its status, goes to the response listener with its body as UTF-8 text. An IOException
 * goes to the error listener with a response of code -1 and no body. send queues requests on one
 * lazily created thread, so they run one at a time in the order sent; after release, a later send
 * creates a new thread.
 */
package com.melsatix.monitor.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HttpURLConnection 上的请求: execute 在调用线程同步执行, send 交给后台线程, release 结束后台线程
 */
public class HttpClient {
    /**
     * Null until the first send and again after release; send and release both hold the class lock
     * while touching it.
     */
    private static ExecutorService executor;

    public static void execute(HttpRequest2 request, ErrorListener2 listener, ErrorListener errorListener) {
        HttpResponse2 response;
        try {
            response = perform(request);
        } catch (IOException e) {
            // Returns at once, so the response listener is never called after an error.
            errorListener.onErrorResponse(new HttpError(new HttpResponse2(request, -1, null), e));
            return;
        }
        listener.onResponse(response);
    }

    public static synchronized void send(final HttpRequest2 request, final ErrorListener2 listener,
                                         final ErrorListener errorListener) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(request, listener, errorListener);
            }
        });
    }

    public static synchronized void release() {
        if (executor != null) {
            // shutdown still runs requests already queued but takes no new ones; clearing the
            // field lets the next send start a fresh thread.
            executor.shutdown();
            executor = null;
        }
    }

    private static HttpResponse2 perform(HttpRequest2 request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // Ten seconds each; a timeout throws IOException and so reaches the error listener.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // A body turns on output and sets Content-Type, replacing any same-named header set
            // above; the body is sent as UTF-8.
            if (request.getBody() != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // From status 400 up, the body comes from the error stream, which can be null and then
            // leaves an empty body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        content.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            return new HttpResponse2(request, code, content.toString("UTF-8"));
        } finally {
            // Disconnects also when writing or reading throws.
            connection.disconnect();
        }
    }
}
