package app.auth.bridge;

import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.mivitra.pagenativeactions.api.NativeAvailability;

/**
 * Implementation of {@link NativeAvailability} that determines whether any Web Native actions can be executed
 * given the current user session state
 */

public final class AuthPageActions implements NativeAvailability {

    /**
     * Native actions are available only while a user session is logged in.
     */
    @Override
    public boolean isAvailable() {
        return AuthenticationFacade.isLoggedIn();
    }

    /**
     * The status message is the current access token, not a human-readable text.
     */
    @Override
    public String getStatusMessage() {
        return AuthenticationFacade.getAccessToken();
    }
}
