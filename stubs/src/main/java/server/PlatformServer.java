// Stand-in for the game platform's servers (SDK api, APK update, upload sign): a loopback HTTP server on the
// port the given URLs name, and on the same port at the address sdk.example names the SDK api over HTTPS
// (certificate: LoopbackTls). Hosts such as sdk.example and update.example reach it through
// -Djdk.net.hosts.file. Every answer is computed from the request; each request is printed and kept in
// requests ("service key=value&...").
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PlatformServer {
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    /** The APK the update service offers, and its version code; none: clients are current. */
    public static volatile File apk;
    public static volatile int apkVersion;
    private static final AtomicInteger orders = new AtomicInteger();
    private static HttpServer server;
    private static HttpsServer sdk;

    public static synchronized void start(int port) throws Exception {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", PlatformServer::handle);
        server.start();
        sdk = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("sdk.example"), port), 0);
        sdk.setHttpsConfigurator(new HttpsConfigurator(LoopbackTls.serverContext()));
        sdk.createContext("/", PlatformServer::handle);
        sdk.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        if (sdk != null) sdk.stop(0);
        server = null;
        sdk = null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        byte[] in = ex.getRequestBody().readAllBytes();
        parse(new String(in, StandardCharsets.UTF_8), p);
        String service = p.getOrDefault("service", ex.getRequestURI().getPath());
        p.remove("service");
        String line = service + " " + p;
        System.out.println("PlatformServer: " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + " " + line);
        requests.add(line);
        byte[] body;
        int code = 200;
        if (ex.getRequestURI().getPath().endsWith(".apk")) {
            File f = apk;
            if (f != null && f.isFile()) body = Files.readAllBytes(f.toPath());
            else { body = new byte[0]; code = 404; }
        } else {
            body = answer(service, p).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String answer(String service, Map<String, String> p) {
        String game = p.getOrDefault("game_id", "");
        switch (service) {
        case "Active.Query":
            return game.isEmpty() ? "{\"code\":1,\"msg\":\"no game_id\"}" : "{\"code\":0,\"msg\":\"activated " + game + "\"}";
        case "User.Sign": {
            String uid = p.getOrDefault("user_id", "");
            // a channel that leaves the user to the platform sends its account inside the session
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(userid|uid|openid|mid)\":\"?([^\",}]+)").matcher(p.getOrDefault("session", ""));
            if (uid.isEmpty() && m.find()) uid = m.group(2);
            if (uid.isEmpty()) return "{\"state\":false,\"msg\":\"no user\"}";
            long ts = System.currentTimeMillis() / 1000;
            // state: whether a notice (data.title, data.content) is to be shown first; none here
            return "{\"state\":false,\"forbid\":false,\"info\":{\"state\":true,\"ts\":\""
                    + ts + "\",\"sn\":\"" + md5(uid + ts + game) + "\",\"uid\":\"" + uid + "\"}}";
        }
        case "Charge.Order": {
            if (p.getOrDefault("uid", "").isEmpty()) return "{\"state\":false,\"code\":-1,\"msg\":\"no uid\"}";
            if (!p.getOrDefault("amount", "0").matches("[1-9][0-9]*")) return "{\"state\":false,\"code\":-2,\"msg\":\"bad amount\"}";
            return "{\"state\":true,\"code\":0,\"order_id\":\"{" + game + "-" + orders.incrementAndGet() + "}\",\"msg\":\"\"}";
        }
        case "ApkVersion.GetApkVersion": {
            int client = Integer.parseInt(p.getOrDefault("clientVersion", "0"));
            int version = apk != null ? apkVersion : client;
            return "{\"version\":" + version + ",\"url\":\"http://update.example:8888/gcol/gcol.apk\",\"versionUrl\":\"http://update.example:8888/gcol/v"
                    + version + "/\"}";
        }
        case "PhotoAuth.GetSign": {
            String path = p.getOrDefault("cosPath", "");
            return path.isEmpty() ? "{\"code\":-1}" : "{\"code\":0,\"data\":\"" + md5("cos" + path) + "\"}";
        }
        default:
            return "{\"code\":0,\"msg\":\"" + service + " received " + p.size() + " fields\"}";
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
