/*
 * Immutable holder, with only final fields and getters, for one credential: authenticationParam
 * says where it goes (the enum shown offers only QUERY), and the other two fields hold the
 * parameter's name and value as given.
 */
package com.quanerex.android.networking.authentication;

/**
 * The credential to add to an authenticated request, and where.
 */
public class AuthenticationInfo {

    private final AuthenticationParam authenticationParam;
    private final String authenticationParamName;
    private final String authenticationValue;

    public AuthenticationInfo(final AuthenticationParam authenticationParam, final String authenticationParamName,
                              final String authenticationValue) {
        this.authenticationParam = authenticationParam;
        this.authenticationParamName = authenticationParamName;
        this.authenticationValue = authenticationValue;
    }

    public AuthenticationParam getAuthenticationParam() {
        return authenticationParam;
    }

    public String getAuthenticationParamName() {
        return authenticationParamName;
    }

    public String getAuthenticationValue() {
        return authenticationValue;
    }
}
