/*
 * Stand-in for the addresses server, which can't be had: served on 127.0.0.1, it keeps the
 * addresses that the form flow saves and answers from them. The form flow's start gets a body with
 * the address form (filled in from a kept address when asked for one by id), whose city field
 * suggests the cities of the kept addresses, and its save button in the footer of the map selector,
 * centred on the place of that address or of a kept one with the asked zip code; its save keeps the
 * posted address with the place picked on the map and finishes the flow with it; the list flow's
 * start lists the kept addresses, each finishing the flow when picked; the zip code search gives the
 * place of a kept address with that zip code. Other paths get 404. The app reaches it through the
 * setting valdatec.addresses.url.
 */
package stubs.addresses;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import stubs.LocalJsonServer;

public class AddressesServer extends LocalJsonServer {

    private static final String[] FIELDS = {"street_name", "street_number", "zip_code", "city"};
    private static final String[] LABELS = {"Street", "Number", "Zip code", "City"};

    private final Gson gson = new Gson();
    private final Map<Long, Map<String, Object>> addresses = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong();

    /** Over HTTPS when given a configurator, as the app's REST client speaks HTTPS only. */
    public AddressesServer(final HttpsConfigurator https) throws IOException {
        super(https);
    }

    /** The addresses kept so far, by id. */
    public synchronized Map<Long, Map<String, Object>> addresses() {
        return new LinkedHashMap<>(addresses);
    }

