/*
 * Claims webview navigations that belong to the login challenge flow. When the request URL
 * contains the callback address, the url argument is wrapped in CaptchaParams and passed to
 * handleChallengeRedirect, and the result is Handled. A null request, a non-matching URL, a null
 * url or a null handler result yields Unhandled.
 */
package app.webkit.interceptors

import android.webkit.WebResourceRequest
import com.quanerex.android.login.CaptchaParams
import com.quanerex.android.login.RedirectChallengeHandler
import com.quanerex.android.login.api.data.ChallengeResponseResource
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult
import webview.interceptors.NavigationInterceptor

class CallbackInterceptor(
    private val challengeResponseResource: ChallengeResponseResource,
) : NavigationInterceptor {

    override fun intercept(url: String?, request: WebResourceRequest?): InterceptionResult {
        request
            ?.takeIf { it.url.toString().contains(MOBILE_CALLBACK_URL) }
            ?.let { url?.let(::CaptchaParams) }
            ?.let { RedirectChallengeHandler.handleChallengeRedirect(challengeResponseResource, it) }
            ?.let { return InterceptionResult.Handled }

        return InterceptionResult.Unhandled
    }

    companion object {
        private const val MOBILE_CALLBACK_URL = "https://www.shop.example/mobileCallback"
    }
}
