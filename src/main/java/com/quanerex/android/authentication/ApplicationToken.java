/*
 * Serializable model that holds an access token, marked @Model and built through its public
 * no-argument constructor.
 */
package com.quanerex.android.authentication;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

@Model
class ApplicationToken implements Serializable {

    private static final transient String GRANT_TYPE_CLIENT_CREDENTIALS = "client_credentials";

    private static final long serialVersionUID = 1221770084283481939L;

    private String accessToken;

    public ApplicationToken() { }
}
