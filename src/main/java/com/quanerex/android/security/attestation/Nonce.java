/*
 * Serializable nonce holding a token, its expiration date and a maximum attempt count, with the
 * last two mapped from snake_case JSON names.
 */
package com.quanerex.android.security.attestation;

import com.google.gson.annotations.SerializedName;
import com.quanerex.android.commons.serialization.annotations.Model;

@Model
class Nonce {
    private final String token;
    /**
     * Kept as a raw long; this class neither compares it against the clock nor fixes its unit.
     */
    @SerializedName("expiration_date")
    private final long expirationDate;
    @SerializedName("max_attempts")
    private final int maxAttempts;

    Nonce(String token, long expirationDate, int maxAttempts) {
        this.token = token;
        this.expirationDate = expirationDate;
        this.maxAttempts = maxAttempts;
    }

    long getExpirationDate() {
        return expirationDate;
    }

    int getMaxAttempts() {
        return maxAttempts;
    }

    String getToken() {
        return token;
    }
}
