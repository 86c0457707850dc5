/*
 * Handles a login action. It enrolls any secret key, reads the serialized session and fills in
 * that session's access token for the target package. It then hands the session and the data
 * ValmeVexIntentParser reads from the intent to the authentication manager, and tracks the
 * outcome. Unlike the default handler, it enrolls without checking the login state.
 */
package app.intents2

import android.content.Intent
import com.quanerex.android.authentication.AccessTokenEnvelope
import com.quanerex.android.authentication.AuthenticationManager
import com.quanerex.android.authentication.Session
import auth.valmevex.ValmeVexIntentParser
import tracking4.SsoTracker

class LoginSsoHandler : SsoActionHandler {
    private val sessionTracker = SsoTracker()

    override fun putExtra(intent: Intent, packageName: String) {
        getSecretKey(intent)?.let { secretKey ->
            AuthenticationManager.getInstance().onSingleSignOnEnrollment(secretKey)
        }
        val session = getSession(intent, packageName)
        val valmeVexData = ValmeVexIntentParser.fromIntent(intent)
        // This is true only when a Session extra was found; a missing or wrongly typed extra gives
        // false and a null user id.
        val requested = session != null
        val source = LoginSsoHandler::class.java.name
        // This is called even when the session is null.
        AuthenticationManager.getInstance().onSingleSignOn(session, valmeVexData)
        sessionTracker.trackActivityEventResult(requested, source, session?.userId)
    }

    private fun attachAccessToken(session: Session, packageName: String) =
        session.apply {
            accessToken = findAccessToken(
                accessTokens = accessTokenEnvelopes,
                packageName = packageName
            )
        }

    private fun findAccessToken(accessTokens: List<AccessTokenEnvelope>?, packageName: String): String? =
        if (accessTokens.isNullOrEmpty()) {
            null
        } else {
            // The first envelope whose package matches wins; no match gives a null token.
            accessTokens.find { it.applicationPackage == packageName }?.accessToken
        }

    private fun getSecretKey(intent: Intent) =
        intent.getByteArrayExtra("secret_key")

    private fun getSession(intent: Intent, packageName: String): Session? =
        (intent.getSerializableExtra("session") as? Session)?.run {
            attachAccessToken(this, packageName)
        }
}
