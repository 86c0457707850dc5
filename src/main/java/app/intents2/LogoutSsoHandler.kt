/*
 * Handles a logout action by triggering single logout, but only when the facade reports a
 * logged-in user; otherwise it does nothing.
 */
package app.intents2

import android.content.Intent
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.authentication.AuthenticationManager

class LogoutSsoHandler : SsoActionHandler {

    override fun putExtra(intent: Intent, packageName: String) {
        if (AuthenticationFacade.isLoggedIn()) {
            AuthenticationManager.getInstance().onSingleLogout()
        }
    }
}
