// Stand-in for the ads server the app calls at server.example: answers the catalogue POST and the
// default configuration GET from files in a data folder, and serves the catalogue's images.
// Run: java stubs/server/src/server/AdsServer.java [data folder]   (listens on 127.0.0.1:80)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdsServer {
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : "stubs/server/data");
        System.out.println("ads server stand-in on http://127.0.0.1:80");
    }

    /** Starts the server once; a second start, or one while another copy serves, does nothing. */
    public static synchronized void start(String dataFolder) throws IOException {
        if (server != null) {
            return;
        }
        Path data = Paths.get(dataFolder);
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/www/serverdata/getadsdata.php", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!"POST".equals(exchange.getRequestMethod()) || formField(body, "pkg_id") == null) {
                send(exchange, 400, "text/plain", "pkg_id is required".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", Files.readAllBytes(data.resolve("getadsdata.json")));
            }
        });
        server.createContext("/www/serverdata/defaultconfiguration.php", exchange ->
                send(exchange, 200, "application/json", Files.readAllBytes(data.resolve("defaultconfiguration.json"))));
        server.createContext("/www/images/", exchange -> {
            Path image = data.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(image)) {
                send(exchange, 200, "image/png", Files.readAllBytes(image));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[0].equals(name) && !parts[1].isEmpty()) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
