/*
 * Stand-in for the screen-lock challenge server, which can't be had here. It holds the
 * transactions it was told to open, each with whether its fallback is disabled. GET
 * security_preferences/screenlock/challenge/{transaction_id} answers an open transaction's info;
 * POST security_preferences/screenlock/challenge with the transaction id and the method that
 * validated the screen lock closes the transaction and answers a new transaction code. A
 * transaction it doesn't hold open is a 404, a request without a method a 400. It serves on
 * 127.0.0.1, over HTTPS when given a configurator; the setting valdatec.screenlock.url points the
 * app at it.
 */
package stubs.security;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.LocalJsonServer;

public final class ScreenlockChallengeServer extends LocalJsonServer {

    private static final String CHALLENGE = "/security_preferences/screenlock/challenge";
    private static final Pattern INFO = Pattern.compile(CHALLENGE + "/([^/]+)");

    private final Map<String, Boolean> open = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> methods = new ConcurrentHashMap<>();

    public ScreenlockChallengeServer(final HttpsConfigurator https) throws IOException {
        super(https);
    }

    /** Opens a transaction to be validated with the screen lock. */
    public void open(final String transactionId, final boolean fallbackDisabled) {
        open.put(transactionId, fallbackDisabled);
    }

    /** The code that the transaction was closed with, or null while it is open. */
    public String codeOf(final String transactionId) {
        return codes.get(transactionId);
    }

    /** The method that validated the transaction's screen lock. */
    public String methodOf(final String transactionId) {
        return methods.get(transactionId);
    }

    @Override
    protected void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final Matcher info = INFO.matcher(path);
        if (exchange.getRequestMethod().equals("GET") && info.matches() && open.containsKey(info.group(1))) {
            respond(exchange, 200, "{\"screenlock_challenge_info\":{\"fallback_disabled\":" + open.get(info.group(1)) + "}}");
        } else if (exchange.getRequestMethod().equals("POST") && path.equals(CHALLENGE)) {
            final JsonObject request = JsonParser.parseString(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            final String transactionId = request.has("transaction_id") ? request.get("transaction_id").getAsString() : "";
            if (!request.has("screenlock_method_used")) {
                respond(exchange, 400, "{\"message\":\"missing screenlock_method_used\",\"error\":\"bad_request\",\"status\":400}");
            } else if (open.remove(transactionId) == null) {
                respond(exchange, 404, "{\"message\":\"no open transaction\",\"error\":\"not_found\",\"status\":404}");
            } else {
                final String code = UUID.randomUUID().toString();
                codes.put(transactionId, code);
                methods.put(transactionId, request.get("screenlock_method_used").getAsString());
                respond(exchange, 200, "{\"transaction_id\":\"" + transactionId + "\",\"transaction_code\":\"" + code + "\"}");
            }
        } else {
            respond(exchange, 404, "{\"message\":\"not found\",\"error\":\"not_found\",\"status\":404}");
        }
    }
}
