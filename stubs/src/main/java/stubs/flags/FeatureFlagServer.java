/*
 * Stand-in for the remote feature-flag service, which can't be had here. It serves the flags it
 * holds on 127.0.0.1: GET /<flag id> answers {"id": "<flag id>", "status": true|false}, or 404 for
 * a flag it doesn't hold, over HTTPS when given a key (the app's REST client speaks HTTPS only).
 * Tests and the start command run it, set its flags, and point the app at it with the system
 * property valdatec.flags.url.
 */
package stubs.flags;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FeatureFlagServer {

    private final Map<String, Boolean> flags = new ConcurrentHashMap<>();
    private final HttpServer server;

    public FeatureFlagServer() throws IOException {
        this(null);
    }

    public FeatureFlagServer(final HttpsConfigurator https) throws IOException {
        final InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        if (https == null) {
            server = HttpServer.create(address, 0);
        } else {
            final HttpsServer secure = HttpsServer.create(address, 0);
            secure.setHttpsConfigurator(https);
            server = secure;
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give the app, ending in "/". */
    public String getBaseUrl() {
        return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setFlag(final String id, final boolean enabled) {
        flags.put(id, enabled);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        final String id = exchange.getRequestURI().getPath().substring(1);
        final Boolean enabled = flags.get(id);
        final byte[] body = (enabled == null
                ? "{\"message\":\"flag not found\"}"
                : "{\"id\":\"" + id + "\",\"status\":" + enabled + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(enabled == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
