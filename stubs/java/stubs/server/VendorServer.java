// Stand-in for the vendor's web servers that the app fetches lists from (firmware lists, and
// later OTA and push token), which cannot be reached here: an HTTP server on 127.0.0.1 that
// answers GET (and POST, which some clients use to fetch) with the file of that path under stubs/server/files, or 404. The start command and
// the tests that need it start it; the "server.url" system property points the app at it.
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class VendorServer {
    private static HttpServer server;

    /**
     * Starts the server on the port of the "server.url" setting, once per process.
     */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        int port = java.net.URI.create(System.getProperty("server.url")).getPort();
        Path root = Paths.get("stubs/server/files").toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            String method = exchange.getRequestMethod();
            boolean found = ("GET".equals(method) || "POST".equals(method)) && file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}
