/*
 * Stand-in for the sign-in service (mobile authentications and logout), which is not rebuilt here.
 * It holds the accounts it is given and the tokens it issued:
 * - POST /mobile_authentications with {"authentication_request": {"user_credentials": {"name", "password"}}}
 *   issues a new access token and device profile id for an account whose password matches (200), with
 *   an access token envelope (a token of its own, the app's package and signature) for each app of the
 *   family it was given, answers
 *   EMPTY_CREDENTIALS for a blank name or password (400) and INVALID_PWD otherwise (401);
 * - PUT /mobile_authentications?access_token=<token> (the app's client moves the token to a Bearer
 *   Authorization) refreshes the device profile of a live token (200, a new device_profile_id), 401 for a
 *   token it didn't issue or revoked;
 * - POST /logout with {"access_token"} revokes a live token ("accepted"), "hard_rejected" for any other;
 *   DELETE /logout with the token as Authorization revokes it ({"deleted": true|false}).
 * It serves on 127.0.0.1, over HTTPS when given a configurator; tests point the app at it with the
 * system property valdatec.auth.url.
 */
package stubs.auth;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.LocalJsonServer;

public final class SignInServer extends LocalJsonServer {

    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, Long> userIds = new ConcurrentHashMap<>();
    /** The family's apps that a sign-in also issues tokens for, by package: their signature hashes. */
    private final Map<String, String> apps = new ConcurrentHashMap<>();
    /** Live tokens and the account each was issued to. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public SignInServer(final HttpsConfigurator https) throws IOException {
        super(https);
    }

    /** The service signs the account in from now on. */
    public void addAccount(final String name, final String password) {
        passwords.put(name, password);
        userIds.putIfAbsent(name, 1000L + userIds.size());
    }

    /** A sign-in issues a token for the app from now on. */
    public void addApp(final String packageName, final String signatureHash) {
        apps.put(packageName, signatureHash);
    }

    /** Whether the token was issued and not revoked. */
    public boolean isLive(final String token) {
        return token != null && tokens.containsKey(token);
    }

    @Override
    protected void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String method = exchange.getRequestMethod();
        if (path.equals("/mobile_authentications") && method.equals("POST")) {
            final JsonObject credentials = body(exchange).getAsJsonObject("authentication_request").getAsJsonObject("user_credentials");
            signIn(exchange, text(credentials, "name"), text(credentials, "password"));
        } else if (path.equals("/mobile_authentications") && method.equals("PUT")) {
            final String bearer = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", "");
            final boolean live = isLive(queryParameter(exchange, "access_token")) || isLive(bearer);
            respond(exchange, live ? 200 : 401, live ? "{\"device_profile_id\":\"" + UUID.randomUUID() + "\"}" : "{\"message\":\"invalid token\",\"status\":401}");
        } else if (path.equals("/logout") && method.equals("POST")) {
            final boolean revoked = revoke(text(body(exchange), "access_token"));
            respond(exchange, 200, "{\"status\":\"" + (revoked ? "accepted" : "hard_rejected") + "\"}");
        } else if (path.equals("/logout") && method.equals("DELETE")) {
            respond(exchange, 200, "{\"deleted\":" + revoke(exchange.getRequestHeaders().getFirst("Authorization")) + "}");
        } else {
            respond(exchange, 404, "{\"message\":\"not found\",\"status\":404}");
        }
    }

    private void signIn(final HttpExchange exchange, final String name, final String password) throws IOException {
        if (name.isEmpty() || password.isEmpty()) {
            respond(exchange, 400, "{\"credentials_validation_result\":\"EMPTY_CREDENTIALS\"}");
        } else if (!password.equals(passwords.get(name))) {
            respond(exchange, 401, "{\"credentials_validation_result\":\"INVALID_PWD\"}");
        } else {
            final String token = issue(name);
            final JsonArray envelopes = new JsonArray();
            apps.forEach((packageName, signature) -> {
                final JsonObject envelope = new JsonObject();
                envelope.addProperty("access_token", issue(name));
                envelope.addProperty("application_package", packageName);
                envelope.addProperty("application_signature", signature);
                envelopes.add(envelope);
            });
            respond(exchange, 200, "{\"access_token\":\"" + token + "\",\"device_profile_id\":\"" + UUID.randomUUID()
                + "\",\"scopes\":[\"read\",\"write\",\"offline_access\"],\"access_token_envelopes\":" + envelopes + ",\"authenticated_user\":{\"id\":\""
                + userIds.get(name) + "\",\"nickname\":\"" + name + "\",\"site_id\":\"MLA\",\"first_name\":\"" + name + "\"}}");
        }
    }

    private String issue(final String name) {
        final String token = "APP_USR-" + UUID.randomUUID();
        tokens.put(token, name);
        return token;
    }

    private boolean revoke(final String token) {
        return token != null && tokens.remove(token) != null;
    }

    private static JsonObject body(final HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String text(final JsonObject object, final String name) {
        final JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
