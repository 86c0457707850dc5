/*
 * Stand-in for the static service of the internal deeplinks' default query params, which can't be
 * had here. It keeps one configuration list per environment on 127.0.0.1: GET /deeplinks?project=<environment>
 * answers the JSON list it holds for that environment ([{"path", "params", "alias", "subdomain"}]),
 * or 404 for an environment it holds none for, over HTTPS when given a key (the app's REST client
 * speaks HTTPS only). Tests point the app at it with the system property valdatec.deeplinks.url.
 */
package stubs.deeplinks;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.LocalJsonServer;

public final class DeeplinksConfigServer extends LocalJsonServer {

    private final Map<String, String> configs = new ConcurrentHashMap<>();

    public DeeplinksConfigServer(final HttpsConfigurator https) throws IOException {
        super(https);
    }

    /** Holds the JSON list of configurations to serve for an environment. */
    public void setConfigs(final String environment, final String jsonList) {
        configs.put(environment, jsonList);
    }

    @Override
    protected void handle(final HttpExchange exchange) throws IOException {
        final String project = queryParameter(exchange, "project");
        final String json = project == null ? null : configs.get(project);
        respond(exchange, json == null ? 404 : 200, json == null ? "{\"message\":\"no configuration\"}" : json);
    }
}
