/*
 * Immutable outcome of a signature request: a success flag with either a token or an error code.
 * Static factories build it from an error, from an attestation response, or from a token already
 * in hand, and callers read it through the three getters.
 */
package com.quanerex.android.security.attestation;

import com.google.android.gms.safetynet.SafetyNetApi;

public class JsonWebSignatureEvent {

    private final boolean success;
    private final String token;
    private final String error;

    JsonWebSignatureEvent(final boolean success, final String token, final String error)
    {
        this.token = token;
        this.error = error;
        this.success = success;
    }

    static JsonWebSignatureEvent fromError(final String error)
    {
        return new JsonWebSignatureEvent(false, null, error);
    }

    /**
     * A response with no JWS result becomes a failure with the fixed error code safetynet_error;
     * otherwise that result becomes the token.
     */
    static JsonWebSignatureEvent fromResponse(SafetyNetApi.AttestationResponse response)
    {
        if (response.getJwsResult() == null)
        {
            return new JsonWebSignatureEvent(false, null, "safetynet_error");
        }
        return new JsonWebSignatureEvent(true, response.getJwsResult(), null);
    }

    /**
     * Marks an existing token as a success without any attestation response involved.
     */
    static JsonWebSignatureEvent fromToken(final String token)
    {
        return new JsonWebSignatureEvent(true, token, null);
    }

    public String getError()
    {
        return error;
    }

    public String getToken()
    {
        return token;
    }

    public boolean isSuccess()
    {
        return success;
    }
}
