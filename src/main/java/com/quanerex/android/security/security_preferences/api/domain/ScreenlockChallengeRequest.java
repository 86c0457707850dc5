/*
 * Request body sent as JSON through Gson, carrying the screenlock method used and the transaction
 * id under snake_case keys. Setters fill the fields, and any field never set stays null, which
 * Gson's default settings leave out of the JSON.
 */
package com.quanerex.android.security.security_preferences.api.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScreenlockChallengeRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("screenlock_method_used")
    private String screenlockMethodUsed;

    @SerializedName("transaction_id")
    private String transactionId;

    /**
     * @param screenlockMethodUsed The screenlockMethodUsed
     */
    public void setScreenlockMethodUsed(final String screenlockMethodUsed) {
        this.screenlockMethodUsed = screenlockMethodUsed;
    }

    /**
     * @param transactionId The transactionId
     */
    public void setTransactionId(final String transactionId) {
        this.transactionId = transactionId;
    }
}
