/*
 * Stand-in for the sign-in server (a sign-in service, not rebuilt): it holds the accounts it is given
 * and the transactions it opened, and answers the login's challenge requests from them.
 * POST login/transactions opens a transaction and answers it with its first challenge embedded as
 * "next": the password when the navigation's user_hint names an account, else the identification
 * (email_or_nickname); the navigation it keeps names the site in upper case. POST login/transactions/<tx>/challenges/<type>, each challenge's "self" link,
 * takes the challenge's responses: a known e-mail or nickname leads to the password, a right
 * password to grant_session with a new access token for the navigation's application; a wrong
 * answer gets the same challenge back with its error. Anything else is 404. It serves on 127.0.0.1,
 * over HTTPS when given a configurator; the setting valdatec.login.url points the app at it.
 */
package stubs.login;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import stubs.LocalJsonServer;

public final class LoginServer extends LocalJsonServer {

    private static final String TRANSACTIONS = "/login/transactions";

    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> transactions = new ConcurrentHashMap<>();
    private final Map<String, Long> clientIds = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    public LoginServer(final HttpsConfigurator https) throws IOException {
        super(https);
    }

    /** The server knows this account from now on, by its e-mail and by its nickname. */
    public void addAccount(final String email, final String nickname, final String firstName, final String password) {
        final JsonObject user = new JsonObject();
        user.addProperty("id", ids.incrementAndGet());
        user.addProperty("email", email);
        user.addProperty("nickname", nickname);
        user.addProperty("first_name", firstName);
        user.addProperty("last_name", "");
        user.addProperty("site_id", "MLA");
        user.addProperty("password", password);
        accounts.put(email, user);
        accounts.put(nickname, user);
    }

