/*
 * Stand-in for the in-app code enrollment service (authenticators/totp_in_app), which can't be had
 * here. On 127.0.0.1, over HTTPS when given a key (the app's REST client speaks HTTPS only):
 * - GET  /: the ping whose Date header gives the server time;
 * - POST authenticators/totp_in_app/enrollment/start and /on_scan: a new transaction id (needs
 *   authorization);
 * - POST authenticators/totp_in_app/enrollment: an enrollment for the transaction sent (one the
 *   sign-in started when the app got it from a link, or a scanned QR code's), with a new secret
 *   (Base32) the device keeps; a transaction already enrolled is refused (400, internal code NPC);
 * - PUT  authenticators/totp_in_app/enrollment/{id}: checks the X-Verification-Code made from that
 *   secret ("1:type:subject:group:platform:hex time:HMAC-SHA256", the time within a minute of its
 *   own) and completes the enrollment with a transaction code; 400 with internal code EVC otherwise;
 * - POST authenticators/totp_in_app/enrollment/abort: aborts the transaction;
 * - GET  authenticators/totp_in_app/validation/challenge/{id}/context: the context of a sign-in
 *   that a web page asks this device to confirm (needs authorization); an id first seen here is
 *   a new pending challenge of a browser sign-in (the web page's), one already answered is refused
 *   (400, internal code NPC);
 * - PUT  authenticators/totp_in_app/validation/challenge/[web_mobile/]{id}: answers a pending
 *   challenge with the context sent, when its X-Verification-Code (as above, with the challenge
 *   id and the context sent) is made from the secret of an enrollment this server completed;
 *   400 with internal code EVC otherwise, 404 with CNF for a challenge it never gave.
 * Other paths get 404. Tests point the app at it with the system property valdatec.totp.url.
 */
package stubs.totp;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubs.LocalJsonServer;

public final class TotpServer extends LocalJsonServer {

    private static final String PREFIX = "/authenticators/totp_in_app/enrollment";
    private static final String CHALLENGE = "/authenticators/totp_in_app/validation/challenge/";
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private final SecureRandom random = new SecureRandom();
    private final Set<String> transactions = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> secrets = new ConcurrentHashMap<>();
    private final Map<String, String> completed = new ConcurrentHashMap<>();
    private final Map<String, String> transactionOf = new ConcurrentHashMap<>();
    private final Set<String> enrolled = ConcurrentHashMap.newKeySet();
    private final Map<String, Boolean> challenges = new ConcurrentHashMap<>();
    private final Map<String, Boolean> approvals = new ConcurrentHashMap<>();

    public TotpServer(final HttpsConfigurator https) throws IOException {
        super(https);
    }

    /** The transaction codes of the completed enrollments. */
    public java.util.Collection<String> transactionCodes() {
        return completed.values();
    }

