/*
 * Turns a login challenge response into a signed-in session. handleChallengeResponse finds the
 * "grant_session" challenge, parses its JSON data into a SessionResource and checks that the
 * fields createSession dereferences are present. It then builds a Session and passes it to
 * AuthenticationFacade.updateSession, records a success track, and either saves credentials
 * through SmartLock or finishes the login. A missing challenge, missing data or incomplete session
 * is reported to ErrorNavigator as a "server" LoginRequestException instead.
 */
package com.quanerex.android.login;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quanerex.android.authentication.AccessTokenEnvelope;
import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.authentication.Session;
import com.quanerex.android.commons.serialization.ParserFactory;
import com.quanerex.android.login.api.LoginRequestException;
import com.quanerex.android.login.api.data.ChallengeResponseResource;
import com.quanerex.android.login.api.data.UserResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import login.tracking.TrackerFactory;

class LoginSessionHandler {

    /**
     * Chooses the access token whose application client id equals clientId, uppercases the site
     * id, and turns the optional operator and root user ids into strings, keeping null when
     * absent.
     */
    private static Session createSession(final Long clientId, final SessionResource response, final UserResource user) {

        final String accessToken = findTokenForClient(clientId, response.accessTokens);
        // Envelopes are built from all tokens, not only the one chosen for this client.
        final List<AccessTokenEnvelope> envelopes = toAccessTokenEnvelopes(response.accessTokens);
        final Long operatorId = user.operatorId;
        final Long rootUserId = user.rootUserId;

        return new Session(user.id.toString(),
                user.nickname,
                user.siteId.toUpperCase(),
                response.deviceProfile.id,
                accessToken,
                user.firstName,
                user.lastName,
                user.email,
                response.scopes,
                envelopes,
                operatorId != null ? operatorId.toString() : null,
                rootUserId != null ? rootUserId.toString() : null);
    }

    private static List<AccessTokenEnvelope> toAccessTokenEnvelopes(final Set<AccessTokenResource> accessTokens) {
        List<AccessTokenEnvelope> envelopes = new ArrayList<>();
        for (AccessTokenResource tokenResource : accessTokens) {
            // Tokens without both an application package and a signature are left out of the
            // envelopes.
            if (!TextUtils.isEmpty(tokenResource.application.applicationPackage) &&
                    !TextUtils.isEmpty(tokenResource.application.applicationSignature)) {
                envelopes.add(new AccessTokenEnvelope(tokenResource.token, tokenResource.application.applicationPackage, tokenResource.application.applicationSignature));
            }
        }
        // Returns null rather than an empty list when no token qualified, so Session receives null
        // in that case.
        return envelopes.isEmpty() ? null : envelopes;
    }

    /**
     * Returns the first token whose client id matches, or null when none does; set iteration order
     * decides which one wins among duplicates.
     */
    private static String findTokenForClient(final Long clientId, final Set<AccessTokenResource> accessTokens) {
        for (AccessTokenResource accessToken : accessTokens) {
            if (accessToken.application.clientId.equals(clientId)) {
                return accessToken.token;
            }
        }
        return null;
    }

    static void handleChallengeResponse(final ChallengeContext result) {
        final ChallengeResponseResource response = result.resource;
        // The navigation's application id is the client id used to pick the session's main access
        // token.
        final Long applicationId = Long.valueOf(response.embedded.login.navigation.applicationId);
        final ChallengeResponseResource.Challenge challenge = response.findChallenge("grant_session");
        final SessionResource session;
        // A challenge with no data is treated like a missing challenge and ends in the server
        // error below.
        if (challenge != null && challenge.data != null) {
            session = parseSession(challenge.data);
        } else {
            session = null;
        }

        // hasRequiredFields must pass before createSession runs, because createSession iterates
        // the tokens and reads deviceProfile.id.
        if (session != null && hasRequiredFields(session)) {
            AuthenticationFacade.updateSession(createSession(applicationId, session, response.embedded.login.embedded.user));
            new TrackerFactory().trackerFor(false).trackSuccess(response);
            // With SmartLock enabled, finishing the login is left to the credential save flow;
            // otherwise the login finishes here with a null argument.
            if (SmartLockHandler.isSmartLockEnabled(result.application)) {
                SmartLockSaveHandler.getInstance().setApplication(result.application);
                SmartLockSaveHandler.getInstance().saveCredentials();
            } else {
                ActivityTracker.getInstance().finishLogin(null);
            }
        } else {
            ErrorNavigator.showError(result, new LoginRequestException("server"));
        }
    }

    /**
     * Checks the three fields createSession depends on; user fields are not checked here.
     */
    private static boolean hasRequiredFields(final SessionResource session) {
        return session.accessTokens != null && session.deviceProfile != null && session.scopes != null;
    }

    private static SessionResource parseSession(final JsonObject jsonElement) {
        return (SessionResource) ParserFactory.getDefault().fromJsonTree(jsonElement, SessionResource.class);
    }
}
