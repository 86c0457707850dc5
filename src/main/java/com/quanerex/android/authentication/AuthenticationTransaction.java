/*
 * Serializable pair of a transaction id and a validation URL, built either empty or with both
 * values, and read through package-private getters.
 */
package com.quanerex.android.authentication;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

@Model
class AuthenticationTransaction implements Serializable {

    private String id;
    private String validationUrl;

    public AuthenticationTransaction() {
    }

    public AuthenticationTransaction(String id, String validationUrl){
        this.id = id;
        this.validationUrl = validationUrl;
    }

    String getId() { return id; }
    String getValidationUrl() { return validationUrl; }
}
