package app.attestation.tracking;

/**
 * Receives the outcome of a device attestation: the token, or why there is none.
 */
public interface AttestationCallback {

    void onSuccess(String token);

    void onError(String error);
}
