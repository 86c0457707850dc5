/*
 * Runs the login token request and the device profile update against the mobile authentication
 * endpoint and passes the outcomes to AuthenticationManager. A login first builds a JSON body of
 * credentials, device profile and client id, then waits for a device signature; when the signature
 * arrives it is added to that body and the POST is queued on the executor. Responses are parsed
 * into AuthenticationResponse and routed by status code: 200 succeeds, 406 starts an
 * authentication transaction, and any other code maps to an AuthenticationError. The device
 * profile update is a PUT that runs on the calling thread.
 */
package com.quanerex.android.authentication;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.commons.logging.Log;

import deviceprofile.BlacklistChecker;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class TokenRequestManager {

    private final AuthenticationNetworkClient networkClient;
    /**
     * Decides in updateDeviceProfile whether this client id may send device profile updates at
     * all.
     */
    private final BlacklistChecker tokenValidator = new BlacklistChecker();
    private final Context context;
    private String clientId;
    /**
     * Runs the token POST; with the default single-thread executor, concurrent logins post one
     * after another.
     */
    private final ExecutorService executor;
    /**
     * Holds only the latest login's task; each requestTokens replaces it, while earlier tasks keep
     * their own URL, body and callback.
     */
    private AttestationSubmitTask attestationTask;

    TokenRequestManager(String clientId, Context context, AuthenticationNetworkClient networkClient) {
        this(clientId, context, networkClient, Executors.newSingleThreadExecutor());
    }

    TokenRequestManager(String clientId, Context context, AuthenticationNetworkClient networkClient, ExecutorService executor) {
        this.clientId = clientId;
        this.context = context;
        this.networkClient = networkClient;
        this.executor = executor;
    }

    /**
     * The callback supplies name and password, and nothing is sent until a device signature has
     * been obtained.
     */
    void requestTokens(final AuthenticationCallback callback) {

        String uri = authenticationsUrl();

        JsonObject body = buildLoginBody(callback.getName(), callback.getPassword());

        requestSignature(uri, body, callback);
    }

    private void requestSignature(String url, JsonObject body, final AuthenticationCallback callback) {
        // The task is both the signature callback and the runnable, so the very body object that
        // gets signed is the one later posted.
        attestationTask = new AttestationSubmitTask(url, body, callback);
        DeviceDataManager.getInstance().requestDeviceSignature(context, attestationTask);
    }

    /**
     * Carries one login's URL, body and callback across the wait for the signature.
     */
    public class AttestationSubmitTask implements DeviceDataSource.SignatureCallback, Runnable {
        private final String url;
        private final JsonObject requestBody;
        private final AuthenticationCallback callback;

        AttestationSubmitTask(String url, JsonObject requestBody, AuthenticationCallback callback) {
            this.url = url;
            this.requestBody = requestBody;
            this.callback = callback;
        }

        /**
         * Mutates the request body in place before it is serialized, then hands the POST to the
         * executor instead of running it on the thread that delivered the signature.
         */
        private void addSignatureAndResubmit(String signature) {
            requestBody.addProperty("attestation_signature", signature);
            executor.submit(this);
        }

        @Override
        public void onSignature(String signature) {
            addSignatureAndResubmit(signature);
        }

        @Override
        public void run() {
            postTokensRequest(url, requestBody, callback);
        }
    }

    void postTokensRequest(String url, JsonObject requestBody, final AuthenticationCallback callback) {

        try {
            JsonObject credential = new JsonObject();
            // Wraps the body one level deeper, giving {"authentication_request":
            // {"user_credentials": {...}, "mobile_device_profile_session": ..., "client_id": ...,
            // "attestation_signature": ...}}.
            credential.add("authentication_request", requestBody);
            byte[] body = SerializationUtils.toUtf8Bytes(credential.toString());
            NetworkingResponse networkingResponse = networkClient.postRequest(url, body);
            // The body is parsed before the status is checked because the failure path also reads
            // fields from it; a null body throws IOException here.
            AuthenticationResponse authenticationResponse = SerializationUtils.deserialize(networkingResponse.getBodyAsString(), AuthenticationResponse.class);

            // Any status other than exactly 200, including other 2xx codes, takes the failure
            // path.
            if (networkingResponse.getStatusCode() != 200) {
                onTokensFailure(networkingResponse, authenticationResponse, callback);
            } else {
                onTokensSuccess(authenticationResponse, callback);
            }

        } catch (NetworkingException e) {
            onTokensNetworkFailure(e, callback);
        } catch (NullPointerException | IOException e) {
            reportError("Auth: Error executing POST request. Message: " + e.getMessage(), e);
            onTokensNetworkFailure(e, callback);
        }
    }

    /**
     * Returns without any request when the client id is not allowed; otherwise the PUT runs on the
     * calling thread.
     */
    void updateDeviceProfile(String accessToken) {

        if (!tokenValidator.isAllowedClient(clientId)) {
            return;
        }

        try {
            byte[] body = SerializationUtils.toUtf8Bytes(buildDeviceProfileBody());
            String url = buildUpdateUrl(accessToken);
            NetworkingResponse response = networkClient.putRequest(url, body);
            AuthenticationResponse authResponse = SerializationUtils.deserialize(response.getBodyAsString(), AuthenticationResponse.class);

            // A non-200 status, a transport error or a parse error all end in
            // onDeviceProfileUpdateFailure, which marks the session refreshed instead of updating
            // the profile id.
            if (response.getStatusCode() != 200) {
                onDeviceProfileUpdateFailure();
            } else {
                onDeviceProfileUpdateSuccess(authResponse);
            }

        } catch (NetworkingException e) {
            onDeviceProfileUpdateFailure();
        } catch (NullPointerException | IOException e) {
            reportError("Auth: Error executing PUT to update deviceProfileId. Message: " + e.getMessage(), e);
            onDeviceProfileUpdateFailure();
        }
    }


    private JsonObject buildLoginBody(String username, String password) {

        JsonObject credentials = new JsonObject();
        credentials.addProperty("name", username);
        credentials.addProperty("password", password);

        return buildCredentialsBody(credentials);
    }

    private JsonObject buildCredentialsBody(JsonObject credentials) {

        JsonObject body = new JsonObject();
        body.add("user_credentials", credentials);
        // The profile comes from DeviceDataManager, which logs and returns null when it has no
        // data source.
        body.add("mobile_device_profile_session", fetchDeviceProfile());
        body.addProperty("client_id", clientId);

        return body;
    }

    private String buildDeviceProfileBody() {

        JsonObject deviceProfileBody = new JsonObject();
        deviceProfileBody.add("mobile_device_profile_session", fetchDeviceProfile());

        return deviceProfileBody.toString();
    }

    /**
     * For a base B ending in a slash and token abc this gives B followed by
     * mobile_authentications?access_token=abc; the token is appended unchanged.
     */
    private String buildUpdateUrl(String token) {

        return authenticationsUrl() + "?access_token=" + token;
    }

    /**
     * The setting valdatec.auth.url points the sign-in service at a server on this machine.
     */
    private static String authenticationsUrl() {
        // The base is taken from the system property when set, else the built-in default; it must
        // end with a slash because the path segment is appended directly.
        return System.getProperty("valdatec.auth.url", "https://mobile.marketplace.example/") + "mobile_authentications";
    }

    private void reportError(String message, Exception e) {
        CrashTracker.logException(new TrackableException(message, e));
    }

    private JsonObject fetchDeviceProfile() {

        return DeviceDataManager.getInstance().getDeviceProfile(context);
    }

    private void onTokensNetworkFailure(Exception igonre, final AuthenticationCallback callback) {

            Log.debug(this, "on failure tokens request.");

            AuthenticationError authenticationError = AuthenticationError.UNKNOWN_ERROR;
            // Only IOException and NetworkingException count as connection errors; anything else,
            // such as a NullPointerException, is reported as UNKNOWN_ERROR.
            if (igonre instanceof IOException || igonre instanceof NetworkingException) {
                authenticationError = AuthenticationError.CONNECTION_ERROR;
            }
            AuthenticationManager.getInstance().onAuthenticationFailure(authenticationError, callback);
    }

    private void onTokensFailure(NetworkingResponse response, AuthenticationResponse authenticationResponse, final AuthenticationCallback callback) {

        Log.debug(this, "on failure tokens request with AuthenticationCredential.");

        // A 406 is not reported as an error. Its authentication transaction is handed to
        // onAuthenticationTransaction instead.
        if (response.getStatusCode() == 406) {
            // The callback is not invoked on this path; AuthenticationManager receives only the
            // transaction.
            AuthenticationManager.getInstance().onAuthenticationTransaction(authenticationResponse.getAuthenticationTransaction());
        } else {
            // The server's credentials validation result must exactly match an AuthenticationError
            // constant name to be recognized.
            AuthenticationError authenticationError = parseAuthError(authenticationResponse.getCredentialsValidationResult(), response.getStatusCode());
            AuthenticationManager.getInstance().onAuthenticationFailure(authenticationError, callback);
        }
    }

    private void onTokensSuccess(AuthenticationResponse authenticationResponse, final AuthenticationCallback callback) {

        Log.debug(this, "on success tokens request.");

        AuthenticationManager.getInstance().onAuthenticationSuccess(authenticationResponse, callback);
    }

    private void onDeviceProfileUpdateSuccess(AuthenticationResponse authenticationResponse) {

        Log.debug(this, "on success device profile update success.");

        // Only the device profile id is taken from the response.
        AuthenticationManager.getInstance().updateDeviceProfileId(authenticationResponse.getDeviceProfileId());
    }

    private void onDeviceProfileUpdateFailure() {

        Log.debug(this, "on success device profile update failure.");

        AuthenticationManager.getInstance().markSessionRefreshed();
    }

    private AuthenticationError parseAuthError(String reason, int statusCode) {

        Log.debug(this, "OnFailure by bad Tokens request.");

        AuthenticationError authenticationError = AuthenticationError.UNKNOWN_ERROR;

        try {
            // Enum.valueOf throws on a null or unknown name; that case is reported with the status
            // code and falls back to UNKNOWN_ERROR, so an unrecognized reason with status 401
            // yields UNKNOWN_ERROR plus a crash report mentioning 401.
            authenticationError = AuthenticationError.valueOf(reason);
        } catch (Exception e) {
            reportError("Auth: Error parsing response from Login Mobile API. Status: " + statusCode + ". Message: " + e.getMessage(), e);
        }

        return authenticationError;
    }
}
