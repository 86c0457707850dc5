/*
 * Holds an access token together with the package and signature of the app it was issued for. The
 * fields are final, so the holder is set once in the constructor and is only read afterwards.
 */
package com.quanerex.android.authentication;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

/**
 * An access token with the package and signature of the application it was issued for.
 */
@Model
public class AccessTokenEnvelope implements Serializable {

    private final String accessToken;
    private final String applicationPackage;
    private final String applicationSignature;

    /**
     * No argument is checked, so a null is stored and returned as given.
     */
    public AccessTokenEnvelope(final String accessToken, final String applicationPackage, final String applicationSignature) {
        this.accessToken = accessToken;
        this.applicationPackage = applicationPackage;
        this.applicationSignature = applicationSignature;
    }

    public String getAccessToken() { return accessToken; }
    public String getApplicationPackage() { return applicationPackage; }
    public String getApplicationSignature() { return applicationSignature; }
}
