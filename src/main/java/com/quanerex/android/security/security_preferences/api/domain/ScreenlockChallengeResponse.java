package com.quanerex.android.security.security_preferences.api.domain;

import f9.c_2;

import java.io.Serializable;

public class ScreenlockChallengeResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only the code has a getter; transactionId cannot be read through this class.
     */
    @c_2("transaction_code")
    private String transactionCode;

    @c_2("transaction_id")
    private String transactionId;

    /**
     * @return The transactionCode
     */
    public String getTransactionCode() {
        return transactionCode;
    }
}
