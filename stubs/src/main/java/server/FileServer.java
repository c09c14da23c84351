// Stand-in for the games' download servers (patch packages, APKs): a loopback HTTP server that answers
// GET /<path> with the file <root>/<path> (with its Content-Length), or 404. Names like update.example reach it
// through -Djdk.net.hosts.file=stubs/hosts. Run alone: java -cp stubs/target/classes server.FileServer <port> <root>
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FileServer {
    /** Serves root on loopback at port (0: any free port); returns the server, its port in getAddress(). */
    public static HttpServer start(int port, File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = root.getCanonicalPath() + File.separator;
        server.createContext("/", exchange -> {
            File f = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            boolean found = f.getPath().startsWith(base) && f.isFile();
            byte[] body = found ? Files.readAllBytes(f.toPath()) : new byte[0];
            System.out.println("FileServer: GET " + exchange.getRequestURI() + " -> " + (found ? body.length + " bytes" : "404"));
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("FileServer: serving " + args[1] + " on port " + server.getAddress().getPort());
    }
}
