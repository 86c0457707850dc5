/*
 * Stand-in for the device profile (fingerprint) service, which can't be had here. POST
 * /devices/mobile?section=<section>&transaction_id=<id> with a device profile as its body keeps the
 * profile under its section and answers {"profile_id": "<id>"}, a new id for each profile; any other
 * request gets 404. It serves on 127.0.0.1, over HTTPS when given a configurator; tests point the app
 * at it with the system property valdatec.fingerprint.url.
 */
package stubs.devices;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.LocalJsonServer;

public final class FingerprintServer extends LocalJsonServer {

    /** One profile the service was sent. */
    public static final class Profile {
        public final String section;
        public final String transactionId;
        public final String profileId;
        public final JsonObject body;

        Profile(final String section, final String transactionId, final String profileId, final JsonObject body) {
            this.section = section;
            this.transactionId = transactionId;
            this.profileId = profileId;
            this.body = body;
        }
    }

    private final List<Profile> profiles = new CopyOnWriteArrayList<>();

    public FingerprintServer(final HttpsConfigurator https) throws IOException {
        super(https);
    }

    /** The profiles the service kept, in the order they came. */
    public List<Profile> getProfiles() {
        return profiles;
    }

    @Override
    protected void handle(final HttpExchange exchange) throws IOException {
        final String section = queryParameter(exchange, "section");
        if (!exchange.getRequestMethod().equals("POST") || !exchange.getRequestURI().getPath().equals("/devices/mobile") || section == null) {
            respond(exchange, 404, "{\"message\":\"not found\",\"error\":\"not_found\",\"status\":404}");
            return;
        }
        final JsonObject body = JsonParser.parseString(
            new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        final String profileId = UUID.randomUUID().toString();
        profiles.add(new Profile(section, queryParameter(exchange, "transaction_id"), profileId, body));
        respond(exchange, 200, "{\"profile_id\":\"" + profileId + "\"}");
    }
}
