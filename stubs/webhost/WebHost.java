// Stand-in for the web host of the settings page (http://blog.example/...), which can't be reached here:
// an HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy. It answers each request with the file
// stored under its root folder for the request's host and path (root/host/path), or 404.
package webhost;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

public class WebHost {
    /** Starts the server on a free port of 127.0.0.1 and points this JVM's HTTP proxy settings at it. */
    public static HttpServer start(Path root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            // Requests arrive through the proxy settings, so their URI is absolute and carries the
            // host. A direct request would have no host.
            Path file = root.resolve(uri.getHost() + uri.getPath());
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }
}
