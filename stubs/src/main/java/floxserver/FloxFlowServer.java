// Stand-in for the server that Flox flows ask for their screens, which can't be had: served on
// 127.0.0.1, it answers a request for /<flow>/<step> with a register_and_render event whose brick
// is built from the request (flow, step, method, query) and from how often that step was asked
// for; its button asks for the next step.
package floxserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FloxFlowServer implements Closeable {

    private static final List<String> METHODS = List.of("GET", "POST", "PUT", "PATCH", "DELETE");

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, Integer> visits = new ConcurrentHashMap<>();

    public FloxFlowServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::step);
        server.start();
    }

    /**
     * The base URL to give a flow, ending in a slash.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void step(final HttpExchange exchange) throws IOException {
        final String[] segments = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        if (!METHODS.contains(exchange.getRequestMethod())) {
            reply(exchange, 405, Map.of("error", "method_not_allowed"));
        } else if (segments.length != 2 || segments[0].isEmpty()) {
            reply(exchange, 404, Map.of("error", "not_found"));
        } else {
            final String flow = segments[0];
            final String step = segments[1];
            final int visit = visits.merge(flow + "/" + step, 1, Integer::sum);
            final String query = exchange.getRequestURI().getRawQuery();
            final Map<String, Object> next = Map.of("type", "request",
                "data", Map.of("path", flow + "/" + nextStep(step), "method", "get"));
            final Map<String, Object> body = Map.of("id", step + "_body", "ui_type", "error",
                "data", Map.of(
                    "title", flow + ": " + step,
                    "subtitle", exchange.getRequestMethod() + " visit " + visit + (query == null ? "" : " (" + query + ")"),
                    "action", Map.of("text", "Next", "events", List.of(next))));
            reply(exchange, 200, Map.of("type", "register_and_render",
                "data", Map.of("brick", Map.of("id", step, "ui_type", "list", "bricks", List.of(body)))));
        }
    }

    /**
     * A step named with a trailing number goes on to the next number; any other name to its "_1".
     */
    private static String nextStep(final String step) {
        final String digits = step.replaceAll("^.*?(\\d*)$", "$1");
        if (digits.isEmpty()) {
            return step + "_1";
        }
        return step.substring(0, step.length() - digits.length()) + (Long.parseLong(digits) + 1);
    }

    private void reply(final HttpExchange exchange, final int status, final Object answer) throws IOException {
        final byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
