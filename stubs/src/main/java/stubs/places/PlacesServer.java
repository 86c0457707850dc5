/*
 * Stand-in for the onboarding's places service ("onboarding-unificado/places"), the address search
 * that can't be had here. It holds a list of places (id, name, address, latitude, longitude). GET
 * onboarding-unificado/places/autocomplete?input=&sessiontoken= answers the places whose name or
 * address holds the input, without regard to case, as predictions (placeId, title, subtitle); POST
 * onboarding-unificado/places/detail with a place detail request (placeId, sessionToken,
 * onboardingToken) answers that place, 404 for an id it doesn't hold. It serves on 127.0.0.1, over
 * HTTPS when given a configurator; the setting valdatec.places.url points the app at it.
 */
package stubs.places;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.LocalJsonServer;

public final class PlacesServer extends LocalJsonServer {

    private static final String AUTOCOMPLETE = "/onboarding-unificado/places/autocomplete";
    private static final String DETAIL = "/onboarding-unificado/places/detail";

    private final Map<String, JsonObject> places = new ConcurrentHashMap<>();

    public PlacesServer(final HttpsConfigurator https) throws IOException {
        super(https);
    }

    /** Adds a place: {"id", "name", "address", "latitude", "longitude"}. */
    public void addPlace(final String placeJson) {
        final JsonObject place = JsonParser.parseString(placeJson).getAsJsonObject();
        places.put(place.get("id").getAsString(), place);
    }

    @Override
    protected void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET") && path.equals(AUTOCOMPLETE)) {
            final String input = String.valueOf(queryParameter(exchange, "input")).toLowerCase(Locale.ROOT);
            final JsonArray predictions = new JsonArray();
            places.values().stream()
                    .filter(place -> (name(place) + " " + address(place)).toLowerCase(Locale.ROOT).contains(input))
                    .sorted((one, other) -> name(one).compareTo(name(other)))
                    .forEach(place -> {
                        final JsonObject prediction = new JsonObject();
                        prediction.addProperty("placeId", place.get("id").getAsString());
                        prediction.addProperty("title", name(place));
                        prediction.addProperty("subtitle", address(place));
                        predictions.add(prediction);
                    });
            final JsonObject answer = new JsonObject();
            answer.add("predictions", predictions);
            respond(exchange, 200, answer.toString());
        } else if (exchange.getRequestMethod().equals("POST") && path.equals(DETAIL)) {
            final JsonObject request = JsonParser.parseString(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            final JsonObject place = request.has("placeId") ? places.get(request.get("placeId").getAsString()) : null;
            if (place == null) {
                respond(exchange, 404, "{\"message\":\"place not found\",\"error\":\"not_found\",\"status\":404}");
            } else {
                respond(exchange, 200, place.toString());
            }
        } else {
            respond(exchange, 404, "{\"message\":\"not found\",\"error\":\"not_found\",\"status\":404}");
        }
    }

    private static String name(final JsonObject place) {
        return place.get("name").getAsString();
    }

    private static String address(final JsonObject place) {
        return place.get("address").getAsString();
    }
}
