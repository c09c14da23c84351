// Stand-in for the wuxia game's login server (uplay_sdk/tokenverify): checks that the channel session token was issued
// to the user id it comes with (the Xiaomi stand-in's session ids hold the uid) and answers the game's own player id
// as JSON. Runs on loopback; a hosts file points the host name here.
package server;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class TokenVerifyServer {
    public static HttpServer start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/uplay_sdk/tokenverify", x -> {
            Map<String, String> q = TradeServer.query(x.getRequestURI().getRawQuery());
            String platform = q.getOrDefault("platform", ""), userId = q.getOrDefault("userId", "");
            String[] t = q.getOrDefault("token", "").split("-");
            String body = !platform.isEmpty() && !userId.isEmpty() && t.length >= 3 && t[t.length - 2].equals(userId)
                    ? "{\"rt\":0,\"dataMap\":{\"uid\":\"" + platform + "_" + userId + "\"}}"
                    : "{\"rt\":1001,\"err\":\"token invalid\"}";
            System.out.println("TokenVerifyServer " + x.getRequestURI() + " -> " + body);
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, b.length);
            try (OutputStream o = x.getResponseBody()) { o.write(b); }
        });
        s.start();
        return s;
    }
}
