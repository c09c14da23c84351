// Stand-in for the network monitor's data service (token login, token refresh, event upload) used by
// com.melsatix.monitor: issues tokens for any non-empty app_id, refreshes them for a refresh token it issued
// (the old access token then answers ExpiredTokenError) and keeps each uploaded event that carries a current
// access token and is a JSON object with a log_type. Errors are 400 with {"Error":{"Code","Message"}}.
// Runs over HTTPS on loopback; a hosts file points the service's host names here. Its certificate: LoopbackTls.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;

public class MonitorServer {
    /** Uploaded events, in arrival order. */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /** access token -> "valid" or "expired"; refresh token -> app id */
    private final Map<String, String> access = new ConcurrentHashMap<>(), refresh = new ConcurrentHashMap<>();
    private final AtomicInteger serial = new AtomicInteger();
    private HttpsServer http;

    public static MonitorServer start(String address, int port) throws Exception {
        MonitorServer m = new MonitorServer();
        m.http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(address), port), 0);
        m.http.setHttpsConfigurator(new HttpsConfigurator(LoopbackTls.serverContext()));
        m.http.createContext("/api/v1/login", m::login);
        m.http.createContext("/api/v1/refresh/token", m::refresh);
        m.http.createContext("/api/v1/net/monitor", m::upload);
        m.http.start();
        return m;
    }

    public void stop() {
        http.stop(0);
    }

    /** Ends the life of every access token issued so far, as time would. */
    public void expireTokens() {
        access.replaceAll((k, v) -> "expired");
    }

    private void login(HttpExchange x) throws IOException {
        String appId = "";
        try {
            appId = new JSONObject(body(x)).optString("app_id");
        } catch (Exception ignored) {
        }
        if (appId.isEmpty() || appId.equals("null")) {
            answer(x, 400, error("InvalidAppIdError", "app_id missing"));
        } else {
            answer(x, 200, issue(appId));
        }
    }

    private void refresh(HttpExchange x) throws IOException {
        String appId = refresh.remove(String.valueOf(x.getRequestHeaders().getFirst("X-PARAMS-TOKEN")));
        if (appId == null) {
            answer(x, 400, error("InvalidTokenError", "unknown refresh token"));
        } else {
            expireTokens();
            answer(x, 200, issue(appId));
        }
    }

    private void upload(HttpExchange x) throws IOException {
        String state = access.get(String.valueOf(x.getRequestHeaders().getFirst("X-PARAMS-TOKEN")));
        String body = body(x);
        if (state == null) {
            answer(x, 400, error("InvalidTokenError", "unknown token"));
        } else if (state.equals("expired")) {
            answer(x, 400, error("ExpiredTokenError", "token expired"));
        } else {
            JSONObject event;
            try {
                event = new JSONObject(body);
            } catch (Exception e) {
                answer(x, 400, error("ParamsTypeError", "body is not a JSON object"));
                return;
            }
            if (!event.has("log_type")) {
                answer(x, 400, error("MissingParamsError", "log_type missing"));
                return;
            }
            events.add(body);
            System.out.println("MonitorServer event " + body);
            answer(x, 200, "{}");
        }
    }

    private String issue(String appId) {
        int n = serial.incrementAndGet();
        String a = "a-" + appId + "-" + n, r = "r-" + appId + "-" + n;
        access.put(a, "valid");
        refresh.put(r, appId);
        return "{\"access_token\":\"" + a + "\",\"expire_time\":3600,\"refresh_time\":3000,\"refresh_token\":\"" + r + "\"}";
    }

    private static String error(String code, String message) {
        return "{\"Error\":{\"Code\":\"" + code + "\",\"Message\":\"" + message + "\"}}";
    }

    private static String body(HttpExchange x) throws IOException {
        return new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange x, int code, String body) throws IOException {
        System.out.println("MonitorServer " + x.getRequestURI() + " " + code + " " + body);
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(code, b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }
}
