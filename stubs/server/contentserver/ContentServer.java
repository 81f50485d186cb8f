/*
 * Stand-in for the app's content servers (apps.example, content.example, videos.example and the
 * video thumbnail host), which can't be had here. It is a small file server that is reached as an
 * HTTP proxy: a request for http://HOST/PATH is answered with the file DATA/HOST/PATH, or 404.
 * The JVM's http.proxyHost and http.proxyPort point the app's unchanged URLs at it.
 *
 * Run alone: java stubs/server/contentserver/ContentServer.java [PORT [DATA]]
 */
package contentserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ContentServer {

    /** The data that ships with the stand-in, relative to the project's root. */
    public static final Path DATA = Paths.get("stubs/server/data");

    /** Serves the files under root on this machine's loopback port (0 picks a free one). */
    public static HttpServer start(int port, Path root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            Path file = root.resolve(uri.getHost() + uri.getPath());
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Starts the server on port and points this JVM's plain HTTP requests at it. */
    public static HttpServer startAsProxy(int port, Path root) throws IOException {
        HttpServer server = start(port, root);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path root = args.length > 1 ? Paths.get(args[1]) : DATA;
        start(port, root);
        System.out.println("Serving " + root.toAbsolutePath() + " as an HTTP proxy on 127.0.0.1:" + port);
    }
}
