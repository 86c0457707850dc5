/*
 * Stand-in for the KYC and remedy challenge server, which can't be had here. It holds one flow
 * per initiative (the X-KYC-Initiative-ID header): a landing, the flow's challenges in order and
 * its congrats. The remedy engine's challenge service names its flow (the process id) in the path
 * instead, GET and POST challenges/{flow}, and runs on the same flows and logic; its answers also
 * carry the user, whose has_challenges is false once the flow is past its last challenge.
 * GET landing and congrats answer what the flow holds; GET challenges answers the
 * challenge the flow is on; POST challenges takes an answer to it and moves the flow to the next
 * challenge, or to the one the answer's value names when the challenge lists it under "next";
 * an answer to a challenge the flow isn't on gets the challenge back with an error. A redirect
 * challenge ends the flow: on it, or past the last challenge, the flow status is "success".
 * POST challenges/{flow}/upload keeps the file parts of its multipart body (their field and
 * file names) and answers that the files were uploaded. It serves on 127.0.0.1, over HTTPS when given a
 * configurator; the settings valdatec.kyc.url and valdatec.remedy.url point the app at it.
 */
package stubs.remedy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.LocalJsonServer;

public final class KycChallengeServer extends LocalJsonServer {

    private final Map<String, Flow> flows = new ConcurrentHashMap<>();

    public KycChallengeServer(final HttpsConfigurator https) throws IOException {
        super(https);
    }

    private static final class Flow {
        JsonObject landing;
        JsonObject congrats;
        final List<JsonObject> challenges = new ArrayList<>();
        final List<JsonObject> answers = new ArrayList<>();
        final List<String> uploads = new ArrayList<>();
        int current;
    }

    private Flow flow(final String initiative) {
        return flows.computeIfAbsent(initiative, key -> new Flow());
    }

    /** The landing of the initiative's flow: its landing, or its blank modal and actions. */
    public void landing(final String initiative, final String landingResponseJson) {
        flow(initiative).landing = JsonParser.parseString(landingResponseJson).getAsJsonObject();
    }

    /** Appends a challenge (its JSON, with id, trackId and type) to the initiative's flow. */
    public void challenge(final String initiative, final String challengeJson) {
        flow(initiative).challenges.add(JsonParser.parseString(challengeJson).getAsJsonObject());
    }

    public void congrats(final String initiative, final String congratsJson) {
        flow(initiative).congrats = JsonParser.parseString(congratsJson).getAsJsonObject();
    }

    /** The answers the flow took, in order. */
    public List<JsonObject> answers(final String initiative) {
        return flow(initiative).answers;
    }

    /** The files uploaded to the flow, as "field/file name", in order. */
    public List<String> uploads(final String initiative) {
        return flow(initiative).uploads;
    }

    @Override
    protected void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final Matcher remedy = REMEDY_PATH.matcher(path);
        final String remedyId = remedy.matches() ? remedy.group(1) : null;
        final String initiative = remedyId != null ? remedyId : exchange.getRequestHeaders().getFirst("X-KYC-Initiative-ID");
        final Flow flow = initiative == null ? null : flows.get(initiative);
        final String method = exchange.getRequestMethod();
        if (flow == null) {
            respond(exchange, 404, "{\"message\":\"no flow for the initiative\",\"error\":\"not_found\",\"status\":404}");
        } else if (path.endsWith("/landing") && method.equals("GET") && flow.landing != null) {
            respond(exchange, 200, flow.landing.toString());
        } else if (path.endsWith("/congrats") && method.equals("GET") && flow.congrats != null) {
            final JsonObject body = new JsonObject();
            body.add("congrats", flow.congrats);
            respond(exchange, 200, body.toString());
        } else if ((path.endsWith("/challenges") || remedyId != null) && method.equals("GET")) {
            respond(exchange, 200, step(flow, null, remedyId));
        } else if (path.endsWith("/upload") && method.equals("POST")) {
            final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            final Matcher part = FILE_PART.matcher(body);
            final List<String> files = new ArrayList<>();
            while (part.find()) {
                files.add(part.group(1) + "/" + part.group(2));
            }
            if (files.isEmpty()) {
                respond(exchange, 400, "{\"message\":\"no file in the upload\",\"error\":\"bad_request\",\"status\":400}");
            } else {
                flow.uploads.addAll(files);
                respond(exchange, 200, "{\"file_uploaded\":true}");
            }
        } else if ((path.endsWith("/challenges") || remedyId != null) && method.equals("POST")) {
            final JsonObject answer;
            try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                answer = JsonParser.parseReader(reader).getAsJsonObject();
            }
            respond(exchange, 200, answer(flow, answer, remedyId));
        } else {
            respond(exchange, 404, "{\"message\":\"not found\",\"error\":\"not_found\",\"status\":404}");
        }
    }

    private static final Pattern REMEDY_PATH = Pattern.compile(".*/challenges/([^/]+)");

    private static final Pattern FILE_PART = Pattern.compile("Content-Disposition: form-data; name=\"([^\"]*)\"; filename=\"([^\"]*)\"");

    private synchronized String answer(final Flow flow, final JsonObject answer, final String remedyId) {
        if (flow.current >= flow.challenges.size()) {
            return step(flow, null, remedyId);
        }
        final JsonObject challenge = flow.challenges.get(flow.current);
        final String id = challenge.has("id") ? challenge.get("id").getAsString() : null;
        final String answered = answer.has("id") && !answer.get("id").isJsonNull() ? answer.get("id").getAsString() : null;
        if (id != null && !id.equals(answered)) {
            final JsonObject error = new JsonObject();
            error.addProperty("reason", "The flow is on challenge " + id);
            error.addProperty("toComponentId", answered);
            return step(flow, error, remedyId);
        }
        flow.answers.add(answer);
        flow.current = next(flow, challenge, answer);
        return step(flow, null, remedyId);
    }

    /** The challenge that the answer's value names under "next", else the following one. */
    private static int next(final Flow flow, final JsonObject challenge, final JsonObject answer) {
        final JsonElement value = answer.get("value");
        if (challenge.has("next") && value != null && !value.isJsonNull()
                && challenge.getAsJsonObject("next").has(value.getAsString())) {
            final String target = challenge.getAsJsonObject("next").get(value.getAsString()).getAsString();
            for (int i = 0; i < flow.challenges.size(); i++) {
                if (target.equals(flow.challenges.get(i).get("id").getAsString())) {
                    return i;
                }
            }
        }
        return flow.current + 1;
    }

    private static String step(final Flow flow, final JsonObject error, final String remedyId) {
        final JsonObject body = new JsonObject();
        final boolean finished = flow.current >= flow.challenges.size();
        if (!finished) {
            body.add("challenge", flow.challenges.get(flow.current));
        }
        final boolean ends = finished || "redirect".equals(flow.challenges.get(flow.current).get("type").getAsString());
        body.addProperty("flowStatus", ends ? "success" : "pending");
        if (remedyId != null) {
            final JsonObject user = new JsonObject();
            user.addProperty("remedy_id", remedyId);
            user.addProperty("has_challenges", !finished);
            body.add("user", user);
        }
        if (error != null) {
            final JsonArray errors = new JsonArray();
            errors.add(error);
            body.add("errors", errors);
        }
        return body.toString();
    }
}
