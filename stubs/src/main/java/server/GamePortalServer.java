// Stand-in for the MT game's servers (011_zenranex): a loopback HTTP server on the port the given URLs
// name (80) that answers, from a directory tree <root>:
//   /api/getgameinformation.aspx?gameid=&channelid=  -> {"ResUrl": resource base <game>/<channel>/ of that game and
//        channel (https://ac.gamevendor.example/res/<game>/hd/<channel>/ when asked through the vendor host),
//        "NavigationBarHide": 0}
//   /res/<path>           -> the file <root>/<path>; a file.list is computed: "name|md5" of every other file
//                            below its folder (VERSION and file.list left out)
//   /CheckUpdate.aspx?packagename=&version=  -> URL of the newest <root>/apk/<package>-<code>.apk with a code
//                            above version, or an empty answer
//   /apk/<file>           -> the file
//   push (POST /?gameid=&ID=)  -> <notice><id>n</id><timestamp>t</timestamp><content>line n</content></notice>,
//                            n the first line of <root>/push/<gameid>.txt after ID, empty when none is newer
//   /register             -> a sign-up page whose form leads to /RegSuccess?name= or, without a name, /ErrorPage
// Host names (ac.gameportal.example ...) reach it through -Djdk.net.hosts.file. Each request is printed (https:// first
// when it came over TLS). startTls serves the same over TLS on 127.0.11.1:443 (the vendor host's), certificate: LoopbackTls.
// Run alone: java -cp stubs/target/classes server.GamePortalServer <port> <root>
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamePortalServer {
    public static HttpServer start(int port, File root) throws IOException {
        return serve(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0), root);
    }

    public static HttpsServer startTls(File root) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.11.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(LoopbackTls.serverContext()));
        return serve(server, root);
    }

    private static <S extends HttpServer> S serve(S server, File root) {
        server.createContext("/", ex -> {
            try {
                handle(ex, root.getCanonicalFile());
            } catch (Exception e) {
                System.out.println("GamePortalServer: " + e);
                ex.sendResponseHeaders(500, -1);
            } finally {
                ex.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange ex, File root) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        System.out.println("GamePortalServer: " + ex.getRequestMethod() + " " + (ex instanceof HttpsExchange ? "https://" : "")
                + host + ex.getRequestURI());
        if (path.equalsIgnoreCase("/api/getgameinformation.aspx")) {
            String base = (host.startsWith("ac.gamevendor.") ? "https://ac.gamevendor.example/res/" + q.get("gameid") + "/hd/"
                    : "http://res.gameportal.example/res/" + q.get("gameid") + "/") + q.get("channelid") + "/";
            send(ex, 200, "{\"ResUrl\":\"" + base + "\",\"NavigationBarHide\":0}");
        } else if (path.startsWith("/res/") && path.endsWith("/file.list")) {
            File dir = inside(root, path.substring(5, path.length() - 9));
            StringBuilder list = new StringBuilder();
            if (dir != null && dir.isDirectory()) listFiles(dir, "", list);
            send(ex, dir != null && dir.isDirectory() ? 200 : 404, list.toString());
        } else if (path.startsWith("/res/") || path.startsWith("/apk/")) {
            File f = inside(root, path.startsWith("/res/") ? path.substring(5) : path.substring(1));
            if (f == null || !f.isFile()) {
                send(ex, 404, "");
            } else {
                byte[] body = Files.readAllBytes(f.toPath());
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        } else if (path.equalsIgnoreCase("/CheckUpdate.aspx")) {
            String pkg = q.get("packagename");
            int have = Integer.parseInt(q.getOrDefault("version", "0"));
            String best = "";
            int bestCode = have;
            File[] apks = new File(root, "apk").listFiles();
            for (File f : apks == null ? new File[0] : apks) {
                String n = f.getName();
                if (pkg != null && n.startsWith(pkg + "-") && n.endsWith(".apk")) {
                    int code = Integer.parseInt(n.substring(pkg.length() + 1, n.length() - 4));
                    if (code > bestCode) {
                        bestCode = code;
                        best = "http://update.gameportal.example/apk/" + n;
                    }
                }
            }
            send(ex, 200, best);
        } else if (path.equals("/") && ex.getRequestMethod().equals("POST")) {
            File notices = new File(root, "push/" + q.get("gameid") + ".txt");
            List<String> lines = notices.isFile() ? Files.readAllLines(notices.toPath()) : new ArrayList<>();
            long id = Long.parseLong(q.getOrDefault("ID", "0"));
            send(ex, 200, id < lines.size() ? "<notice><id>" + (id + 1) + "</id><timestamp>" + System.currentTimeMillis()
                    + "</timestamp><content>" + lines.get((int) id) + "</content></notice>" : "");
        } else if (path.equals("/register")) {
            send(ex, 200, "<html><body><form action=\"/RegSuccess\"><input name=\"name\"/><input type=\"submit\"/></form></body></html>");
        } else if (path.equals("/RegSuccess") && q.getOrDefault("name", "").isEmpty()) {
            ex.getResponseHeaders().add("Location", "/ErrorPage");
            send(ex, 302, "");
        } else if (path.equals("/RegSuccess") || path.equals("/ErrorPage")) {
            send(ex, 200, "<html><body>" + path.substring(1) + " " + q.getOrDefault("name", "") + "</body></html>");
        } else {
            send(ex, 404, "");
        }
    }

    private static void listFiles(File dir, String prefix, StringBuilder out) throws Exception {
        File[] files = dir.listFiles();
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                listFiles(f, prefix + f.getName() + "/", out);
            } else if (!(prefix.isEmpty() && (f.getName().equals("VERSION") || f.getName().equals("file.list")))) {
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))) {
                    md5.append(String.format("%02x", b));
                }
                out.append(prefix).append(f.getName()).append('|').append(md5).append('\n');
            }
        }
    }

    private static File inside(File root, String rel) throws IOException {
        File f = new File(root, rel).getCanonicalFile();
        return f.getPath().startsWith(root.getPath()) ? f : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("GamePortalServer: serving " + args[1] + " on port " + server.getAddress().getPort());
    }
}
