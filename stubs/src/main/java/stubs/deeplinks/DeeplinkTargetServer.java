/*
 * Stand-in for the remote service that knows the target of an incoming web link, which can't be
 * had here. It holds the links it knows: GET /deeplinks/target_url?desired_link=<link> answers
 * {"deeplink": "<target>"} for a link it holds, 404 for any other. It serves on 127.0.0.1, over
 * HTTPS when given a configurator; tests point the app at it with the system property
 * valdatec.api.url.
 */
package stubs.deeplinks;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.LocalJsonServer;

public final class DeeplinkTargetServer extends LocalJsonServer {

    private final Map<String, String> targets = new ConcurrentHashMap<>();

    public DeeplinkTargetServer(final HttpsConfigurator https) throws IOException {
        super(https);
    }

    /** The service answers the target for the desired link from now on. */
    public void link(final String desiredLink, final String target) {
        targets.put(desiredLink, target);
    }

    @Override
    protected void handle(final HttpExchange exchange) throws IOException {
        final String desiredLink = exchange.getRequestURI().getPath().equals("/deeplinks/target_url")
            ? queryParameter(exchange, "desired_link") : null;
        final String target = desiredLink == null ? null : targets.get(desiredLink);
        if (target == null) {
            respond(exchange, 404, "{\"message\":\"no target for the link\",\"error\":\"not_found\",\"status\":404}");
        } else {
            respond(exchange, 200, "{\"deeplink\":\"" + target + "\"}");
        }
    }
}
