package com.quanerex.android.networking.authentication;

/**
 * Where the Authenticator puts the credential; QUERY adds it as a query parameter.
 */
public enum AuthenticationParam {
    QUERY
}