    @Override
    protected void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String method = exchange.getRequestMethod();
        if (path.equals("/") && method.equals("GET")) {
            respond(exchange, 200, "{}");
        } else if ((path.equals(PREFIX + "/start") || path.equals(PREFIX + "/on_scan")) && method.equals("POST")) {
            if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
                respond(exchange, 401, "{\"message\":\"unauthorized\",\"code\":401}");
                return;
            }
            final String transactionId = UUID.randomUUID().toString();
            transactions.add(transactionId);
            respond(exchange, 200, "{\"transaction_id\":\"" + transactionId + "\"}");
        } else if (path.equals(PREFIX + "/abort") && method.equals("POST")) {
            final boolean known = transactions.remove(String.valueOf(queryParameter(exchange, "transaction_id")));
            respond(exchange, known ? 200 : 404, known ? "{\"transaction_code\":\"aborted\"}" : "{\"message\":\"not found\",\"code\":404}");
        } else if (path.equals(PREFIX) && method.equals("POST")) {
            create(exchange);
        } else if (path.startsWith(CHALLENGE) && path.endsWith("/context") && method.equals("GET")) {
            context(exchange, path.substring(CHALLENGE.length(), path.length() - "/context".length()));
        } else if (path.startsWith(CHALLENGE) && method.equals("PUT")) {
            answer(exchange, path.substring(path.lastIndexOf('/') + 1));
        } else if (path.startsWith(PREFIX + "/") && method.equals("PUT")) {
            complete(exchange, path.substring(PREFIX.length() + 1));
        } else {
            respond(exchange, 404, "{\"message\":\"not found\",\"code\":404}");
        }
    }

    private void create(final HttpExchange exchange) throws IOException {
        final JsonObject body = JsonParser.parseString(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        final String transactionId = body.get("transaction_id").getAsString();
        if (enrolled.contains(transactionId)) {
            respond(exchange, 400, "{\"message\":\"non pending challenge\",\"code\":400,\"internal_code\":\"NPC\"}");
            return;
        }
        transactions.add(transactionId);
        final byte[] secret = new byte[20];
        random.nextBytes(secret);
        final String enrollmentId = UUID.randomUUID().toString();
        secrets.put(enrollmentId, secret);
        transactionOf.put(enrollmentId, transactionId);
        respond(exchange, 200, "{\"enrollment_id\":\"" + enrollmentId + "\",\"secret\":\"" + base32(secret) + "\"}");
    }

    private void complete(final HttpExchange exchange, final String enrollmentId) throws IOException {
        final byte[] secret = secrets.get(enrollmentId);
        final String code = exchange.getRequestHeaders().getFirst("X-Verification-Code");
        if (secret == null) {
            respond(exchange, 404, "{\"message\":\"not found\",\"code\":404}");
        } else if (code == null || !isValid(secret, enrollmentId, code, null)) {
            respond(exchange, 400, "{\"message\":\"invalid code\",\"code\":400,\"internal_code\":\"EVC\"}");
        } else {
            final String transactionCode = UUID.randomUUID().toString();
            completed.put(enrollmentId, transactionCode);
            enrolled.add(transactionOf.get(enrollmentId));
            respond(exchange, 200, "{\"transaction_code\":\"" + transactionCode + "\"}");
        }
    }

    private void context(final HttpExchange exchange, final String challengeId) throws IOException {
        if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
            respond(exchange, 401, "{\"message\":\"unauthorized\",\"code\":401}");
        } else if (challenges.putIfAbsent(challengeId, false) != null && challenges.get(challengeId)) {
            respond(exchange, 400, "{\"message\":\"non pending challenge\",\"code\":400,\"internal_code\":\"NPC\"}");
        } else {
            respond(exchange, 200, "{\"browser\":\"" + String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent")).replace("\"", "")
                    + "\",\"flow\":\"LOGIN\",\"approved\":false,\"site_id\":\"MLA\",\"platform_id\":\"MP\",\"creation_date\":\""
                    + java.time.Instant.now() + "\",\"operation\":\"login\",\"is_native\":false}");
        }
    }

    private void answer(final HttpExchange exchange, final String challengeId) throws IOException {
        final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        final String code = exchange.getRequestHeaders().getFirst("X-Verification-Code");
        final Boolean answered = challenges.get(challengeId);
        if (answered == null) {
            respond(exchange, 404, "{\"message\":\"challenge not found\",\"code\":404,\"internal_code\":\"CNF\"}");
        } else if (answered) {
            respond(exchange, 400, "{\"message\":\"non pending challenge\",\"code\":400,\"internal_code\":\"NPC\"}");
        } else if (code == null || completed.keySet().stream().noneMatch(id -> isValid(secrets.get(id), null, code, body))) {
            respond(exchange, 400, "{\"message\":\"invalid code\",\"code\":400,\"internal_code\":\"EVC\"}");
        } else {
            approvals.put(challengeId, JsonParser.parseString(body).getAsJsonObject().get("approved").getAsBoolean());
            challenges.put(challengeId, true);
            respond(exchange, 200, "{}");
        }
    }

    /** Whether the challenge was answered, and with approval; null while it is pending or unknown. */
    public Boolean approved(final String challengeId) {
        return Boolean.TRUE.equals(challenges.get(challengeId)) ? approvals.get(challengeId) : null;
    }

    /**
     * The code's parts (its subject when given), its time near this server's clock and its HMAC
     * made with the secret over them, the challenge id and the context (body) when given.
     */
    private static boolean isValid(final byte[] secret, final String subject, final String code, final String body) {
        final String[] parts = code.split(":", -1);
        if (parts.length < 7 || !parts[0].equals("1") || subject != null && !parts[2].equals(subject)) {
            return false;
        }
        try {
            final long time = Long.parseLong(parts[5], 16);
            if (Math.abs(time - System.currentTimeMillis() / 1000) > 60) {
                return false;
            }
            final Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            mac.update((byte) 1);
            mac.update((byte) Integer.parseInt(parts[1]));
            for (int i = 2; i <= 5; i++) {
                mac.update(parts[i].getBytes(StandardCharsets.UTF_8));
            }
            if (parts.length > 7) {
                mac.update(parts[7].getBytes(StandardCharsets.UTF_8));
            }
            if (body != null) {
                mac.update(body.getBytes(StandardCharsets.UTF_8));
            }
            return MessageDigest.isEqual(mac.doFinal(), Base64.getDecoder().decode(parts[6]));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static String base32(final byte[] bytes) {
        final StringBuilder out = new StringBuilder();
        int buffer = 0;
        int bits = 0;
        for (final byte b : bytes) {
            buffer = (buffer << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) {
                bits -= 5;
                out.append(ALPHABET.charAt((buffer >> bits) & 31));
            }
        }
        if (bits > 0) {
            out.append(ALPHABET.charAt((buffer << (5 - bits)) & 31));
        }
        return out.toString();
    }
}
