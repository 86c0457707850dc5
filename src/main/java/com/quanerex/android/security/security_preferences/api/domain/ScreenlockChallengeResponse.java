/*
 * Gson target for the challenge response with transaction_code and transaction_id keys; only the
 * transaction code has a getter, and it is null when that key is missing.
 */
package com.quanerex.android.security.security_preferences.api.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScreenlockChallengeResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("transaction_code")
    private String transactionCode;

    @SerializedName("transaction_id")
    private String transactionId;

    /**
     * @return The transactionCode
     */
    public String getTransactionCode() {
        return transactionCode;
    }
}
