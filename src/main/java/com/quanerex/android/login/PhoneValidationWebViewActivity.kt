/*
 * Phone-validation challenge shown in a web view that also accepts an SMS code picked up on the
 * device. The challenge is taken from the intent or, failing that, from saved state. The page URL
 * is built from the challenge or taken from the intent. From onCreate until the first event or
 * onDestroy, the activity listens on EventBus for login_sms_retriever. A received code is
 * forwarded to the page through nativeActionSender, which getPageConfig adds to the inherited
 * native actions.
 */
package com.quanerex.android.login

import android.net.Uri
import android.os.Bundle
import com.quanerex.android.login.api.LoginRequestException
import com.quanerex.android.login.api.data.ChallengeResponseResource
import com.quanerex.android.login.webview.data.WebViewNativeActionType
import app.events2.EventBus
import app.events2.EventSubscriber
import login.tracking.ChallengeTracker
import login.tracking.StandardLoginTracker
import app.webkit.actions.WebActionHandler
import app.webkit.appconfig.WebkitPageConfig

class PhoneValidationWebViewActivity : LoginAbstractChallengeWebViewActivity(), EventSubscriber {

    override fun getPageUrl(): String {
        // Falls back to the intent's URL when no challenge URL can be built.
        return buildChallengeUrl() ?: intent.getUrlFromIntent()
    }

    override fun loadChallenge(savedInstanceState: Bundle?) {
        // Intent data takes precedence; the saved bundle is read only when the intent has no
        // response.
        intent.getResponseFromIntent()?.also {
            challengeResponse = parseChallengeResponse(it)
        } ?: savedInstanceState?.getResponseFromBundle()?.also {
            challengeResponse = parseChallengeResponse(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerSmsRetriever()
    }

    override fun getPageConfig(): WebkitPageConfig =
        super.getPageConfig().apply {
            nativeActions = nativeActions + listOf(nativeActionSender)
        }

    private val nativeActionSender = WebActionHandler(WebViewNativeActionType.PHONE_VALIDATION.type)

    override fun getCallbackUrl(
        resource: ChallengeResponseResource,
        challenge: ChallengeResponseResource.Challenge
    ): Uri = loginDeeplink.buildCompleteChallengeUri(resource, challenge)

    /**
     * Adds loading_mode=none to the deeplink that the base class builds.
     */
    override fun buildDeeplinkUri(url: String, title: String): Uri =
        super.buildDeeplinkUri(url, title)
            .buildUpon()
            .appendQueryParameter("loading_mode", "none")
            .build()

    override fun onDestroy() {
        super.onDestroy()
        unregisterSmsRetriever()
    }

    private val tracker: ChallengeTracker = StandardLoginTracker()

    private fun registerSmsRetriever() {
        EventBus.register(LOGIN_SMS_EVENT, this)
    }

    private fun unregisterSmsRetriever() {
        EventBus.unregister(LOGIN_SMS_EVENT, this)
    }

    override fun onEvent(smsRetrieverBundle: Bundle) {
        // Unregisters on the first event, so only one SMS code is handled per registration.
        unregisterSmsRetriever()
        val smsCode = smsRetrieverBundle.getString(CODE)
        // A bundle without a code is tracked as a failure and shown as resource_not_found;
        // otherwise the code is sent to the page under smsSubmitCode with the autodetect_code_sent
        // action.
        if (smsCode == null) {
            tracker.trackAutodetectCodeFailure()
            showError(LoginRequestException("resource_not_found"))
        } else {
            tracker.trackAutodetectCodeSuccess("web_view")
            val nativeActionData = hashMapOf(SMS_CODE to smsCode)
            nativeActionSender.dispatchToNative(AUTODETECT_CODE_SENT, nativeActionData)
        }
    }

    companion object {
        private const val LOGIN_SMS_EVENT = "login_sms_retriever"
        private const val CODE = "code"
        const val SMS_CODE = "smsSubmitCode"
        const val AUTODETECT_CODE_SENT = "autodetect_code_sent"
    }
}
