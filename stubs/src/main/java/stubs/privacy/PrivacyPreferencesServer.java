/*
 * Stand-in for the personal data preferences service (personal-data-preferences/), which can't be
 * had here. It keeps the geolocation preferences each user is sent: PUT
 * preferences/geolocations/users/<user> keeps the body's geolocations_preferences for the user, GET
 * v2/preferences/geolocations/users/<user> answers what it keeps for the user (404 for a user it
 * keeps none for). It serves on 127.0.0.1, over HTTPS when given a configurator; tests point the app
 * at it with the system property valdatec.privacy.url.
 */
package stubs.privacy;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.LocalJsonServer;

public final class PrivacyPreferencesServer extends LocalJsonServer {

    private static final String PATH = "preferences/geolocations/users/";

    private final Map<String, String> preferences = new ConcurrentHashMap<>();

    public PrivacyPreferencesServer(final HttpsConfigurator https) throws IOException {
        super(https);
    }

    /** The geolocation preferences kept for the user, as JSON, or null. */
    public String preferencesOf(final String userId) {
        return preferences.get(userId);
    }

    @Override
    protected void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String method = exchange.getRequestMethod();
        final String userId = path.substring(path.lastIndexOf('/') + 1);
        if (method.equals("PUT") && path.equals("/" + PATH + userId)) {
            final JsonObject body = JsonParser.parseString(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            preferences.put(userId, body.get("geolocations_preferences").toString());
            respond(exchange, 200, "{}");
        } else if (method.equals("GET") && path.equals("/v2/" + PATH + userId) && preferences.containsKey(userId)) {
            respond(exchange, 200, "{\"essential_libs\":[],\"geolocations_preferences\":" + preferences.get(userId) + "}");
        } else {
            respond(exchange, 404, "{\"message\":\"no preferences\",\"error\":\"not_found\",\"status\":404}");
        }
    }
}
