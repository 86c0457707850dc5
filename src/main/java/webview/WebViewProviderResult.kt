/*
 * Models outcomes of loading through the WebView provider as a closed set. The three cases are a
 * fixed failure when no WebView is installed, a result carrying a WebResourceResponse, and one
 * carrying headers.
 */
package webview

import android.webkit.WebResourceResponse

sealed class WebViewProviderResult(
    val statusCode: Int?,
    val message: String?,
    val detail: String?,
    val loaded: Boolean?,
) {
    /**
     * Status -1 and the fixed message mark this case; loaded stays null.
     */
    class NoWebViewResult(detail: String?) : WebViewProviderResult(
        -1,
        "Failed to load WebView provider: No WebView installed.",
        detail,
        null,
    )

    class WebResourceResult(
        statusCode: Int?,
        message: String?,
        detail: String?,
        val response: WebResourceResponse?,
        loaded: Boolean?,
    ) : WebViewProviderResult(statusCode, message, detail, loaded)

    class HeadersResult(
        statusCode: Int?,
        message: String?,
        detail: String?,
        loaded: Boolean?,
        val headers: Map<String, String>? = null,
    ) : WebViewProviderResult(statusCode, message, detail, loaded)
}
