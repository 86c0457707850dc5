/*
 * Stand-in for the public-key enrollment service, which can't be had here. On 127.0.0.1, over HTTPS
 * when given a key (the app's REST client speaks HTTPS only):
 * - GET  key-set/public-key: its own RSA public key (X.509, Base64) and the key's id;
 * - POST enrollment/public-key: a device's public key, signed user id and secret key, encrypted with
 *   the server's key: checks the signature with the key it is sent, then stores both under the user;
 * - PUT  enrollment/public-key: a device's public key encrypted with the stored secret key: checks the
 *   signature with the stored key and that the key is the stored one; 404 for a user it doesn't hold.
 * Without an authorization header it answers 401, with a bad signature or body 400. Signatures are
 * "headers=user-id, include_body=false, signature=<SHA256withRSA of "user-id: <id>", Base64>".
 * Tests and the start command point the app at it with the system property valdatec.enrollment.url.
 */
package stubs.enrollment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubs.LocalJsonServer;

public final class EnrollmentServer extends LocalJsonServer {

    private static final String SIGNATURE_PREFIX = "signature=";

    private final KeyPair serverKeys;
    private final String kid = UUID.randomUUID().toString();
    private final Map<String, Enrollment> enrollments = new ConcurrentHashMap<>();

    /** What the server keeps of one user's device. */
    public static final class Enrollment {
        public final PublicKey publicKey;
        public final byte[] secretKey;

        Enrollment(final PublicKey publicKey, final byte[] secretKey) {
            this.publicKey = publicKey;
            this.secretKey = secretKey;
        }
    }

    public EnrollmentServer(final HttpsConfigurator https) throws IOException, GeneralSecurityException {
        super(https);
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        serverKeys = generator.generateKeyPair();
    }

    /** The user's enrollment, or null. */
    public Enrollment enrollment(final String userId) {
        return enrollments.get(userId);
    }

    /** Whether the text is signed (SHA256withRSA, Base64) with the key the user enrolled. */
    public boolean isSignedBy(final String userId, final String text, final String signature) {
        final Enrollment enrollment = enrollments.get(userId);
        return enrollment != null && verifies(enrollment.publicKey, text, signature);
    }

    @Override
    protected void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String method = exchange.getRequestMethod();
        if (path.endsWith("/key-set/public-key") && method.equals("GET")) {
            respond(exchange, 200, "{\"public_key\":\"" + Base64.getEncoder().encodeToString(serverKeys.getPublic().getEncoded())
                    + "\",\"kid\":\"" + kid + "\"}");
        } else if (!path.endsWith("/enrollment/public-key") || !(method.equals("POST") || method.equals("PUT"))) {
            respond(exchange, 404, "{\"message\":\"not found\"}");
        } else if (exchange.getRequestHeaders().getFirst("authorization") == null) {
            respond(exchange, 401, "{\"message\":\"unauthorized\"}");
        } else {
            final String userId = exchange.getRequestHeaders().getFirst("user-id");
            final String signature = signatureOf(exchange.getRequestHeaders().getFirst("Signature"));
            final JsonObject body = JsonParser.parseString(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            final String text = "user-id: " + userId;
            if (method.equals("POST")) {
                save(exchange, userId, text, signature, body);
            } else if (enrollments.containsKey(userId)) {
                update(exchange, userId, text, signature, body);
            } else {
                respond(exchange, 404, "{\"message\":\"no enrollment for the user\"}");
            }
        }
    }

    private void save(final HttpExchange exchange, final String userId, final String text, final String signature,
                      final JsonObject body) throws IOException {
        try {
            if (!kid.equals(body.get("kid").getAsString())) {
                throw new GeneralSecurityException("unknown kid");
            }
            final PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(decode(body.get("public_key").getAsString())));
            if (!verifies(publicKey, text, signature)) {
                throw new GeneralSecurityException("bad signature");
            }
            final Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            cipher.init(Cipher.DECRYPT_MODE, serverKeys.getPrivate());
            final byte[] secretKey = cipher.doFinal(decode(body.get("symmetric_key").getAsString()));
            enrollments.put(userId, new Enrollment(publicKey, secretKey));
            respond(exchange, 201, "{}");
        } catch (GeneralSecurityException | RuntimeException e) {
            respond(exchange, 400, "{\"message\":\"" + e.getMessage() + "\"}");
        }
    }

    private void update(final HttpExchange exchange, final String userId, final String text, final String signature,
                        final JsonObject body) throws IOException {
        final Enrollment enrollment = enrollments.get(userId);
        try {
            final byte[] sealed = decode(body.get("public_key").getAsString());
            final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(enrollment.secretKey, "AES"),
                    new GCMParameterSpec(128, sealed, 0, 12));
            final byte[] publicKey = cipher.doFinal(sealed, 12, sealed.length - 12);
            final boolean valid = Arrays.equals(publicKey, enrollment.publicKey.getEncoded())
                    && verifies(enrollment.publicKey, text, signature);
            respond(exchange, valid ? 200 : 400, valid ? "{}" : "{\"message\":\"not the enrolled key\"}");
        } catch (GeneralSecurityException | RuntimeException e) {
            respond(exchange, 400, "{\"message\":\"" + e.getMessage() + "\"}");
        }
    }

    private static String signatureOf(final String header) {
        final int start = header == null ? -1 : header.indexOf(SIGNATURE_PREFIX);
        return start < 0 ? "" : header.substring(start + SIGNATURE_PREFIX.length()).trim();
    }

    private static boolean verifies(final PublicKey key, final String text, final String signature) {
        try {
            final Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(text.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static byte[] decode(final String base64) {
        return Base64.getMimeDecoder().decode(base64);
    }
}
