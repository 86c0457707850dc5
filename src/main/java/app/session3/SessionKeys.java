/*
 * Central set of session storage identifiers: two TeamId group names and a set of String-typed
 * PropertyId keys. Each identifier is created once from a literal and shared through static
 * fields.
 */
package app.session3;

import app.storage.catalog.PropertyId;
import app.storage.catalog.TeamId;

public final class SessionKeys {

    /**
     * INSTANCE gives a single object to callers that need one, while the identifiers themselves
     * stay static.
     */
    public static final SessionKeys INSTANCE = new SessionKeys();

    public static final TeamId AUTH_SESSION =
            new TeamId("auth_session");

    public static final TeamId ML_AUTHENTICATION =
            new TeamId("MLAuthentication");

    public static final PropertyId<String> USER_ID =
            new PropertyId<>("user_id");

    public static final PropertyId<String> NICKNAME =
            new PropertyId<>("nickname");

    public static final PropertyId<String> SITE_ID =
            new PropertyId<>("site_id");

    public static final PropertyId<String> DEVICE_ID =
            new PropertyId<>("device_id");

    public static final PropertyId<String> ACCESS_TOKEN =
            new PropertyId<>("access_token");

    /**
     * The literal, not the field name, is the identifier's value. FIRST_NAME and LAST_NAME use
     * "firstname" and "lastname" without underscores, unlike the other multi-word property keys.
     */
    public static final PropertyId<String> FIRST_NAME =
            new PropertyId<>("firstname");

    public static final PropertyId<String> LAST_NAME =
            new PropertyId<>("lastname");

    public static final PropertyId<String> EMAIL =
            new PropertyId<>("email");

    public static final PropertyId<String> SCOPES =
            new PropertyId<>("scopes");

    public static final PropertyId<String> ACCESS_TOKEN_ENVELOPES =
            new PropertyId<>("access_token_envelopes");

    public static final PropertyId<String> OPERATOR_ID =
            new PropertyId<>("operator_id");

    public static final PropertyId<String> ROOT_USER_ID =
            new PropertyId<>("root_user_id");

    // private constructor
    private SessionKeys() {}
}
