// Stand-in for the media host dl2.media-host.example (it can't be had here): a small file server on
// 127.0.0.1 that serves the files of a folder under /noor/ (<name>.ogg, pic/<subject>.png), with
// Content-Length, and 404 for what the folder lacks. Point the JVM's http.proxyHost and http.proxyPort
// at it, and the app's URLs reach it as written.
package mediahost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class MediaHost implements HttpHandler {
    private final File folder;
    private final HttpServer server;

    public MediaHost(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/noor/", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/noor/".length());
        File file = new File(folder, name);
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        }
        exchange.close();
    }
}
