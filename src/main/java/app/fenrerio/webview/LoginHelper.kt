/*
 * Gathers the login decisions FloxWebView needs: whether a page may load now, which auth token
 * goes with a URL, and how to open the login screen. The mode given to setSessionMode is kept in
 * an AuthenticationConfig, which answers both the load check and the token check. A
 * LoginResultHandler built from the given StepListener receives login_finish events between
 * registerListener and unregisterListener.
 */
package app.fenrerio.webview

import android.content.Context
import android.net.Uri
import deeplink.DeepLinkIntent
import app.events2.EventBus
import app.network8.LinkHandlerRegistry
import app.webkit.toolbar.AuthenticationConfig
import common.contract.StepListener
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.mivitra.landing.LoginResultHandler

class LoginHelper(loginFinishListener: StepListener, private val context: Context) {
    private var landingHandler = LoginResultHandler(loginFinishListener)
    private var sessionHelper = AuthenticationConfig()

    companion object {
        private val registrationUri = Uri.parse("exampleapp://registration/")
    }

    /**
     * A token is attached only when the URL is non-null, LinkHandlerRegistry supports it and the
     * session config allows auth; otherwise the request carries null.
     */
    private fun resolveAuthToken(url: String?): String? {
        var token: String? = null
        if (url != null && isNativeUri(Uri.parse(url)) && isAuthAvailable())
            token = AuthenticationFacade.getAccessToken()
        return token
    }

    fun buildRequest(url: String): AuthenticatedUrl {
        return AuthenticatedUrl.Builder(url).withAuthToken(resolveAuthToken(url)).build()
    }

    fun openLogin() {
        val intent = DeepLinkIntent(context, Uri.parse("exampleapp://login"))
        intent.putExtra("registration_uri", registrationUri)
        context.startActivity(intent)
    }

    fun isNativeUri(uri: Uri) = LinkHandlerRegistry.isSupportedUri(uri)

    /**
     * True when logged in or when the session config does not require login; FloxWebView.reload
     * loads the page on true and opens login on false.
     */
    fun needsLogin(): Boolean {
        return AuthenticationFacade.isLoggedIn() || !hasSession()
    }

    fun hasSession(): Boolean {
        return sessionHelper.requiresLogin()
    }

    fun isAuthAvailable(): Boolean {
        return sessionHelper.shouldAuthenticate()
    }

    fun registerListener() {
        // register to Login success/finish events
        EventBus.register("login_finish", landingHandler)
    }

    fun unregisterListener() {
        EventBus.unregister("login_finish", landingHandler)
    }

    /**
     * A null mode becomes "none".
     */
    fun setSessionMode(sessionMode: String?) {
        sessionHelper.setMode(sessionMode ?: "none")
    }
}
