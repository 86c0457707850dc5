/*
 * Stand-in for the user blocker's server (the signed-in user's required actions), which can't be
 * had here. It holds the flows that block the user: GET v2/users/me/required_actions/redirect says
 * whether any is pending and where to send the user, GET .../shield?flow_id= answers that flow's
 * shield (404 for a flow it doesn't hold), PUT .../shield?flow_id= completes the flow. It serves on
 * 127.0.0.1, over HTTPS when given a configurator; tests point the app at it with the system
 * property valdatec.api.url.
 */
package stubs.userblocker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import stubs.LocalJsonServer;

public final class RequiredActionsServer extends LocalJsonServer {

    private static final String PATH = "/v2/users/me/required_actions/";

    private final Map<String, String> pendingFlows = new ConcurrentSkipListMap<>();

    public RequiredActionsServer(final HttpsConfigurator https) throws IOException {
        super(https);
    }

    /** Blocks the user until the flow is completed; the shield shows the title. */
    public void block(final String flowId, final String title) {
        pendingFlows.put(flowId, title);
    }

    @Override
    protected void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String query = exchange.getRequestURI().getQuery();
        final String flowId = query != null && query.startsWith("flow_id=") ? query.substring(8) : "";
        final String method = exchange.getRequestMethod();
        int status = 200;
        String body;
        if (path.equals(PATH + "redirect") && method.equals("GET")) {
            final boolean blocked = !pendingFlows.isEmpty();
            body = "{\"deeplink\":\"shopapp://user-blocker/" + (blocked ? "shield?flow_id=" + pendingFlows.keySet().iterator().next() : "finish")
                    + "\",\"saveState\":" + !blocked + ",\"expirationDelay\":60000,\"hasBlockers\":" + blocked + ",\"forceBlocker\":" + blocked + "}";
        } else if (path.equals(PATH + "shield") && pendingFlows.containsKey(flowId) && method.equals("GET")) {
            body = "{\"title\":\"" + pendingFlows.get(flowId) + "\",\"icon\":{},\"shouldRecheckOnBackground\":true}";
        } else if (path.equals(PATH + "shield") && pendingFlows.containsKey(flowId) && method.equals("PUT")) {
            pendingFlows.remove(flowId);
            body = "{}";
        } else {
            status = 404;
            body = "{\"message\":\"not found\",\"error\":\"not_found\",\"status\":404}";
        }
        respond(exchange, status, body);
    }
}