    @Override
    protected synchronized void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
        final String[] segments = path.split("/");
        if (path.equals("addresses/middle_end/mobile/start")) {
            respond(exchange, 200, gson.toJson(form(queryParameter(exchange, "address_id"), queryParameter(exchange, "zip_code"),
                queryParameter(exchange, "city"))));
        } else if (path.equals("addresses/middle_end/mobile/save")) {
            save(exchange);
        } else if (path.equals("addresses/middle_end/mobile/list/start")) {
            respond(exchange, 200, gson.toJson(list()));
        } else if (segments.length == 4 && segments[0].equals("countries") && segments[2].equals("zip_codes")) {
            final Map<String, Object> location = locationOf(segments[3]);
            respond(exchange, location == null ? 404 : 200, gson.toJson(location == null ? Map.of("error", "not_found") : location));
        } else {
            respond(exchange, 404, gson.toJson(Map.of("error", "not_found")));
        }
    }

    private Map<String, Object> form(final String addressId, final String zipCode, final String city) {
        final Map<String, Object> kept = addressId == null ? null : addresses.get(parseId(addressId));
        final List<Object> fields = new ArrayList<>();
        for (int i = 0; i < FIELDS.length; i++) {
            final Object value = kept != null ? kept.get(FIELDS[i])
                : FIELDS[i].equals("zip_code") ? zipCode : FIELDS[i].equals("city") ? city : null;
            final Map<String, Object> data = new HashMap<>(Map.of("label", LABELS[i], "name", FIELDS[i],
                "constraints", Map.of("triggered_constraints", List.of(
                    Map.of("name", "required", "value", true, "error_message", LABELS[i] + " is required")))));
            if (value != null) {
                data.put("value", value);
            }
            if (FIELDS[i].equals("city")) {
                data.putAll(Map.of("suggestions", keptCities(), "is_automatically_filtered", true,
                    "automatic_filtering_mode", Map.of("mode", "fuzzy_contains", "threshold", 0.6)));
            }
            fields.add(brick(FIELDS[i], FIELDS[i].equals("city") ? "input_autocomplete" : "input_text", data, List.of()));
        }
        final Map<String, Object> map = new HashMap<>(Map.of("legend", "Move the map to the address",
            "tooltip_title", "Is the address here?"));
        final Map<String, Object> place = kept != null ? kept : zipCode == null ? null : keptWith("zip_code", zipCode);
        if (place != null && place.get("latitude") != null) {
            map.put("coordinates", Map.of("latitude", place.get("latitude"), "longitude", place.get("longitude")));
        }
        if (kept != null) {
            fields.add(brick("address_id", "hidden", Map.of("name", "address_id", "value", kept.get("id").toString()), List.of()));
        }
        final Map<String, Object> save = event("request_with_arguments", Map.of("base_url", getBaseUrl(),
            "path", "addresses/middle_end/mobile/save", "method", "post",
            "params", Map.of("body_params", List.of(Map.of("brick_id", "form"), Map.of("brick_id", "map", "key", "coordinates")))));
        final Map<String, Object> button = brick("save", "button", Map.of("text", "Save",
            "events", List.of(event("submit_form", Map.of("form_id", "form", "on_success", List.of(save))))), List.of());
        final Map<String, Object> title = brick("title", "text",
            Map.of("text", kept == null ? "New address" : "Edit address"), List.of());
        return registerAndRender("address_form", List.of(title,
            brick("map", "address_selector_map", map, List.of(brick("form", "form", Map.of(), fields), button))));
    }

    private void save(final HttpExchange exchange) throws IOException {
        final Map<String, Object> body;
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = gson.fromJson(reader, new TypeToken<Map<String, Object>>() { }.getType());
        }
        final Object street = body == null ? null : body.get("street_name");
        if (street == null || street.toString().isBlank()) {
            respond(exchange, 400, gson.toJson(Map.of("error", "street_name_required")));
            return;
        }
        final Object given = body.get("address_id");
        final long id = given == null || !addresses.containsKey(parseId(given.toString())) ? ids.incrementAndGet() : parseId(given.toString());
        final Map<String, Object> address = new LinkedHashMap<>();
        address.put("id", id);
        address.put("user_id", 0);
        for (final String field : FIELDS) {
            if (!field.equals("city") && body.get(field) != null) {
                address.put(field, body.get(field).toString());
            }
        }
        if (body.get("coordinates") instanceof Map) {
            address.put("latitude", ((Map<?, ?>) body.get("coordinates")).get("latitude"));
            address.put("longitude", ((Map<?, ?>) body.get("coordinates")).get("longitude"));
        }
        if (body.get("city") != null) {
            address.put("city", Map.of("name", body.get("city").toString()));
        }
        addresses.put(id, address);
        respond(exchange, 200, gson.toJson(event("finish_addresses_form_flow", Map.of("address", address, "extras", Map.of()))));
    }

    private Map<String, Object> list() {
        final List<Object> rows = new ArrayList<>();
        for (final Map<String, Object> address : addresses.values()) {
            rows.add(brick("address_" + address.get("id"), "text", Map.of("text",
                address.get("street_name") + " " + address.getOrDefault("street_number", ""),
                "on_clicked", List.of(event("finish_addresses_list_flow", Map.of("origin", "list", "address", address, "extras", Map.of())))), List.of()));
        }
        rows.add(brick("count", "text", Map.of("text", addresses.size() + " addresses"), List.of()));
        return registerAndRender("address_list", rows);
    }

    private Map<String, Object> locationOf(final String zipCode) {
        final Map<String, Object> address = keptWith("zip_code", zipCode);
        if (address == null) {
            return null;
        }
        final Map<String, Object> location = new LinkedHashMap<>();
        location.put("zip_code", zipCode);
        location.put("city", address.get("city"));
        return location;
    }

    private List<Object> keptCities() {
        final List<Object> cities = new ArrayList<>();
        for (final Map<String, Object> address : addresses.values()) {
            final Object city = address.get("city") instanceof Map ? ((Map<?, ?>) address.get("city")).get("name") : null;
            if (city != null && !cities.contains(Map.of("text", city))) {
                cities.add(Map.of("text", city));
            }
        }
        return cities;
    }

    private Map<String, Object> keptWith(final String field, final String value) {
        for (final Map<String, Object> address : addresses.values()) {
            if (value.equals(address.get(field))) {
                return address;
            }
        }
        return null;
    }

    private static Map<String, Object> registerAndRender(final String id, final List<Object> bricks) {
        return event("register_and_render_content", Map.of("brick", brick(id, "body", Map.of("scrollable", true), bricks)));
    }

    private static Map<String, Object> brick(final String id, final String uiType, final Map<String, Object> data, final List<Object> bricks) {
        return Map.of("id", id, "ui_type", uiType, "data", data, "bricks", bricks);
    }

    private static Map<String, Object> event(final String type, final Map<String, Object> data) {
        return Map.of("type", type, "data", data);
    }

    private static long parseId(final String id) {
        try {
            return (long) Double.parseDouble(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
