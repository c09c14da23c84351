// Stand-in for the Xiaomi channel's game statistics (1px.gif), role-config and event-collector servers, over HTTPS on
// loopback port 443 (a hosts file points their *.example names here). Statistics reports are decoded and kept; the
// role config answers the role last reported and the website entry for the token; the collector keeps the events it is
// posted and answers 400 for a missing app id; the switch endpoint turns off no event. Its certificate: LoopbackTls.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import javax.net.ssl.SSLContext;
import org.json.JSONObject;

public class GameStatsServer {
    private static HttpsServer server;
    /** What arrived, oldest first: "host path body" (statistics reports decoded, an X-Game header added). */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private static volatile JSONObject lastRole;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        SSLContext tls = LoopbackTls.serverContext();
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(tls));
        s.createContext("/", GameStatsServer::handle);
        s.start();
        server = s;
    }

    /** The servers go down (a test's own call): requests then find nothing listening. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange x) throws java.io.IOException {
        String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceAll(":.*", "");
        String path = x.getRequestURI().getPath();
        String query = x.getRequestURI().getRawQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        x.getRequestBody().transferTo(body);
        int code = 200;
        String answer = "";
        try {
            if (path.equals("/1px.gif")) {
                String j = param(query, "j");
                JSONObject report = new JSONObject(new String(Base64.getUrlDecoder().decode(j.replace('.', '=')), StandardCharsets.UTF_8));
                if (report.has("u")) {
                    lastRole = new JSONObject().put("roleId", report.getString("u")).put("level", report.optString("l"));
                }
                received.add(host + " " + path + " " + report);
                answer = "GIF89a";
            } else if (path.endsWith("/getconfig")) {
                String token = param(query, "token");
                received.add(host + " " + path + " token=" + token);
                JSONObject result = new JSONObject();
                if (token.isEmpty() || token.equals("null") || lastRole == null) {
                    result.put("resultCode", 401);
                } else {
                    result.put("resultCode", 200).put("resultBody", new JSONObject().put("role", lastRole)
                            .put("entryStatus", 1).put("updateStatus", 0).put("communityStatus", 1)
                            .put("gameCommunityWebUrl", "https://community.example/?token=" + token));
                }
                answer = result.toString();
            } else if (path.matches("/collector/game/v[23]/[^/]*/mobile")) {
                String appId = path.split("/")[4];
                String game = x.getRequestHeaders().getFirst("X-Game");
                received.add(host + " " + path + " " + body.toString(StandardCharsets.UTF_8) + (game == null ? "" : " X-Game:" + game));
                if (appId.isEmpty() || appId.equals("null")) {
                    code = 400;
                } else if (path.contains("/v3/")) {
                    answer = "{\"offEvents\":[]}";
                } else {
                    answer = "{\"code\":0}";
                }
            } else {
                code = 404;
            }
        } catch (Exception e) {
            code = 400;
            answer = String.valueOf(e);
        }
        System.out.println("GameStatsServer " + x.getRequestMethod() + " " + host + path + " -> " + code);
        byte[] b = answer.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }

    private static String param(String query, String name) throws java.io.UnsupportedEncodingException {
        if (query != null) {
            for (String kv : query.split("&")) {
                if (kv.startsWith(name + "=")) return URLDecoder.decode(kv.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }
}