    @Override
    protected void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final JsonObject body = "POST".equals(exchange.getRequestMethod())
            ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject() : null;
        final String[] parts = path.startsWith(TRANSACTIONS + "/") ? path.substring(TRANSACTIONS.length() + 1).split("/") : new String[0];
        if (body != null && path.equals(TRANSACTIONS)) {
            respond(exchange, 200, open(body).toString());
        } else if (body != null && parts.length == 3 && "challenges".equals(parts[1]) && transactions.containsKey(parts[0])) {
            respond(exchange, 200, answer(parts[0], parts[2], body).toString());
        } else {
            respond(exchange, 404, "{\"message\":\"not found\",\"error\":\"not_found\",\"status\":404}");
        }
    }

    private JsonObject open(final JsonObject body) {
        final String tx = "tx-" + ids.incrementAndGet();
        final JsonObject navigation = body.getAsJsonObject("navigation");
        final String application = navigation.has("application_id") ? navigation.get("application_id").getAsString() : "";
        navigation.addProperty("application_id", String.valueOf(clientIds.computeIfAbsent(application, key -> ids.incrementAndGet())));
        navigation.addProperty("site_id", navigation.has("site_id") ? navigation.get("site_id").getAsString().toUpperCase() : "MLA");
        final JsonObject transaction = new JsonObject();
        transaction.add("navigation", navigation);
        transaction.addProperty("tracking_id", UUID.randomUUID().toString());
        transactions.put(tx, transaction);
        final JsonObject user = navigation.has("user_hint") ? accounts.get(navigation.get("user_hint").getAsString()) : null;
        if (user != null) {
            transaction.add("user", user);
        }
        final JsonObject answer = new JsonObject();
        answer.addProperty("tx", tx);
        answer.add("navigation", navigation);
        answer.add("_embedded", new JsonObject());
        answer.getAsJsonObject("_embedded").add("next", challenge(tx, user == null ? "email_or_nickname" : "enter_password", null, null));
        return answer;
    }

    private JsonObject answer(final String tx, final String type, final JsonObject body) {
        final JsonObject transaction = transactions.get(tx);
        final JsonObject response = find(body.getAsJsonArray("responses"), type);
        final JsonObject answer = response == null || !response.has("answer") ? new JsonObject() : response.getAsJsonObject("answer");
        if ("email_or_nickname".equals(type)) {
            final String code = response == null ? "nickname" : response.get("code").getAsString();
            final JsonElement identifier = answer.has("address") ? answer.get("address") : answer.get("nickname");
            final JsonObject user = identifier == null ? null : accounts.get(identifier.getAsString());
            if (user == null) {
                return challenge(tx, type, code, code + "_not_found");
            }
            transaction.add("user", user);
            return challenge(tx, "enter_password", null, null);
        }
        final JsonObject user = transaction.getAsJsonObject("user");
        if ("enter_password".equals(type) && user != null) {
            final boolean right = answer.has("password") && answer.get("password").getAsString().equals(user.get("password").getAsString());
            return right ? challenge(tx, "grant_session", null, null) : challenge(tx, type, type, "password_invalid");
        }
        return challenge(tx, type, type, "unknown_challenge");
    }

    private static JsonObject find(final JsonArray responses, final String type) {
        JsonObject found = null;
        for (final JsonElement element : responses == null ? new JsonArray() : responses) {
            final String code = element.getAsJsonObject().get("code").getAsString();
            if (found == null || code.equals(type)) {
                found = element.getAsJsonObject();
            }
        }
        return found;
    }

    private JsonObject challenge(final String tx, final String type, final String errorCode, final String cause) {
        final JsonObject transaction = transactions.get(tx);
        final JsonObject user = transaction.getAsJsonObject("user");
        final JsonArray challenges = new JsonArray();
        if ("email_or_nickname".equals(type)) {
            challenges.add(item("email", new JsonObject()));
            challenges.add(item("nickname", new JsonObject()));
        } else if ("enter_password".equals(type)) {
            final JsonObject data = new JsonObject();
            data.add("user_identifier", user.get("email"));
            data.add("user_first_name", user.get("first_name"));
            challenges.add(item(type, data));
        } else if ("grant_session".equals(type)) {
            challenges.add(item(type, session(transaction)));
        }
        final JsonObject login = new JsonObject();
        login.add("tracking_id", transaction.get("tracking_id"));
        login.add("navigation", transaction.get("navigation"));
        if (user != null) {
            final JsonObject embedded = new JsonObject();
            final JsonObject shown = user.deepCopy();
            shown.remove("password");
            shown.addProperty("identified_by", "email_or_nickname");
            embedded.add("user", shown);
            login.add("_embedded", embedded);
        }
        final JsonObject challenge = new JsonObject();
        challenge.addProperty("type", type);
        challenge.add("challenges", challenges);
        if (errorCode != null) {
            final JsonObject error = new JsonObject();
            error.addProperty("code", errorCode);
            error.addProperty("cause", cause);
            error.add("hints", new JsonObject());
            final JsonArray errors = new JsonArray();
            errors.add(error);
            challenge.add("errors", errors);
        }
        final JsonObject self = new JsonObject();
        self.addProperty("href", getBaseUrl() + TRANSACTIONS.substring(1) + "/" + tx + "/challenges/" + type);
        challenge.add("_links", new JsonObject());
        challenge.getAsJsonObject("_links").add("self", self);
        challenge.add("_embedded", new JsonObject());
        challenge.getAsJsonObject("_embedded").add("login", login);
        return challenge;
    }

    private static JsonObject item(final String code, final JsonObject data) {
        final JsonObject item = new JsonObject();
        item.addProperty("code", code);
        item.add("data", data);
        return item;
    }

    private static JsonObject session(final JsonObject transaction) {
        final JsonObject application = new JsonObject();
        application.addProperty("client_id", Long.parseLong(transaction.getAsJsonObject("navigation").get("application_id").getAsString()));
        final JsonObject token = new JsonObject();
        token.addProperty("token", "APP_USR-" + UUID.randomUUID());
        token.add("application", application);
        final JsonArray tokens = new JsonArray();
        tokens.add(token);
        final JsonObject device = new JsonObject();
        device.addProperty("id", UUID.randomUUID().toString());
        final JsonArray scopes = new JsonArray();
        scopes.add("offline_access");
        final JsonObject session = new JsonObject();
        session.add("access_tokens", tokens);
        session.add("device_profile", device);
        session.add("scopes", scopes);
        return session;
    }
}
