/*
 * Stand-in for the remote feature-flag service, which can't be had here. It serves the flags it
 * holds on 127.0.0.1: GET /<flag id> answers {"id": "<flag id>", "status": true|false}, or 404 for
 * a flag it doesn't hold, over HTTPS when given a key (the app's REST client speaks HTTPS only).
 * Tests and the start command run it, set its flags, and point the app at it with the system
 * property valdatec.flags.url.
 */
package stubs.flags;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.LocalJsonServer;

public final class FeatureFlagServer extends LocalJsonServer {

    private final Map<String, Boolean> flags = new ConcurrentHashMap<>();

    public FeatureFlagServer() throws IOException {
        this(null);
    }

    public FeatureFlagServer(final HttpsConfigurator https) throws IOException {
        super(https);
    }

    public void setFlag(final String id, final boolean enabled) {
        flags.put(id, enabled);
    }

    @Override
    protected void handle(final HttpExchange exchange) throws IOException {
        final String id = exchange.getRequestURI().getPath().substring(1);
        final Boolean enabled = flags.get(id);
        respond(exchange, enabled == null ? 404 : 200, enabled == null
                ? "{\"message\":\"flag not found\"}"
                : "{\"id\":\"" + id + "\",\"status\":" + enabled + "}");
    }
}
