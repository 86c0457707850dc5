/*
 * Builds the deep link Intent that opens login. The login Uri's scheme is chosen by the client
 * check and the login type, and query parameters are then added. The Intent gets task flags and,
 * when a request is given, a registration Uri extra. getLoginType is read several times in one
 * build, so the response header and extraParams are expected to stay unchanged while createIntent
 * runs.
 */
package login

import android.content.Context
import android.content.Intent
import android.net.Uri
import auth.http.PlatformUtils
import com.quanerex.android.authentication.shared.domain.model.Platform
import deeplink.DeepLinkIntent
import okhttp3.Request
import okhttp3.Response

internal class LoginIntentBuilder(
    private val clientId: String,
    private val managerContext: Context,
    private val activityContext: Context?,
    private val request: Request?,
    private val response: Response?,
    private val extraParams: Map<String, String>? = null
) {

    fun createIntent(): Intent {
        // Inside apply the receiver is the Uri.Builder, so build() gives the finished login Uri
        // and the return exits createIntent itself.
        buildUponWithType(buildLoginUri()).apply {
            val intent = if (activityContext != null) {
                DeepLinkIntent(this@LoginIntentBuilder.activityContext, build())
            } else {
                DeepLinkIntent(this@LoginIntentBuilder.managerContext, build())
            }

            // Clients matched by PlatformUtils always get FLAG_ACTIVITY_NEW_TASK. Others get it
            // only without an activity context, because Android requires it when an activity is
            // started from a non-activity Context.
            if (PlatformUtils.isMercadoPagoClient(clientId)) {
                intent.addTaskFlags()
            } else if (this@LoginIntentBuilder.activityContext == null) {
                intent.addNewTaskFlag()
            }

            intent.addRegistrationUri()

            return intent
        }
    }

    private fun Intent.addTaskFlags(): Intent {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // With no x-scp header and no login_type extra, the type falls back to logout, so the old
        // task is cleared too.
        if (getLoginType() == AUTHENTICATION_LOGOUT) {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        return this
    }

    private fun Intent.addRegistrationUri() {
        request?.apply {
            // In the inner apply, this is the Uri while putExtra still targets the Intent. A null
            // Uri leaves the Intent without the extra.
            RegistrationUri(clientId, this).buildUri()?.apply {
                putExtra(REGISTRATION_URI_EXTRA, this)
            }
        }
    }

    private fun buildUponWithType(deeplink: Uri): Uri.Builder {
        val newLoginUri = deeplink.buildUpon()
        extraParams?.let {
            // A missing or empty login_type extra gets the computed type, and every extra entry is
            // then appended as given.
            if (it[LOGIN_TYPE_KEY].isNullOrEmpty()) {
                newLoginUri.appendLoginType()
            }
            it.forEach { (key, value) ->
                newLoginUri.appendQueryParameter(key, value)
            }
        } ?: run {
            newLoginUri.appendLoginType()
        }

        return newLoginUri
    }

    // The SCP response header takes precedence over the login_type extra; logout is the fallback.
    private fun getLoginType() =
        response?.header(SCP_RESPONSE_HEADER)?.takeIf { it.isNotEmpty() }?.let {
            "${SCP}_$it"
        } ?: extraParams?.get(LOGIN_TYPE_KEY)?.takeIf { it.isNotEmpty() }
        ?: AUTHENTICATION_LOGOUT

    /**
     * Only a matched client with the logout type uses its own Platform scheme; every other case
     * uses the other scheme, followed by "://login".
     */
    private fun buildLoginUri(): Uri =
        Uri.parse(
            (
                    if (PlatformUtils.isMercadoPagoClient(clientId)
                        && getLoginType() == AUTHENTICATION_LOGOUT
                    ) {
                        Platform.MERCADO_PAGO.scheme
                    } else Platform.MERCADO_LIBRE.scheme
                    ).plus(LOGIN_DEEPLINK_SUFFIX)
        )

    private fun Uri.Builder.appendLoginType() =
        appendQueryParameter(LOGIN_TYPE_KEY, getLoginType())

    private fun Intent.addNewTaskFlag() =
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    companion object {
        private const val LOGIN_DEEPLINK_SUFFIX = "://login"
        private const val LOGIN_TYPE_KEY = "login_type"
        private const val AUTHENTICATION_LOGOUT = "authentication_logout"
        private const val SCP = "scp"
        private const val SCP_RESPONSE_HEADER = "x-scp"
        private const val REGISTRATION_URI_EXTRA = "registration_uri"
    }
}
