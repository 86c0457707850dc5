/*
 * A hook that may answer a web resource request with its own WebResourceResponse, or return null.
 */
package webview.interceptors

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

interface ResourceRequestInterceptor {
    fun intercept(request: WebResourceRequest?): WebResourceResponse?
}
