/*
 * Stand-in for the unified onboarding server ("onboarding-unificado"), which can't be had here. It
 * holds each initiative's steps, in order, as the challenge type and payload a test gives it. GET
 * onboarding-unificado/flow/{initiative} starts the initiative at its first step; POST
 * onboarding-unificado/challenge takes a step's answer (a JSON object holding the step's token and
 * the values entered, sent as a JSON string), keeps it, and answers the next step, or, after the
 * last one, a "redirect" challenge with flow status "success". A token it did not issue gets 400
 * with the error it shows on the screen. It serves on 127.0.0.1, over HTTPS when given a
 * configurator; tests point the app at it with the system property valdatec.onboarding.url.
 */
package stubs.onboarding;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.LocalJsonServer;

public final class OnboardingFlowServer extends LocalJsonServer {

    private static final String FLOW = "/onboarding-unificado/flow/";
    private static final String CHALLENGE = "/onboarding-unificado/challenge";

    private final Map<String, List<JsonObject>> steps = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> answers = new ConcurrentHashMap<>();
    /** Issued token: the initiative and the index of the step it answers. */
    private final Map<String, Object[]> tokens = new ConcurrentHashMap<>();

    public OnboardingFlowServer(final HttpsConfigurator https) throws IOException {
        super(https);
    }

    /** Adds a step of the given challenge type ("ou_review"…) to the initiative's flow. */
    public void addStep(final String initiative, final String type, final String payloadJson) {
        final JsonObject step = JsonParser.parseString(payloadJson).getAsJsonObject();
        step.addProperty("type", type);
        steps.computeIfAbsent(initiative, key -> new ArrayList<>()).add(step);
    }

    /** The answers the initiative's steps were given, in order. */
    public List<JsonObject> answers(final String initiative) {
        return answers.getOrDefault(initiative, new ArrayList<>());
    }

    @Override
    protected void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String method = exchange.getRequestMethod();
        if (method.equals("GET") && path.startsWith(FLOW) && steps.containsKey(path.substring(FLOW.length()))) {
            final String initiative = path.substring(FLOW.length());
            answers.remove(initiative);
            respond(exchange, 200, stepResponse(initiative, 0));
        } else if (method.equals("POST") && path.equals(CHALLENGE)) {
            answer(exchange);
        } else {
            respond(exchange, 404, "{\"message\":\"not found\",\"error\":\"not_found\",\"status\":404}");
        }
    }

    private void answer(final HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            // The app sends the answer as a string, which its JSON converter writes quoted.
            JsonElement body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = JsonParser.parseString(body.isJsonPrimitive() ? body.getAsString() : body.toString()).getAsJsonObject();
        } catch (JsonSyntaxException | IllegalStateException e) {
            answer = new JsonObject();
        }
        final Object[] issued = answer.has("token") ? tokens.remove(answer.get("token").getAsString()) : null;
        if (issued == null) {
            respond(exchange, 400, "{\"errors\":[{\"reason\":\"The step has expired, start again.\"}]}");
            return;
        }
        final String initiative = (String) issued[0];
        answers.computeIfAbsent(initiative, key -> new ArrayList<>()).add(answer);
        final int next = (Integer) issued[1] + 1;
        if (next < steps.get(initiative).size()) {
            respond(exchange, 200, stepResponse(initiative, next));
        } else {
            respond(exchange, 200, "{\"challenge\":{\"id\":\"" + initiative + "-end\",\"trackId\":\"" + initiative
                    + "\",\"type\":\"redirect\",\"action\":{\"type\":\"exit\",\"link\":\"\"}},\"flowStatus\":\"success\"}");
        }
    }

    private String stepResponse(final String initiative, final int index) {
        final JsonObject step = steps.get(initiative).get(index).deepCopy();
        final String token = UUID.randomUUID().toString();
        tokens.put(token, new Object[]{initiative, index});
        final String type = step.remove("type").getAsString();
        step.addProperty("token", token);
        step.addProperty("track_id", initiative + "-" + index);
        step.addProperty("track_initiative", initiative);
        step.addProperty("is_last_challenge", index == steps.get(initiative).size() - 1);
        final JsonObject challenge = new JsonObject();
        challenge.addProperty("id", initiative + "-" + index);
        challenge.addProperty("trackId", initiative + "-" + index);
        challenge.addProperty("type", type);
        challenge.add("valmeVex", step);
        final JsonObject response = new JsonObject();
        response.add("challenge", challenge);
        response.addProperty("flowStatus", "pending");
        response.add("errors", new JsonArray());
        return response.toString();
    }
}
