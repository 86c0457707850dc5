// Stand-in for the tracks server, which can't be had: the tracks, token, experiments and catalog
// endpoints that the tracker calls, served on 127.0.0.1, over HTTPS when given a configurator (the
// catalog and the experiments go through the app's REST client, which speaks HTTPS only). It records
// every track it accepts and answers from the request and its own state.
package tracksserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import stubs.LocalJsonServer;

public class TracksServer extends LocalJsonServer implements Closeable {

    private static final List<String> TYPES = List.of("view", "event", "app", "control");

    private final Gson gson = new Gson();
    private final List<Map<String, Object>> tracks = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, List<String>> experiments = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> tokens = Collections.synchronizedList(new ArrayList<>());
    private int cacheVersion = 1;

    public TracksServer(HttpsConfigurator https) throws IOException {
        super(https);
    }

    /** The tracks accepted so far, in the order they came. */
    public List<Map<String, Object>> getTracks() {
        return new ArrayList<>(tracks);
    }

    public List<String> getTokens() {
        return new ArrayList<>(tokens);
    }

    /** Runs an experiment with the given variants; each device gets one of them, always the same. */
    public synchronized void addExperiment(String name, String... variants) {
        experiments.put(name, List.of(variants));
        cacheVersion++;
    }

    @Override
    public void close() {
        stop();
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/tracks")) {
            tracks(exchange);
        } else if (path.startsWith("/drasavel/authentication/get_token")) {
            token(exchange);
        } else if (path.startsWith("/experiments/assignments")) {
            assignments(exchange);
        } else if (path.startsWith("/drasavel/catalog/validate")) {
            validate(exchange);
        } else {
            answer(exchange, 404, Map.of("message", "not found"));
        }
    }

    /** Accepts a track with a path and a known type, refuses any other with 400. */
    private void tracks(HttpExchange exchange) throws IOException {
        Map<?, ?> message = gson.fromJson(body(exchange), Map.class);
        List<Map<String, Object>> records = new ArrayList<>();
        int failed = 0;
        for (Object item : (List<?>) message.get("tracks")) {
            Map<String, Object> track = (Map<String, Object>) item;
            boolean valid = problems(track).isEmpty();
            if (valid) {
                tracks.add(track);
            } else {
                failed++;
            }
            records.add(Map.of("status", valid ? 200 : 400));
        }
        Map<String, Object> response = new HashMap<>();
        response.put("records", records);
        response.put("failed_record_count", failed);
        answer(exchange, 200, response);
    }

    private void token(HttpExchange exchange) throws IOException {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        answer(exchange, 200, Map.of("key", token));
    }

    /** One page of the experiments, each with the variant that the device id picks. */
    private synchronized void assignments(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String deviceId = String.valueOf(query.get("device_id"));
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "250"));
        List<String> names = new ArrayList<>(experiments.keySet());
        List<Map<String, Object>> results = new ArrayList<>();
        for (String name : names.subList(Math.min(offset, names.size()), Math.min(offset + limit, names.size()))) {
            List<String> variants = experiments.get(name);
            String variant = variants.get(Math.floorMod((deviceId + name).hashCode(), variants.size()));
            Map<String, Object> experiment = new HashMap<>();
            experiment.put("name", name);
            experiment.put("variant", Map.of("id", variant, "configuration", Map.of()));
            results.add(experiment);
        }
        Map<String, Object> response = new HashMap<>();
        response.put("paging", Map.of("total", names.size(), "limit", limit));
        response.put("results", results);
        response.put("cache_version", String.valueOf(cacheVersion));
        answer(exchange, 200, response);
    }

    private void validate(HttpExchange exchange) throws IOException {
        List<String> messages = problems(gson.fromJson(body(exchange), Map.class));
        Map<String, Object> response = new HashMap<>();
        response.put("version", "1");
        response.put("passed", messages.isEmpty());
        response.put("messages", messages);
        answer(exchange, 200, response);
    }

    private static List<String> problems(Map<?, ?> track) {
        List<String> problems = new ArrayList<>();
        Object path = track.get("path");
        if (!(path instanceof String) || !((String) path).startsWith("/")) {
            problems.add("path must start with /");
        }
        if (!TYPES.contains(String.valueOf(track.get("type")))) {
            problems.add("type must be one of " + TYPES);
        }
        return problems;
    }

    private static String body(HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        InputStream in = new ByteArrayInputStream(bytes);
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private void answer(HttpExchange exchange, int status, Object response) throws IOException {
        byte[] bytes = gson.toJson(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
