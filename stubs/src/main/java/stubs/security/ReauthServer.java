/*
 * Stand-in for the re-authentication server, which can't be had here. POST
 * mobile_reauth/operation/{operation_id}/verify answers from what it holds for the operation: by
 * default it opens a transaction for the login flow to challenge (201 with the transaction id and
 * the X-REAUTH-ID header), an operation it was told to grant is approved at once (204 with the
 * X-REAUTH-ID and X-REAUTH-TOKEN headers) and one it was told to block is refused with the page
 * to go to (403). A request without an attestation token header is a 400. It serves on
 * 127.0.0.1, over HTTPS when given a configurator; the setting valdatec.reauth.url points the
 * app at it.
 */
package stubs.security;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.LocalJsonServer;

public final class ReauthServer extends LocalJsonServer {

    private static final Pattern VERIFY = Pattern.compile("/mobile_reauth/operation/([^/]+)/verify");

    private final Map<String, String> blocked = new ConcurrentHashMap<>();
    private final Map<String, Boolean> granted = new ConcurrentHashMap<>();
    private final Map<String, String> attestations = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    public ReauthServer(final HttpsConfigurator https) throws IOException {
        super(https);
    }

    /** The operation is approved without a challenge. */
    public void grant(final String operationId) {
        granted.put(operationId, true);
    }

    /** The operation is refused; the user is sent to the link. */
    public void block(final String operationId, final String redirectPath) {
        blocked.put(operationId, redirectPath);
    }

    /** The attestation token that the last request for the operation carried. */
    public String attestationOf(final String operationId) {
        return attestations.get(operationId);
    }

    @Override
    protected void handle(final HttpExchange exchange) throws IOException {
        final Matcher verify = VERIFY.matcher(exchange.getRequestURI().getPath());
        final String attestation = exchange.getRequestHeaders().getFirst("X-REAUTH-ATTESTATION-TOKEN");
        if (!verify.matches() || !exchange.getRequestMethod().equals("POST")) {
            respond(exchange, 404, "{\"message\":\"not found\",\"error\":\"not_found\",\"status\":404}");
            return;
        }
        if (attestation == null) {
            respond(exchange, 400, "{\"message\":\"missing attestation\",\"error\":\"bad_request\",\"status\":400}");
            return;
        }
        final String operationId = verify.group(1);
        attestations.put(operationId, attestation);
        final String reauthId = "reauth-" + ids.incrementAndGet();
        exchange.getResponseHeaders().set("X-REAUTH-ID", reauthId);
        if (blocked.containsKey(operationId)) {
            respond(exchange, 403, "{\"redirect_path\":\"" + blocked.get(operationId) + "\",\"message\":\"blocked\",\"error\":\"forbidden\"}");
        } else if (granted.containsKey(operationId)) {
            exchange.getResponseHeaders().set("X-REAUTH-TOKEN", "token-" + reauthId);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        } else {
            respond(exchange, 201, "{\"transaction_id\":\"tx-" + reauthId + "\",\"operation_id\":\"" + operationId
                + "\",\"flow_type\":\"login\",\"risk\":\"low\"}");
        }
    }
}
