/*
 * Serializable snapshot of a signed-in user: identity fields, the access token, granted scopes and
 * per-application access token envelopes. The fields are package-private, so classes in this
 * package can read them directly and skip the getter fallbacks. getUserId and getOperatorId switch
 * to other ids when a root user id is set. isValid, isAdmin and isOperator classify the session
 * from its token, nickname, user id and scopes.
 */
package com.quanerex.android.authentication;

import android.text.TextUtils;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@Model
public class Session implements Serializable {

    private static final long serialVersionUID = -3341529170120166065L;

    String userId;
    String nickname;
    String siteId;
    String deviceProfileId;
    String accessToken;
    String firstName;
    String lastName;
    String email;

    Set<String> scopes;
    List<AccessTokenEnvelope> accessTokenEnvelopes;

    String operatorId;
    String rootUserId;

    public Session(final String userId, final String nickname, final String siteId, final String deviceProfileId,
                   final String accessToken, final String firstName, final String lastName, final String email,
                   final Set<String> scopes, final List<AccessTokenEnvelope> accessTokenEnvelopes,
                   final String operatorId, final String rootUserId) {
        this.userId = userId;
        this.nickname = nickname;
        this.siteId = siteId;
        this.deviceProfileId = deviceProfileId;
        this.accessToken = accessToken;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.scopes = scopes;
        this.accessTokenEnvelopes = accessTokenEnvelopes;
        this.operatorId = operatorId;
        this.rootUserId = rootUserId;
    }

    public String getUserId() {
        // Example: with userId "u1" and rootUserId "r9" this returns "r9"; with rootUserId null or
        // "" it returns "u1".
        if (!TextUtils.isEmpty(rootUserId)) {
            return rootUserId;
        }
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<AccessTokenEnvelope> getAccessTokenEnvelopes() { return accessTokenEnvelopes; }

    public String getDeviceProfileId() {
        return deviceProfileId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOperatorId() {
        // When a root user id is set and operatorId is null or empty, the plain userId stands in
        // as the operator; otherwise operatorId is returned as is. Example: rootUserId "r9",
        // operatorId null and userId "u1" give "u1".
        return !TextUtils.isEmpty(rootUserId) && TextUtils.isEmpty(operatorId) ? userId : operatorId;
    }

    public String getRootUserId() {
        return rootUserId;
    }

    public Set<String> getScopes() {
        return scopes;
    }

    public String getSiteId() {
        return siteId;
    }

    public boolean isAdmin() {
        // All three scopes must be present, and extra scopes are allowed; for example {read,
        // write} is not admin.
        return isValid() && scopes != null && scopes.containsAll(Arrays.asList("read", "write", "offline_access"));
    }

    public boolean isOperator() {
        // Any valid session with a non-null scope set that is not admin counts as an operator,
        // including one with an empty scope set.
        return isValid() && scopes != null && !isAdmin();
    }

    public boolean isValid() {
        // Checks the raw userId field, not getUserId, so a root user id alone does not make a
        // session valid.
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(userId);
    }

    /**
     * The only setter; SingleSignOnActivity uses it to swap in the token from the envelope that
     * matches the current package.
     */
    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }
}
