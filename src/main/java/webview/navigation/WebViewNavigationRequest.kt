/*
 * Holds the fields read from a WebView WebResourceRequest so navigation requests can be compared,
 * hashed and printed. fromRequest builds it from the platform request. equals, hashCode and
 * toString all cover the same six fields.
 */
package webview.navigation

import android.net.Uri
import android.webkit.WebResourceRequest

class WebViewNavigationRequest internal constructor(
    val url: Uri?,
    private val method: String,
    val serverRedirection: Boolean,
    private val hasGesture: Boolean,
    private val forMainFrame: Boolean,
    private val requestHeader: Map<String, String>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebViewNavigationRequest) return false
        if (url != other.url) return false
        if (method != other.method) return false
        if (serverRedirection != other.serverRedirection) return false
        if (hasGesture != other.hasGesture) return false
        if (forMainFrame != other.forMainFrame) return false
        if (requestHeader != other.requestHeader) return false

        return true
    }

    override fun hashCode(): Int {
        // A null url hashes to 0. equals and hashCode use the same fields, so equal requests hash
        // alike, as maps and sets need.
        var result = url.hashCode()
        result = 31 * result + method.hashCode()
        result = 31 * result + (if (serverRedirection) 1 else 0)
        result = 31 * result + (if (hasGesture) 1 else 0)
        result = 31 * result + (if (forMainFrame) 1 else 0)
        result = 31 * result + requestHeader.hashCode()
        return result
    }

    override fun toString(): String {
        // The redirection and main-frame flags print with "is" prefixes, unlike their property
        // names.
        return "WebViewNavigationRequest(url=$url, method=$method, isServerRedirection=$serverRedirection, " +
            "hasGesture=$hasGesture, isForMainFrame=$forMainFrame, requestHeader=$requestHeader)"
    }

    companion object {
        fun fromRequest(request: WebResourceRequest?): WebViewNavigationRequest? {
            // A null request gives null, and missing request headers become an empty map, so
            // requestHeader is never null.
            return request?.let {
                WebViewNavigationRequest(
                    request.url,
                    request.method,
                    request.isRedirect,
                    request.hasGesture(),
                    request.isForMainFrame,
                    request.requestHeaders ?: emptyMap()
                )
            }
        }
    }
}
