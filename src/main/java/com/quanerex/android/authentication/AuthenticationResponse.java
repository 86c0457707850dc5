/*
 * Serializable model of an authentication reply. It holds the access token, per-application token
 * envelopes, the authenticated user, an authentication transaction, a credentials validation
 * result, the device profile id and the granted scopes. It has no setters and no explicit
 * constructor, and its getters are package-private, so only classes in this package can read its
 * values.
 */
package com.quanerex.android.authentication;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

@Model
class AuthenticationResponse implements Serializable {

    private static final long serialVersionUID = 6383933170187962418L;

    private String accessToken;
    private List<AccessTokenEnvelope> accessTokenEnvelopes;
    private AuthenticatedUser authenticatedUser;
    private AuthenticationTransaction authenticationTransaction;
    private String credentialsValidationResult;
    private String deviceProfileId;
    private Set<String> scopes;

    String getAccessToken() { return accessToken; }
    List<AccessTokenEnvelope> getAccessTokenEnvelopes() { return accessTokenEnvelopes; }
    AuthenticatedUser getAuthenticatedUser() { return authenticatedUser; }
    AuthenticationTransaction getAuthenticationTransaction() { return authenticationTransaction; }
    String getCredentialsValidationResult() { return credentialsValidationResult; }
    String getDeviceProfileId() { return deviceProfileId; }
    Set<String> getScopes() { return scopes; }
}
