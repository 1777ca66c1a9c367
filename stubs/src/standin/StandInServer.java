// Stand-in for the app's web server, on localhost: serves the remote configuration, a placeholder
// image for every position image and answers the restore-purchase form from a list of orders.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Stand-in server on http://localhost:" + port);
    }

    /** Starts the server on the loopback address; files come from the "standin.dir" folder. */
    public static HttpServer start(int port) throws IOException {
        final File dir = new File(System.getProperty("standin.dir", "stubs/server"));
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            try {
                if ("GET".equals(method) && "/config".equals(path)) {
                    send(exchange, 200, "application/json; charset=utf-8",
                            Files.readAllBytes(new File(dir, "config.json").toPath()));
                } else if ("GET".equals(method) && path.matches("/images/[^/]+\\.png")) {
                    send(exchange, 200, "image/png",
                            Files.readAllBytes(new File(dir, "placeholder.png").toPath()));
                } else if ("POST".equals(method) && "/restore".equals(path)) {
                    send(exchange, 200, "text/plain; charset=utf-8",
                            restore(dir, exchange).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Looks the posted order, email and package up in orders.txt (lines of order, email, package
     * and message, tab-separated; lines starting with # are comments) and answers its message.
     */
    private static String restore(File dir, HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        File orders = new File(dir, "orders.txt");
        if (orders.exists()) {
            for (String line : Files.readAllLines(orders.toPath(), StandardCharsets.UTF_8)) {
                String[] order = line.split("\t", 4);
                if (!line.startsWith("#") && order.length == 4 && order[0].equals(form.get("order"))
                        && order[1].equals(form.get("email"))
                        && order[2].equals(form.get("package"))) {
                    return order[3];
                }
            }
        }
        return "No purchase found for this order";
    }
}
