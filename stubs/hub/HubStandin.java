package hub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mesh hub and an observer's peer service (the real ones are not in this repo),
 * plain HTTP on 127.0.0.1 only.
 *
 *   java stubs/hub/HubStandin.java PORT [--observer ADDR]... [--node URL]... [--api-key KEY]
 *
 * GET /hub/observers → the --observer overlay addresses, one a line. An address is the observer's
 * IPv6-form mesh overlay address, hex groups and colons without brackets (e.g.
 * `200:1a2b:3c4d:5e6f:7081:92a3:b4c5:d6e7`), the form MeshLogParser reads from the core's log.
 * GET /observer/peers → the --node ws:// URLs, one a line; 401 unless header X-Api-Key equals
 * --api-key (when one is set).
 *
 * Tests start it in-process: `new HubStandin(0, observers, nodes, apiKey)`, then `port()`, `stop()`.
 * The lists are read on every request, so a test may change them while it runs.
 */
public class HubStandin {
    private final HttpServer server;

    public HubStandin(int port, List<String> observers, List<String> nodes, String apiKey) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/hub/observers", ex -> reply(ex, 200, observers));
        server.createContext("/observer/peers", ex -> {
            boolean ok = apiKey == null || apiKey.equals(ex.getRequestHeaders().getFirst("X-Api-Key"));
            reply(ex, ok ? 200 : 401, ok ? nodes : List.of("missing or wrong X-Api-Key"));
        });
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    private static void reply(HttpExchange ex, int code, List<String> lines) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String l : lines) sb.append(l).append('\n');
        byte[] body = sb.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    public static void main(String[] args) throws IOException {
        List<String> observers = new ArrayList<>(), nodes = new ArrayList<>();
        String apiKey = null;
        if (args.length % 2 == 0) throw new IllegalArgumentException("usage: HubStandin PORT [--observer ADDR]... [--node URL]... [--api-key KEY]");
        for (int i = 1; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--observer": observers.add(args[i + 1]); break;
                case "--node": nodes.add(args[i + 1]); break;
                case "--api-key": apiKey = args[i + 1]; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        HubStandin hub = new HubStandin(Integer.parseInt(args[0]), observers, nodes, apiKey);
        System.out.println("hub stand-in on 127.0.0.1:" + hub.port());
    }
}
