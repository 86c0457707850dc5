/*
 * Hosts a challenge web page that also receives magic-link deeplinks. A new intent carrying a code
 * query parameter is forwarded to the page as a native action and tracked. The handler is
 * registered through getPageConfig, and deeplinks opened from the page have their loading mode set
 * to none.
 */
package com.quanerex.android.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.quanerex.android.login.api.LoginRequestException
import com.quanerex.android.login.api.data.ChallengeResponseResource
import com.quanerex.android.login.webview.data.WebViewNativeActionType
import app.tracking8.MagicLinkTracker
import app.webkit.actions.WebActionHandler
import app.webkit.appconfig.WebkitPageConfig
import java.util.HashMap

class EmailValidationWebViewActivity : LoginAbstractChallengeWebViewActivity() {
    companion object {
        private const val MAGIC_LINK_CODE_SENT = "magicLinkCodeSent"
        private const val CODE = "code"
    }

    private val webActionHandler = WebActionHandler(WebViewNativeActionType.EMAIL_VALIDATION.type)
    private val magicLinkTracker = MagicLinkTracker()

    /**
     * Returns a one-entry map under "code". When the intent has no data or no code, it opens the
     * error activity with "resource_not_found" and returns null, so nothing is dispatched or
     * tracked.
     */
    private fun getCodeFromIntent(intent: Intent): HashMap<String, String>? {
        val code = intent.data?.getQueryParameter(CODE)
        if (code == null) {
            showErrorActivity(LoginRequestException("resource_not_found"))
            return null
        }
        return hashMapOf(Pair(CODE, code))
    }

    private fun handleMagicLinkIntent(intent: Intent) {
        getCodeFromIntent(intent)?.run {
            // The event is tracked only after the code has been handed to the page.
            webActionHandler.dispatchToNative(MAGIC_LINK_CODE_SENT, this)
            magicLinkTracker.trackMagicLinkCodeSent()
        }
    }

    /**
     * Keeps every action from the parent config and adds this handler, so the page can receive the
     * code-sent event.
     */
    override fun getPageConfig(): WebkitPageConfig =
        super.getPageConfig().apply {
            nativeActions += webActionHandler
        }

    /**
     * Adds loading_mode=none to whatever URI the parent builds.
     */
    override fun buildDeeplinkUri(url: String, title: String): Uri =
        super.buildDeeplinkUri(url, title)
            .buildUpon()
                .appendQueryParameter("loading_mode", "none")
            .build()

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleMagicLinkIntent(intent)
    }

    override fun loadChallenge(savedInstanceState: Bundle?) {
        val intent = intent
        // The intent's response takes priority over the saved state. If neither has one,
        // challengeResponse is left unchanged.
        val response = intent.getResponseFromIntent() ?:
            savedInstanceState?.getResponseFromBundle()
        response?.let { challengeResponse = parseChallengeResponse(it) }
    }

    /**
     * Falls back to the intent's URL when no challenge URL can be built.
     */
    override fun getPageUrl() = buildChallengeUrl() ?: intent.getUrlFromIntent()

    override fun getCallbackUrl(
        resource: ChallengeResponseResource,
        challenge: ChallengeResponseResource.Challenge
    ): Uri =
        loginDeeplink.buildCompleteChallengeUri(resource, challenge)
}
