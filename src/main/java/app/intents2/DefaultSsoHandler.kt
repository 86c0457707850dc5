/*
 * Handles any sign-on action other than login or logout. When a user is already logged in, it
 * enrolls the secret key carried in the intent, if one is present.
 */
package app.intents2

import android.content.Intent
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.authentication.AuthenticationManager

class DefaultSsoHandler : SsoActionHandler {

    override fun putExtra(intent: Intent, packageName: String) {
        if (AuthenticationFacade.isLoggedIn()) {
            getSecretKey(intent)?.let { secretKey ->
                AuthenticationManager.getInstance().onSingleSignOnEnrollment(secretKey)
            }
        }
    }

    private fun getSecretKey(intent: Intent): ByteArray? =
        intent.getByteArrayExtra("secret_key")
}
