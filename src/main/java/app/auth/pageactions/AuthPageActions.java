/*
 * Reports native page-action availability from the authentication facade: the actions count as
 * available only while a user is logged in.
 */
package app.auth.pageactions;

import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.mivitra.pagenativeactions.api.NativeAvailability;

import org.jetbrains.annotations.NotNull;

public final class AuthPageActions implements NativeAvailability {

    @Override
    public boolean isAvailable() {
        return AuthenticationFacade.isLoggedIn();
    }

    @Override
    @NotNull
    public String getStatusMessage() {
        return AuthenticationFacade.getAccessToken();
    }
}
