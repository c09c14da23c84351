// Stand-in for the sanguo game's platform server (plat.game.example): create_trade.php makes a new order number for the
// server id and user id it is given and answers it as XML. Runs on loopback; a hosts file points the host name here.
package server;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TradeServer {
    private static final AtomicInteger seq = new AtomicInteger();

    public static HttpServer start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/api/payment/create_trade.php", x -> {
            Map<String, String> q = query(x.getRequestURI().getRawQuery());
            String sid = q.get("sid"), uid = q.get("uid");
            String body;
            if (sid == null || uid == null || q.get("pid") == null) {
                body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><status>1</status><error>missing sid, uid or pid</error></result>";
            } else {
                String order = String.format("%s%s%06d", sid, uid, seq.incrementAndGet());
                body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><status>0</status><ordersn>" + order + "</ordersn></result>";
            }
            System.out.println("TradeServer " + x.getRequestURI() + " -> " + body);
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, b.length);
            try (OutputStream o = x.getResponseBody()) { o.write(b); }
        });
        s.start();
        return s;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
