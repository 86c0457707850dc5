/*
 * Maps an action string to a newly built handler and runs it. The login and logout values get
 * their own handlers, and every other string falls to the default handler.
 */
package app.intents2

import android.content.Intent
import com.quanerex.android.authentication.SingleSignOnAction

class SsoActionDispatcher {
    fun dispatch(action: String, intent: Intent, packageName: String) {
        val handler = resolveHandler(action)

        handler.putExtra(intent, packageName)
    }

    private fun resolveHandler(action: String): SsoActionHandler =
        when (action) {
            SingleSignOnAction.LOGIN.value -> LoginSsoHandler()
            SingleSignOnAction.LOGOUT.value -> LogoutSsoHandler()
            else -> DefaultSsoHandler()
        }
}
