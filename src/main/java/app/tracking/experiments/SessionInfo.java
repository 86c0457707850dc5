package app.tracking.experiments;

import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.authentication.Session;
import com.quanerex.android.drasavel.Drasavel;

/**
 * SessionInfo provides data about the current user session.
 */
public interface SessionInfo {

    /**
     * Current app id.
     *
     * @return App id
     */
    String getAppId();

    /**
     * Current site.
     *
     * @return Site Id
     */
    String getSite();

    /**
     * Current business unit.
     *
     * @return Business Unit
     */
    String getBusiness();

    /**
     * Unique id provided by Drasavel.
     *
     * @return Unique Id
     */
    default String getUniqueId() {
        // Unlike the other defaults, this has no try/catch, so exceptions from Drasavel reach the
        // caller.
        return Drasavel.getInstance().getDeviceId();
    }

    /**
     * Current user fingerprint.
     *
     * @return User fingerprint, or null on failure
     */
    default String getUserFingerprint() {
        // Every authentication-backed default below catches any Exception, so callers never see a
        // throw and must handle null.
        try {
            return AuthenticationFacade.getFingerprint();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Current user nickname.
     *
     * @return Nickname, or null on failure
     */
    default String getUserNickname() {
        try {
            return AuthenticationFacade.getNickname();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Current user id.
     *
     * @return User Id
     */
    default String getUserId() {
        try {
            // Returns null when logged out, without calling getUserId.
            return AuthenticationFacade.isLoggedIn() ? AuthenticationFacade.getUserId() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Root id of the user's session.
     *
     * @return Id
     */
    default String getRootId() {
        try {
            // A missing session gives null, the same as a failure.
            final Session session = AuthenticationFacade.getSession();
            return session != null ? session.getRootUserId() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Operator Id of the user's session.
     *
     * @return Id
     */
    default String getOperatorId() {
        try {
            // A missing session gives null, the same as a failure.
            final Session session = AuthenticationFacade.getSession();
            return session != null ? session.getOperatorId() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Boolean that says if the current user's session is an operator session or not.
     *
     * @return Operator session or not
     */
    default Boolean isOperatorSession() {
        try {
            // Falls back to FALSE rather than null when the call throws.
            return AuthenticationFacade.isOperatorSession();
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }

    /**
     * App version.
     *
     * @return App version
     */
    String getVersion();


    /**
     * Has no default, so every implementation must supply it, as with app id, site, business and
     * version.
     */
    String getFlowId();
}
