/*
 * Stand-in for the device attestation server, which can't be had here. POST
 * security/attestation/token issues a new attest token (valid ten minutes) for the request's
 * source; it orders a Play Integrity token only when told to, with a nonce of its own. POST
 * security/attestation/associate pairs a token it issued with the device's integrity token and
 * answers a link seed; an unknown token is a 400. It serves on 127.0.0.1, over HTTPS when given
 * a configurator; the setting valdatec.attestation.url points the app at it.
 */
package stubs.security;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.LocalJsonServer;

public final class AttestationServer extends LocalJsonServer {

    private static final Pattern SOURCE = Pattern.compile("\"source\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern ATTEST_TOKEN = Pattern.compile("\"attestToken\"\\s*:\\s*\"([^\"]*)\"");
    private static final long VALIDITY_MILLIS = 10 * 60 * 1000L;

    private final List<String> sources = new CopyOnWriteArrayList<>();
    private final Map<String, String> associated = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private volatile boolean orderIntegrity;

    public AttestationServer(final HttpsConfigurator https) throws IOException {
        super(https);
    }

    /** Whether new tokens come with an order for a Play Integrity token. */
    public void setOrderIntegrity(final boolean order) {
        orderIntegrity = order;
    }

    /** The source of each token issued, in order. */
    public List<String> issuedFor() {
        return sources;
    }

    @Override
    protected void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (path.equals("/security/attestation/token")) {
            final Matcher source = SOURCE.matcher(body);
            sources.add(source.find() ? source.group(1) : "");
            final int id = ids.incrementAndGet();
            final String nonce = orderIntegrity ? "\"nonce-" + id + "\"" : "null";
            associated.put("att-" + id, "");
            respond(exchange, 200, "{\"attest_token\":{\"value\":\"att-" + id + "\",\"expires_at\":"
                + (System.currentTimeMillis() + VALIDITY_MILLIS) + ",\"used\":false},"
                + "\"pi_token\":{\"type\":\"CLASSIC\",\"request\":{\"nonce\":" + nonce + "}}}");
        } else if (path.equals("/security/attestation/associate")) {
            final Matcher token = ATTEST_TOKEN.matcher(body);
            if (token.find() && associated.containsKey(token.group(1))) {
                respond(exchange, 200, "{\"link_seed\":{\"token\":\"seed-" + token.group(1) + "\"}}");
            } else {
                respond(exchange, 400, "{\"message\":\"unknown attest token\",\"error\":\"bad_request\",\"status\":400}");
            }
        } else {
            respond(exchange, 404, "{\"message\":\"not found\",\"error\":\"not_found\",\"status\":404}");
        }
    }
}
