/*
 * Turns on cookie acceptance through the process-wide CookieManager, plus third-party cookies for
 * the given WebView only.
 */
package app.common.params

import android.webkit.CookieManager
import android.webkit.WebView

class WebViewCookieConfigurator {

    fun enableCookies(webView: WebView) {
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(webView, true)
        }
    }
}
