/*
 * Logs each redirect URL, as a warning for null or empty ones and as info otherwise, and returns
 * Unhandled for every URL, so it never takes over the navigation.
 */
package navigation3

import android.webkit.WebResourceRequest
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult
import webkit.logging.WebkitLogger
import webview.interceptors.NavigationInterceptor

class RedirectInterceptor(
    private val webkitLogger: WebkitLogger
) : NavigationInterceptor {
    override fun intercept(url: String?, request: WebResourceRequest?): InterceptionResult {
        if (url.isNullOrEmpty()) {
            webkitLogger.warn("The page is redirecting to an empty URL.")
        } else {
            webkitLogger.info("The page is redirecting to $url.")
        }

        return InterceptionResult.Unhandled
    }
}
